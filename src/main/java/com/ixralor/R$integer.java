/*
 * Holds no members; its private constructor prevents any instance from being created.
 */
package com.ixralor;

/**
 * Integer resources.
 */
public final class R$integer {
    private R$integer() {}
}
