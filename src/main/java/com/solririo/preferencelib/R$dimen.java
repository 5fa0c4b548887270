/*
 * Declares a final class with no members whose private constructor blocks instantiation.
 */
package com.solririo.preferencelib;

public final class R$dimen {
    private R$dimen() {
    }
}
