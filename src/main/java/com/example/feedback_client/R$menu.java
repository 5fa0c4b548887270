/*
 * Empty holder class whose private constructor prevents creating instances.
 */
package com.example.feedback_client;

public final class R$menu {

    private R$menu() {
    }
}
