/*
 * Holds no members; the private constructor makes instantiation impossible elsewhere.
 */
package com.tortadex;

public final class R$color {
  private R$color() {}
}
