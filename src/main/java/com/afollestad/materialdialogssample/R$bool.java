/*
 * Empty resource holder class whose private constructor blocks instantiation.
 */
package com.afollestad.materialdialogssample;

public final class R$bool {
    private R$bool() {
    }
}
