/*
 * Receives a string result and an integer code from background tasks; the shown callers always
 * pass 0.
 */
package com.midelor.util;

public interface ResultCallback {
    void back(String str, int i);
}
