package com.ixralor;

/**
 * Color resources.
 */
public final class R$color {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$color() {}
}
