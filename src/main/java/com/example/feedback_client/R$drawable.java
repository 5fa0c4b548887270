/*
 * Memberless class with a private constructor, so no instances can exist.
 */
package com.example.feedback_client;

public final class R$drawable {
    private R$drawable() {
    }
}
