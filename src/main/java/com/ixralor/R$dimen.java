package com.ixralor;

/**
 * Dimen resources.
 */
public final class R$dimen {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$dimen() {}
}
