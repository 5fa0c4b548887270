package com.ixralor;

/**
 * Layout resources.
 */
public final class R$layout {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$layout() {}
}
