/*
 * Shows a month calendar grid next to a short list of upcoming calendar events inside a launcher
 * widget host. When the window becomes visible, onWindowVisibilityChanged fills dayLabels with
 * seven weekday letters plus the month's cells and then calls onUpdate. onUpdate queries the
 * calendar provider for up to three events in the next seven days and stores them in
 * scheduleItems. Two RecyclerView adapters render these shared lists, using cell and row heights
 * that onMeasure computes from the container size. On Marshmallow and later, a tap on the grid, a
 * cell or an event requests READ_CALENDAR if it is missing; otherwise it opens a calendar app.
 */
package com.jallevia.slidingmenu.custom;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.MathUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.widget.BasicWidgetHostView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日历桌面小部件
 */

public class CalendarWidget extends BasicWidgetHostView implements View.OnClickListener {
    /**
     * Current day of the month, refreshed each time the window becomes visible; DayAdapter
     * compares cell labels against it to highlight today.
     */
    private int today = 0;

    /**
     * Grid contents: positions 0 to 6 are weekday letters starting with Sunday, then one entry per
     * cell, with empty strings padding before day 1 and after the last day. Its size also picks 6
     * or 7 rows in onMeasure.
     */
    private ArrayList<String> dayLabels = new ArrayList<String>();

    private TextView weekView;
    private TextView dayView;

    private RecyclerView dayRecycler;
    private RecyclerView scheduleRecycler;

    private DayAdapter dayAdapter;
    private ScheduleAdapter scheduleAdapter;
    /**
     * Hint shown while the calendar permission is missing; once permission is granted it is
     * removed from its parent and set to null, so later updates skip it.
     */
    private TextView permissionTextView;

    /**
     * Bold asset font used for the big day number and for event titles.
     */
    private Typeface fontTypeface;
    private View calendarParent;

    /**
     * Events shown in the schedule list: at most three, or a single placeholder entry when none
     * are found.
     */
    private ArrayList<ScheduleItem> scheduleItems = new ArrayList<>();

    public CalendarWidget(Context context) {
        super(context);
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.os_calendar);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        container.setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater.from(launcher).inflate(R.layout.widget_ios_calendar_layout4x2, container);

        calendarParent = findViewById(R.id.calendar_parent);
        weekView = (TextView) findViewById(R.id.calendar_week);
        dayView = (TextView) findViewById(R.id.calendar_day);
        permissionTextView = (TextView) findViewById(R.id.schedule_permission);

        fontTypeface = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");
        if (dayView != null) {
            dayView.setTypeface(fontTypeface);
        }

        scheduleRecycler = (RecyclerView) findViewById(R.id.calendar_schedule);
        dayRecycler = (RecyclerView) findViewById(R.id.calendar_day_rv);
        // Seven columns, one per weekday, so position % 7 is the weekday column used when binding.
        GridLayoutManager lm = new GridLayoutManager(getContext(), 7);
        dayAdapter = new DayAdapter();
        dayRecycler.setLayoutManager(lm);
        dayRecycler.setAdapter(dayAdapter);
        // The same listener is also attached to every day cell and event row at bind time, so any
        // tap on the widget goes through onClick.
        calendarParent.setOnClickListener(this);

        scheduleAdapter = new ScheduleAdapter();
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleRecycler.setAdapter(scheduleAdapter);
        iconView.setVisibility(View.GONE);
    }

    @Override
    public void onUpdate() {
        // The labeled block lets the missing-permission case skip the query with break while still
        // reaching the adapter refresh below.
        loadEvents:
        {
            if (Utilities.ATLEAST_MARSHMALLOW) {
                if (getContext().checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    // without the calendar permission only the hint is shown and no events are loaded
                    if (permissionTextView != null) {
                        permissionTextView.setVisibility(VISIBLE);
                    }
                    break loadEvents;
                } else {
                    if (permissionTextView != null) {
                        // Removing the hint frees its space in the layout; it is only set to null
                        // when it actually had a parent.
                        ViewGroup parent = (ViewGroup) permissionTextView.getParent();
                        if (parent != null) {
                            parent.removeView(permissionTextView);
                            permissionTextView = null;
                        }
                    }
                }
            }
            Cursor cur = null;
            try {
                long timeNow = System.currentTimeMillis();
                String stTime = timeNow + "";
                // The window runs from now to now plus 604,800,000 ms (7 days); the selection
                // keeps events that both start and end inside it, so an event already in progress
                // or ending later is left out.
                String endTime = (timeNow + 7 * 24 * 60 * 60 * 1000) + "";
                String[] selectPara = new String[]{
                        stTime,
                        endTime
                };

                // Column order matters: the loop reads title, color, start and end by index 0 to
                // 3.
                String[] proj = new String[]{
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.CALENDAR_COLOR,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                };

                // Sorting by DTSTART makes the first three rows the earliest events in the window.
                cur = getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, proj,
                "dtstart >= ? and dtend <= ? ", selectPara, CalendarContract.Events.DTSTART);
                // Cleared before refilling so repeated updates don't accumulate items.
                scheduleItems.clear();
                if (cur != null) {
                    String[] columns = cur.getColumnNames();
                    if (columns != null) {
                        Arrays.toString(columns);
                    }
                    // Times are formatted like 9:05 AM, with English AM/PM markers regardless of
                    // the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                    while (cur.moveToNext()) {
                        String title = cur.getString(0);
                        String eventColor = cur.getString(1);
                        long tstar = cur.getLong(2);
                        long tend = cur.getLong(3);
                        String time = null;
                        // No time range is shown when the event has zero length or lasts exactly
                        // 86,400,000 ms (one day); such rows show only the title.
                        if (tstar != tend && (tend - tstar) != 24 * 60 * 60 * 1000) {
                            time = sdf.format(new Date(tstar)) + " - " + sdf.format(new Date(tend));
                        }
                        scheduleItems.add(new ScheduleItem(title, time, eventColor));
                        // Stops at three items, matching the three rows that scheduleItemHeight
                        // divides the widget into.
                        if (scheduleItems.size() >= 3) {
                            break;
                        }
                    }
                    cur.close();
                }
                // The placeholder has no time range and color 0, so its row hides both the
                // duration and the color mark.
                if (scheduleItems.size() == 0) {
                    scheduleItems.add(new ScheduleItem(getResources().getString(R.string.calendar_no_events_this_week)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on both paths, so the list redraws even when permission is missing.
        if (scheduleAdapter != null) {
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // On Marshmallow and later, a tap without READ_CALENDAR requests it with request code 3002
        // and records this widget on the launcher instead of opening anything.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            if (launcher.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                launcher.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 3002);
                launcher.mPermissionReqBaseView = this;
                return;
            }
        }
        try {
            // Opens the calendar intent built by AppUtil; any failure to resolve or start it is
            // swallowed, so the tap then does nothing.
            Intent intent = AppUtil.getCalenderIntent(launcher.getPackageManager());
            launcher.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size measured by the base class and pins the container's layout params to it,
        // centered horizontally at the top.
        int containerHeight = getMeasuredHeight();
        int containerWidth = getMeasuredWidth();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.height = containerHeight;
        layoutParams.width = containerWidth;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
        ViewGroup.LayoutParams containerParams = container.getLayoutParams();
        // These read back the width and height just written, since both params come from the same
        // container.
        int childHeight = containerParams.height;
        int childWidth = containerParams.width;
        int oldCellHeight = dayCellHeight;
        // Grid cell width is 88% of half the width split into 7 columns, with the halving done as
        // integer division first. Example: width 700 gives 350 * 0.88 / 7 = 44.
        dayCellWidth = (int) (childWidth / 2 * 0.88 / 7.0);
        // Cell height is 88% of the height minus the month label, divided over 7 rows when there
        // are more than 42 labels (header plus six weeks), else over 6. Example: height 300 and
        // label 40 give (264 - 40) / 6 = 37.
        dayCellHeight = (int) ((childHeight * 0.88 - weekView.getMeasuredHeight()) / (dayLabels.size() > 42 ? 7 : 6));
        int expandHeight = 0;
        // Cells are kept at least square: the shortfall per row times the row count is added to
        // the widget height. Continuing the example, (44 - 37) * 6 = 42 extra pixels, giving a
        // cell height of 44 and a total of 342.
        if (dayCellHeight < dayCellWidth) {
            expandHeight = (dayCellWidth - dayCellHeight) * (dayLabels.size() > 42 ? 7 : 6);
            dayCellHeight = dayCellWidth;
        }
        containerParams.height = containerHeight + expandHeight;
        int childHeightSpec = MeasureSpec.makeMeasureSpec(containerParams.height, MeasureSpec.EXACTLY);
        // Both the container and the calendar parent are remeasured exactly at the grown height.
        container.measure(widthMeasureSpec, childHeightSpec);
        calendarParent.measure(widthMeasureSpec, childHeightSpec);
        int oldScheduleItemHeight = scheduleItemHeight;
        // Each schedule row gets 88% of the height divided by three, e.g. 342 * 0.88 / 3 = 100.
        scheduleItemHeight = (int) (containerParams.height * 0.88 / 3.0);
        // Adapters are notified only when a size actually changed, so a measure pass at the same
        // size does not rebind the lists.
        if (oldCellHeight != dayCellHeight && dayAdapter != null) {
            dayAdapter.notifyDataSetChanged();
        }
        if (scheduleItemHeight != oldScheduleItemHeight && scheduleAdapter != null) {
            scheduleAdapter.notifyDataSetChanged();
        }
        // The widget reports the grown height, so the host lays it out taller when cells were
        // expanded.
        setMeasuredDimension(containerWidth, containerParams.height);
    }

    /**
     * Sizes computed in onMeasure and applied to each item's layout params in the adapters' bind
     * methods; they stay 0 until the first measure.
     */
    int dayCellWidth = 0;
    int dayCellHeight = 0;
    int scheduleItemHeight = 0;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            Calendar calendar = Calendar.getInstance();
            today = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayView != null) dayView.setText(today + "");
            String[] weeks = new String[]{"JANUARY", "FEBRUARY", "MARCH", "APRIL", "MAY", "JUNE", "JULY", "AUGUST", "SEPTEMBER", "OCTOBER", "NOVEMBER", "DECEMBER"};
            // Month index 0 to 11 picks the uppercase English month name shown in weekView.
            if (month < 12) weekView.setText(weeks[month]);
            dayLabels.clear();
            // Header row starts on Sunday, matching the column order used for weekend styling.
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");
            // Column of the 1st, with 0 for Sunday: DAY_OF_WEEK is 1 for Sunday, and stepping back
            // today - 1 days gives (week - today) mod 7. Example: Wednesday the 15th gives (4 - 1
            // + 7) % 7 = 3, so the 1st is a Wednesday.
            int theWeek = (week - (today % 7) + 7) % 7;
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Full weeks and leftover cells needed for the offset plus the month's days; e.g.
            // offset 3 with 31 days gives 34 cells, which is 4 weeks with 6 left over.
            int weeks2 = (theWeek + days) / 7;
            int moreDay = (theWeek + days) % 7;
            int realDayCount = MathUtils.addScaleOffset(weeks2, moreDay > 0 ? 1 : 0, 7, 7);
            int dayOfMonth = 1;
            // Positions start after the 7 header letters, and cells before the offset or after the
            // last day stay blank. With offset 3, positions 7 to 9 are blank and position 10 holds
            // 1.
            for (int i = 7; i < realDayCount; i++) {
                if (i < theWeek + 7 || days < dayOfMonth) {
                    dayLabels.add("");
                } else {
                    dayLabels.add(dayOfMonth + "");
                    dayOfMonth += 1;
                }
            }
            // The grid is rebound before onUpdate reloads the events.
            dayAdapter.notifyDataSetChanged();
            onUpdate();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Binds dayLabels into the 7-column grid.
     */
    private class DayAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_ios_calendar_day_item, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DayViewHolder dayViewHolder = (DayViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = dayViewHolder.dayText.getLayoutParams();
            dayViewHolder.itemView.setOnClickListener(CalendarWidget.this);
            // Sizes come from the last onMeasure; before it runs they are 0.
            layoutParams.width = dayCellWidth;
            layoutParams.height = dayCellHeight;
            dayViewHolder.dayText.setLayoutParams(layoutParams);
            dayViewHolder.dayText.setText(MathUtils.newBuilder("").append(dayLabels.get(position)).toString());
            // Columns 0 and 6 are Sunday and Saturday and use the regular face, while weekdays are
            // bold; the header letters follow the same rule.
            if (position % 7 == 0 || position % 7 == 6) {
                dayViewHolder.dayText.setTypeface(Typeface.DEFAULT);
            } else {
                dayViewHolder.dayText.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The cell whose text matches the string built from today gets white text on the
            // selector background. Every other cell resets its background and color, because
            // recycled views keep their earlier styling.
            if (TextUtils.equals(MathUtils.appendIntAndString(new StringBuilder(), today, ""), dayLabels.get(position))) {
                dayViewHolder.dayText.setTextColor(Color.WHITE);
                dayViewHolder.dayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.os_calendar_day_selector));
            } else {
                dayViewHolder.dayText.setBackgroundDrawable(null);
                dayViewHolder.dayText.setTextColor(Color.BLACK);
            }
        }

        @Override
        public int getItemCount() {
            return dayLabels.size();
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        public DayViewHolder(View itemView) {
            super(itemView);
            dayText = (TextView) itemView;
        }
    }

    /**
     * Binds scheduleItems one row each, with every row sized to scheduleItemHeight.
     */
    private class ScheduleAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScheduleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.widget_ios_calendar_schedule_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScheduleViewHolder scheduleHolder = (ScheduleViewHolder) holder;
            ViewGroup.LayoutParams layoutParams = scheduleHolder.itemView.getLayoutParams();
            layoutParams.height = scheduleItemHeight;
            scheduleHolder.itemView.setLayoutParams(layoutParams);
            scheduleHolder.itemView.setOnClickListener(CalendarWidget.this);
            ScheduleItem scheduleItem = scheduleItems.get(position);
            scheduleHolder.titleView.setText(scheduleItem.title);
            scheduleHolder.titleView.setTypeface(fontTypeface);
            // The duration is hidden for events with no time range and for the placeholder.
            if (TextUtils.isEmpty(scheduleItem.timeRange)) {
                scheduleHolder.durationView.setVisibility(View.GONE);
            } else {
                scheduleHolder.durationView.setVisibility(View.VISIBLE);
                scheduleHolder.durationView.setText(scheduleItem.timeRange);
            }
            // Color 0 hides the color mark and drops the text block's left margin so the title
            // starts at the edge; any other value tints the mark.
            if (scheduleItem.color == 0) {
                scheduleHolder.colorView.setVisibility(View.GONE);
                if (scheduleHolder.containerLayout != null) {
                    LinearLayout.MarginLayoutParams margin = (LinearLayout.MarginLayoutParams) scheduleHolder.containerLayout.getLayoutParams();
                    margin.leftMargin = 0;
                }
            } else {
                scheduleHolder.colorView.setColorFilter(scheduleItem.color);
                scheduleHolder.colorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return scheduleItems.size();
        }
    }

    private class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout containerLayout;
        TextView durationView;
        ImageView colorView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.schedule_title);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.schedule_container);
            durationView = (TextView) itemView.findViewById(R.id.schedule_duration);
            colorView = (ImageView) itemView.findViewById(R.id.schedule_color);
        }
    }

    /**
     * One row of the schedule list; color is an ARGB int, and 0 means no color mark.
     */
    private class ScheduleItem {
        int color;
        String title;
        String timeRange;

        /**
         * Used for the placeholder: it has no time range, and color stays at 0.
         */
        ScheduleItem(String title) {
            this.title = title;
        }

        /**
         * CALENDAR_COLOR is read as a string and parsed as a decimal int; if parsing fails, for
         * example on null, the opaque red 0xffff2222 is used instead.
         */
        ScheduleItem(String title, String timeRange, String color) {
            this.title = title;
            this.timeRange = timeRange;
            try {
                this.color = Integer.parseInt(color);
            } catch (Exception e) {
                e.printStackTrace();
                this.color = 0xffff2222;
            }
        }
    }
}
