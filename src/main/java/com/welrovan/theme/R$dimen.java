package com.welrovan.theme;

/**
 * Empty final class whose private constructor stops any instantiation.
 */
public final class R$dimen {
    private R$dimen() {
    }
}
