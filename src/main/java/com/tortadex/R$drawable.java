/*
 * No members here; the private constructor keeps it from being instantiated.
 */
package com.tortadex;

public final class R$drawable {
  private R$drawable() {}
}
