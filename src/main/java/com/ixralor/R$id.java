package com.ixralor;

/**
 * Id resources.
 */
public final class R$id {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$id() {}
}
