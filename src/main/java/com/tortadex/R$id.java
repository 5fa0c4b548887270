/*
 * Empty holder; the private constructor prevents creating instances of it.
 */
package com.tortadex;

public final class R$id {
  private R$id() {}
}
