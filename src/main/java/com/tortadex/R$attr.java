/*
 * Empty holder class; its private constructor prevents any instances from existing.
 */
package com.tortadex;

public final class R$attr {
  private R$attr() {}
}
