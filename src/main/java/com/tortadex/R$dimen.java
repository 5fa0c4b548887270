/*
 * Empty final class whose private constructor stops any instance creation.
 */
package com.tortadex;

public final class R$dimen {
  private R$dimen() {}
}
