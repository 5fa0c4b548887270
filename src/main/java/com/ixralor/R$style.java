package com.ixralor;

/**
 * Style resources.
 */
public final class R$style {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$style() {}
}
