/*
 * No-op callbacks for show, close and reward; override only what's needed.
 */
package com.ads.config;

public class AdListener {
    public void onAdShow(AdBase ads) {
    }

    public void onAdClosed(AdBase ads) {
    }

    public void onAdReward(AdBase ads){}
}
