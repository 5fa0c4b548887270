/*
 * Empty final class; its private constructor prevents any instance being made.
 */
package com.tortadex;

public final class R$raw {
  private R$raw() {}
}
