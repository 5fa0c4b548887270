/*
 * Empty class with a private constructor and no other members.
 */
package com.example.feedback_client;

public final class R$styleable {
    private R$styleable() {
    }
}
