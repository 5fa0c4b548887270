/*
 * Shows the current time as text in a 12- or 24-hour pattern that follows the system setting.
 * While the view is attached, a broadcast receiver rewrites the text on time ticks and time
 * changes, but only while the screen is on. A settings observer re-reads the hour format.
 * Attaching registers both listeners and refreshes the text at once, and detaching unregisters
 * them.
 */
package com.jallevia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClock extends TextView  {

    /**
     * Starts true so that updates run before any screen broadcast arrives; screen-on and
     * screen-off broadcasts flip it.
     */
    private boolean isScreenOn = true;

    /**
     * Stays null if Calendar creation failed, and then every text update is skipped.
     */
    private Calendar mCalendar;

    /**
     * Either k:mm or h:mm, depending on the system 24-hour setting; neither pattern adds an AM/PM
     * marker.
     */
    String mFormat;

    private FormatChangeObserver mFormatChangeObserver;

    public DigitalClock(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            mCalendar = Calendar.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFormatChangeObserver = new FormatChangeObserver();
        mFormat = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
    }

    /**
     * Decides per broadcast whether to refresh: screen-on always refreshes, screen-off only
     * records the state, and time-set or tick refreshes only while the screen is on. For example,
     * a TIME_TICK arriving after SCREEN_OFF leaves the text unchanged until the next SCREEN_ON
     * redraws it with the current time.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean skipUpdate = true;
            String action = intent.getAction();
            if (TextUtils.equals(action, "android.intent.action.SCREEN_ON")) {
                isScreenOn = true;
                skipUpdate = false;
            } else if (TextUtils.equals(action, "android.intent.action.SCREEN_OFF")) {
                isScreenOn = false;
            } else if ((TextUtils.equals(action, "android.intent.action.TIME_SET") || TextUtils.equals(action, "android.intent.action.TIME_TICK")) && isScreenOn) {
                skipUpdate = false;
            }
            if (!skipUpdate && mCalendar != null) {
                mCalendar.setTimeInMillis(System.currentTimeMillis());
                setText(DateFormat.format(mFormat, mCalendar));
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        // Watching all of Settings.System, descendants included, lets a change to the 24-hour
        // setting reach FormatChangeObserver.
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
        // The format is read again because the setting may have changed while the view was
        // detached, and the text is set now so it does not wait for the next tick.
        mFormat = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
        if (mCalendar != null) {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            setText(DateFormat.format(mFormat, mCalendar));
        }
        try {
            // The same receiver is registered four times, with one action per filter. A failure is
            // printed, and the view then keeps the time set above with no live updates.
            getContext().registerReceiver(mReceiver, new IntentFilter("android.intent.action.SCREEN_ON"));
            getContext().registerReceiver(mReceiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
            getContext().registerReceiver(mReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
            getContext().registerReceiver(mReceiver, new IntentFilter("android.intent.action.TIME_SET"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // One unregisterReceiver call removes the receiver for all four filters registered on
        // attach.
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
        try {
            getContext().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        super.onInitializeAccessibilityEvent(accessibilityEvent);
        accessibilityEvent.setClassName(DigitalClock.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName(DigitalClock.class.getName());
    }

    /**
     * Re-reads the hour format on any change under Settings.System. It only updates mFormat, so
     * the visible text switches pattern at the receiver's next refresh.
     */
    private class FormatChangeObserver extends ContentObserver {

        public FormatChangeObserver() {
            // Handler() binds to the looper of the thread that constructs the view, and onChange
            // is delivered there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean z) {
            mFormat = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
        }
    }
}
