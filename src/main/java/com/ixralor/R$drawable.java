/*
 * Holds no members; its private constructor prevents any instance from being created.
 */
package com.ixralor;

/**
 * Drawable resources.
 */
public final class R$drawable {
    private R$drawable() {}
}
