package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Part of the ads SDK stand-in: told when the user has earned an ad's reward. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
