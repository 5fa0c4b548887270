/*
 * Memberless class with a private constructor that blocks instantiation.
 */
package com.example.feedback_client;

public final class R$style {
    private R$style() {
    }
}
