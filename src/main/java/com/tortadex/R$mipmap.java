/*
 * No fields; the private constructor keeps the class from being instantiated.
 */
package com.tortadex;

public final class R$mipmap {
  private R$mipmap() {}
}
