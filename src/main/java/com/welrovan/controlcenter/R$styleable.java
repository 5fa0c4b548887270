/*
 * Holds one public static int array, attrs, with eight values, and its private constructor
 * prevents creating instances.
 */
package com.welrovan.controlcenter;

public final class R$styleable {
    public static final int[] attrs = new int[]{
            2130968669,
            2130968933,
            2130968935,
            2130969203,
            2130969204,
            2130969205,
            2130969206,
            2130969267};

    private R$styleable() {
    }
}
