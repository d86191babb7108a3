package com.ixtenix.gamewall.data;

import android.content.Context;

import com.ixtenix.gamewall.utils.CommonUtils;

public class GWRewardData extends GWMiniGame {

    /** Game wall preference holding the last reward time in ms; nothing in this build writes it. */
    private static final String LAST_REWARD_TIME = "lastRewardTime";

    private boolean reward;
    private int remainingTime;

    public void setReward(boolean reward) {
        this.reward = reward;
    }

    public void setRemainingTime(int seconds) {
        remainingTime = seconds;
    }

    /** Active once remainingTime has passed since the last reward; none kept counts as long ago. */
    public void checkAndSetActive(Context context) {
        String last = CommonUtils.getStringPreference(context, LAST_REWARD_TIME);
        setActive(last == null || System.currentTimeMillis() - Long.parseLong(last) >= remainingTime * 1000L);
    }
}
