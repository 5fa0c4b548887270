/*
 * Shows a digital clock with the current time and date over a blur background, and opens a clock
 * settings activity when tapped. TimeUpdater writes the time and then calls updateDate. It runs on
 * the view's Handler when the widget is attached or becomes visible, when the screen turns on, and
 * on each time tick, time change or time zone change broadcast. The tick receiver stays registered
 * only while the window is visible and the screen is on; the screen receiver stays registered for
 * the whole attached lifetime. onMeasure makes the content square and shrinks both text views
 * until they fit.
 */
package com.jallevia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util2.MathUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.blur.BlurDrawable;
import com.jallevia.widget.clock.ClockSettingsIntent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClockWidget extends BasicWidgetHostView {

    private TextView dateView;
    private TextView timeView;
    private TimeUpdater timeUpdater;
    private Handler handler;
    private View digitalParent;
    /**
     * Track whether each receiver is registered, so repeated attach, visibility and screen events
     * never register one twice, and unregisterReceiver, which throws IllegalArgumentException for
     * an unregistered receiver, is only called on one that is registered.
     */
    private boolean timeReceiverRegistered,screenReceiverRegistered;
    private BlurDrawable blurBackground;

    public ClockWidget(Context context) {
        super(context);
    }

    /**
     * Runs from TimeUpdater after the time text is set, and reads dateView, so initViews must have
     * run. A language code of zh picks a Chinese month-day and weekday pattern. Every other
     * language gets an English abbreviated weekday, day and month, such as Tue, 05 Mar.
     */
    static void updateDate(ClockWidget clockWidget) {
        String lan = clockWidget.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        SimpleDateFormat formatter;
        Date curDate;
        if (lan.equals("zh") || lan.equals("zh_CN")) {
            formatter = new SimpleDateFormat("M月dd日 EEEE", Locale.CHINA);
            curDate = new Date(System.currentTimeMillis());
        } else {
            formatter = new SimpleDateFormat("E, dd MMM", Locale.ENGLISH);
            curDate = new Date(System.currentTimeMillis());
        }
        String dateStr = formatter.format(curDate);
        clockWidget.dateView.setText(dateStr);
    }

    /**
     * Does not touch the text itself; it posts timeUpdater so the redraw runs on the handler
     * created in initViews.
     */
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(timeUpdater);
        }
    };

    private void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        if (!timeReceiverRegistered) {
            // Broadcasts are delivered through getHandler(), the view's own handler, or on the
            // main thread when that is null.
            getContext().registerReceiver(timeTickReceiver, filter, null, getHandler());
            timeReceiverRegistered = true;
        }
    }

    private void unregisterTimeReceiver() {
        if (timeReceiverRegistered) {
            getContext().unregisterReceiver(timeTickReceiver);
            timeReceiverRegistered = false;
        }
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Screen on resumes ticking only while the window is visible, so a hidden widget stays
            // unregistered. The immediate post catches up on minutes missed while the screen was
            // off.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                if (getWindowVisibility() == VISIBLE) {
                    if (timeUpdater != null && handler != null) {
                        handler.post(timeUpdater);
                    }
                    registerTimeReceiver();
                }
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Screen off only stops tick delivery; pending callbacks stay queued and the
                // screen receiver stays registered until detach.
                unregisterTimeReceiver();
            }
        }
    };

    private Intent clickIntent;

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.digital_clock);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflates into the container set up by the base class; the three lookups below depend on
        // this.
        LayoutInflater.from(launcher).inflate(R.layout.text_ios_clock_widget, container);

        digitalParent = findViewById(R.id.digital_parent);
        dateView = (TextView) findViewById(R.id.digital_date);
        timeView = (TextView) findViewById(R.id.digital_time);

        blurBackground = new BlurDrawable(launcher.mBlurWallpaperProvider,
                getResources().getDimensionPixelSize(R.dimen.widget_background_corner),
                3);
        container.setBackgroundDrawable(blurBackground);

        // The handler and updater are created only here, so the attach, visibility and screen
        // paths null-check them in case they run before initViews.
        timeUpdater = new TimeUpdater();
        handler = new Handler();
        // Resolved once. When it is null, taps do nothing, and an exception from startActivity is
        // dropped so the tap has no effect.
        clickIntent = ClockSettingsIntent.getClockIntent(launcher);
        digitalParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickIntent != null) {
                    try {
                        getContext().startActivity(clickIntent);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // Refreshes at once, since the next ACTION_TIME_TICK can be up to a minute away.
        if (handler != null && timeUpdater != null) {
            handler.post(timeUpdater);
        }
        registerTimeReceiver();
        IntentFilter screenFilter = MathUtils.createActionFilter(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
        if (!screenReceiverRegistered) {
            getContext().registerReceiver(screenReceiver, screenFilter);
            screenReceiverRegistered = true;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes everything onAttachedToWindow set up: both receivers and any pending time update.
        unregisterTimeReceiver();
        if (screenReceiverRegistered) {
            getContext().unregisterReceiver(screenReceiver);
            screenReceiverRegistered = false;
        }
        if (handler != null && timeUpdater != null) {
            handler.removeCallbacks(timeUpdater);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (blurBackground != null) {
            blurBackground.setPositionX(getX());
            blurBackground.setPositionY(getY());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams cLp = container.getLayoutParams();
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Outside a page (the sidebar) the widget counts as its own 2x2 footprint.
        int vSpan = lp instanceof CellLayout.LayoutParams ? ((CellLayout.LayoutParams) lp).cellVSpan : 2;
        int hSpan = lp instanceof CellLayout.LayoutParams ? ((CellLayout.LayoutParams) lp).cellHSpan : 2;
        // Each span is divided before doubling, giving the size of a 2x2 footprint, and the
        // smaller side wins so the content is square. For a 400x300 container on a 4x2 span:
        // min(300/2*2, 400/4*2) = min(300, 200) = 200. Integer division drops remainders, so a 301
        // px height over 2 rows still gives 300.
        int min = Math.min(cLp.height / vSpan * 2, cLp.width / hSpan * 2);
        // The square size is written back to the container's layout params, so the text limits
        // below are taken from min.
        cLp.height = min;
        cLp.width = min;
        container.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
        digitalParent.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));

        // Shrink the text until it fits its share of the widget height
        timeView.setTextSize(40);
        // measure(0, 0) is an UNSPECIFIED measure, so it reports the height the text wants rather
        // than one clipped by a parent.
        timeView.measure(0, 0);
        // The time may use at most 28% of the height, and the date at most 13%. Each pass shrinks
        // the text by 2 px, down to 2 px at the least.
        while (cLp.height * 0.28 < timeView.getMeasuredHeight() && timeView.getTextSize() > 2) {
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (timeView.getTextSize() - 2.0F));
            timeView.measure(0, 0);
        }

        dateView.setTextSize(20);
        dateView.measure(0, 0);
        // Same loop for the date: with min 200 its limit is 26 px, starting from 20 sp.
        while (cLp.height * 0.13 < dateView.getMeasuredHeight() && dateView.getTextSize() > 2) {
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (dateView.getTextSize() - 2.0F));
            dateView.measure(0, 0);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE act; INVISIBLE leaves the receiver and any pending update as they
        // are.
        if (VISIBLE == visibility) {
            if (timeUpdater != null && handler != null) {
                handler.post(timeUpdater);
                registerTimeReceiver();
            }
        } else if (GONE == visibility && timeUpdater != null && handler != null) {
            unregisterTimeReceiver();
            handler.removeCallbacks(timeUpdater);
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Builds HH:MM text from the current clock, following the system 12/24 hour setting, then
     * refreshes the date line.
     */
    class TimeUpdater implements Runnable {

        @Override
        public void run() {
            Calendar cMinute = Calendar.getInstance();
            int minute = cMinute.get(Calendar.MINUTE);
            int hour;
            if (DateFormat.is24HourFormat(getContext())) {
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            } else {
                hour = Calendar.getInstance().get(Calendar.HOUR);
                // Calendar.HOUR runs from 0 to 11, so noon and midnight show as 12: 00:30 in
                // 12-hour mode gives 12:30, and 13:05 gives 01:05.
                if (hour == 0) {
                    hour = 12;
                }
            }
            StringBuilder sb = new StringBuilder();
            // Both fields are zero-padded to two digits, so 9:07 in 24-hour mode shows as 09:07.
            if (hour < 10) {
                sb.append(0);
            }
            sb.append(hour).append(":");
            if (minute < 10) {
                sb.append(0);
            }
            sb.append(minute);
            timeView.setText(sb.toString());
            updateDate(ClockWidget.this);
        }
    }
}
