/*
 * Holds one styleable attribute id array as a constant; the private constructor prevents
 * instances.
 */
package com.ads.config;

public final class R$styleable {
    public static final int[] attributes =
            new int[] {
                    2130968912,
                    2130968914,
                    2130969081,
                    2130969179
            };

    private R$styleable() {}
}
