/*
 * Holds no members; its private constructor prevents any instance from being created.
 */
package com.ixralor;

/**
 * Styleable resources.
 */
public final class R$styleable {
    private R$styleable() {}
}
