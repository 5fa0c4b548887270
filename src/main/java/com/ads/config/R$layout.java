/*
 * Empty holder for layout resources; the private constructor prevents instances.
 */
package com.ads.config;

public final class R$layout {
    private R$layout() {}
}
