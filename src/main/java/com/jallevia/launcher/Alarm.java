/*
 * Keeps at most one post of itself on a main-looper Handler and checks the stored deadline when it
 * runs, so mAlarmTriggerTime, not the post, decides whether the listener is called. cancelAlarm
 * leaves any post in place; the run that follows finds the zeroed trigger time and returns without
 * calling the listener. alarmPending reports whether a call is still due.
 */
package com.jallevia.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A one-shot timer on the UI thread that calls its {@link OnAlarmListener} when it fires. Setting
 * it again before it fires moves the deadline instead of adding a second call.
 */
public class Alarm implements Runnable {
    private long mAlarmTriggerTime;
    /**
     * True while this object is posted on mHandler, so that setAlarm removes that post before
     * posting again.
     */
    private boolean mWaitingForCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAlarmListener mAlarmListener;
    private boolean mAlarmPending = false;

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    /** Sets the alarm to go off after millisecondsInFuture, replacing an earlier deadline. */
    public void setAlarm(long millisecondsInFuture) {
        // Measured in uptime, so time the device spends in deep sleep does not count toward the
        // delay.
        long currentTime = SystemClock.uptimeMillis();
        mAlarmPending = true;
        mAlarmTriggerTime = currentTime + millisecondsInFuture;
        if (mWaitingForCallback) {
            mHandler.removeCallbacks(this);
        }
        mHandler.postDelayed(this, mAlarmTriggerTime - currentTime);
        mWaitingForCallback = true;
    }

    public void cancelAlarm() {
        mAlarmTriggerTime = 0;
        mAlarmPending = false;
    }

    @Override
    public void run() {
        mWaitingForCallback = false;
        if (mAlarmTriggerTime != 0) {
            long currentTime = SystemClock.uptimeMillis();
            if (mAlarmTriggerTime > currentTime) {
                // The deadline moved later since this post: wait for the rest of it.
                mHandler.postDelayed(this, Math.max(0, mAlarmTriggerTime - currentTime));
                mWaitingForCallback = true;
            } else {
                // Cleared before the listener runs, so a listener that calls setAlarm again leaves
                // the alarm correctly marked as pending.
                mAlarmPending = false;
                if (mAlarmListener != null) {
                    mAlarmListener.onAlarm(this);
                }
            }
        }
    }

    public boolean alarmPending() {
        return mAlarmPending;
    }
}
