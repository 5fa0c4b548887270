package com.ixralor;

/**
 * Attr resources.
 */
public final class R$attr {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$attr() {}
}
