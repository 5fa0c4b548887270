package com.ixralor;

/**
 * Bool resources.
 */
public final class R$bool {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$bool() {}
}
