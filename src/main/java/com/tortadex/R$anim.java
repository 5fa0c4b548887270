/*
 * Empty holder class; the private constructor blocks creating any instance.
 */
package com.tortadex;

public final class R$anim {
  private R$anim() {}
}
