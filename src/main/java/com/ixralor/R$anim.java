package com.ixralor;

/**
 * Anim resources.
 */
public final class R$anim {
    /**
     * Private constructor; this holder class is never instantiated.
     */
    private R$anim() {}
}
