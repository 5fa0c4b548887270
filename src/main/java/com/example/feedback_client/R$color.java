/*
 * Empty holder class with a private constructor, so it cannot be instantiated.
 */
package com.example.feedback_client;

public final class R$color {
    private R$color() {
    }
}
