package com.facebook.ads;

/** Stand-in for an ad of the Facebook Audience Network SDK (not served). */
public interface Ad {
    void destroy();
}
