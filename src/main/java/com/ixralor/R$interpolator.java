/*
 * Holds no members; its private constructor prevents any instance from being created.
 */
package com.ixralor;

/**
 * Interpolator resources.
 */
public final class R$interpolator {
    private R$interpolator() {}
}
