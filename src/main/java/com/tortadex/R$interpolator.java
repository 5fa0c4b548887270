/*
 * Holds nothing; the private constructor forbids instances outside this class.
 */
package com.tortadex;

public final class R$interpolator {
  private R$interpolator() {}
}
