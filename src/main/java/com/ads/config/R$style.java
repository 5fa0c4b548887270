/*
 * Empty holder for style resources; the private constructor prevents instances.
 */
package com.ads.config;

public final class R$style {
    private R$style() {}
}
