/*
 * A single static flag, shared process-wide and false by default.
 */
package com.tortadex.prime;

/**
 * Whether the user has prime, as last read or granted by the store; prime wallpapers are set only
 * when true.
 */
public class PrimeConfig {
    public static boolean isPrime;
}
