package com.google.android.gms.ads;

/** Part of the ads SDK stand-in: an ad request with no targeting. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
