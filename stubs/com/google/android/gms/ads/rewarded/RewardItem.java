package com.google.android.gms.ads.rewarded;

/** Part of the ads SDK stand-in: the reward of a rewarded ad. */
public interface RewardItem {
    int getAmount();

    String getType();
}
