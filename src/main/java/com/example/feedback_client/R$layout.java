/*
 * Private constructor only: this class has no fields or methods.
 */
package com.example.feedback_client;

public final class R$layout {
    private R$layout() {
    }
}
