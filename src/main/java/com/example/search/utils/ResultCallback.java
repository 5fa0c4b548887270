/*
 * Receives a request's response text, which is null on failure, with a result code.
 */
package com.example.search.utils;

public interface ResultCallback {
    public void back(String result,int code);
}
