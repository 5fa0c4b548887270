/*
 * Empty holder for id resources; the private constructor prevents instances.
 */
package com.ads.config;

public final class R$id {
    private R$id() {}
}
