/*
 * Empty class that declares no members and blocks instantiation with its constructor.
 */
package com.example.feedback_client;

public final class R$id {
    private R$id() {
    }
}
