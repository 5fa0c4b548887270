/*
 * Declares nothing but a private constructor, so it cannot be instantiated.
 */
package com.example.feedback_client;

public final class R$string {

    private R$string() {
    }
}
