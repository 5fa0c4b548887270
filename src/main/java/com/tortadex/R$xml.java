/*
 * Empty holder class; the private constructor prevents creating any instance.
 */
package com.tortadex;

public final class R$xml {
  private R$xml() {}
}
