/*
 * Holds no members, and its private constructor prevents creating instances.
 */
package com.welrovan.controlcenter;

public final class R$integer {
    private R$integer() {
    }
}
