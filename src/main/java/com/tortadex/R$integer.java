/*
 * Empty final class; only its private constructor exists, blocking instantiation.
 */
package com.tortadex;

public final class R$integer {
  private R$integer() {}
}
