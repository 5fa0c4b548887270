package com.google.android.gms.ads;

/** Part of the ads SDK stand-in: why an ad failed to load. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
