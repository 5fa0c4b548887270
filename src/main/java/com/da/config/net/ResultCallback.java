/*
 * Callback that receives a raw result string and an error code when background work finishes.
 */
package com.da.config.net;

public interface ResultCallback {
    public void back(String rawData, int errorCode);
}
