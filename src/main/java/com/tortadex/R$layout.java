/*
 * Empty holder class; instantiation is blocked by the private constructor.
 */
package com.tortadex;

public final class R$layout {
  private R$layout() {}
}
