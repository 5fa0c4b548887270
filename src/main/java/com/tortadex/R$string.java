/*
 * Empty holder; the private constructor stops instances from being created.
 */
package com.tortadex;

public final class R$string {
  private R$string() {}
}
