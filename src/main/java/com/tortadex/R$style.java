/*
 * Holds no members; the private constructor blocks instantiation of it.
 */
package com.tortadex;

public final class R$style {
  private R$style() {}
}
