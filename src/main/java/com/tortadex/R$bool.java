/*
 * Empty holder class; a private constructor stops code from instantiating it.
 */
package com.tortadex;

public final class R$bool {
  private R$bool() {}
}
