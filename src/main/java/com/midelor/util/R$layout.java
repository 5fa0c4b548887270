package com.midelor.util;

/**
 * Empty, non-instantiable holder; the private constructor blocks creating instances.
 */
public final class R$layout {
    private R$layout() {
    }
}
