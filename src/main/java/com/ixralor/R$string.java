package com.ixralor;

/**
 * String resources.
 */
public final class R$string {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$string() {}
}
