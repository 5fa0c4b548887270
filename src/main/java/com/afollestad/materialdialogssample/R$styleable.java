/*
 * Holds one static styleable array; the private constructor blocks instantiation.
 */
package com.afollestad.materialdialogssample;

public final class R$styleable {
    public static final int[] a = {2130969115};

    private R$styleable() {
    }
}
