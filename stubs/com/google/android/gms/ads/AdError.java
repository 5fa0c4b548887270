package com.google.android.gms.ads;

/** Part of the ads SDK stand-in: why an ad failed to load or show. */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDomain() {
        return domain;
    }

    /** The error that caused this one; the stand-in's errors have none. */
    public AdError getCause() {
        return null;
    }

    @Override
    public String toString() {
        return domain + " " + code + ": " + message;
    }
}
