/*
 * Draws a calendar widget with the month name, today's date, a seven-column month grid and up to
 * three events from the coming week. initViews inflates the calendar layout into the inherited
 * container and connects two RecyclerViews to adapters. Those adapters read the shared dayLabels
 * and events lists, and the cell sizes that onMeasure computes. Each time the window becomes
 * visible, onWindowVisibilityChanged rebuilds the grid labels and then calls onUpdate, which
 * reloads events from the calendar provider. Any tap either requests READ_CALENDAR or opens a
 * calendar app.
 */
package com.jallevia.widget;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarWidgetView extends BasicWidgetHostView implements View.OnClickListener {

    private View calendarParent;

    private TextView weekLabel;
    private TextView dayLabel;
    private RecyclerView scheduleList;
    private RecyclerView dayList;
    private TextView permissionHint;
    private Typeface typeface;

    /**
     * Day of the month, set when the window becomes visible. The day adapter compares it with each
     * label to pick the highlighted cell.
     */
    private int today=0;

    /**
     * The first seven entries are weekday headers. After them come blanks before the 1st, the day
     * numbers, and blanks that complete the last row.
     */
    private ArrayList<String> dayLabels=new ArrayList<>();
    /**
     * Holds at most three events, or a single placeholder when none are found.
     */
    private ArrayList<CalendarEvent> events=new ArrayList();

    private DayAdapter dayAdapter;
    private ScheduleAdapter scheduleAdapter;

    /**
     * These pixel sizes are computed in onMeasure and read by the adapters at bind time, so they
     * are 0 until the first measure.
     */
    int cellWidth =0;
    int cellHeight=0;
    int scheduleItemHeight=0;

    public CalendarWidgetView(Context context) {
        super(context);
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.os_calendar);
    }

    @Override
    protected void initViews() {
        super.initViews();
        container.setStartColor(Color.WHITE);
        container.setEndColor(Color.WHITE);
        // Inflates into the container created by super.initViews, so the super call must come
        // first.
        LayoutInflater.from(this.launcher).inflate(R.layout.widget_ios_calendar_layout4x2, container);
        calendarParent=findViewById(R.id.calendar_parent);
        weekLabel=(TextView)findViewById(R.id.calendar_week);
        dayLabel=(TextView)findViewById(R.id.calendar_day);
        permissionHint=(TextView)findViewById(R.id.schedule_permission);

        this.typeface = Typeface.createFromAsset(launcher.getAssets(), "fonts/Aileron-Bold.ttf");
        if (dayLabel!=null) {
            dayLabel.setTypeface(typeface);
        }

        scheduleList=(RecyclerView)findViewById(R.id.calendar_schedule);
        dayList=(RecyclerView)findViewById(R.id.calendar_day_rv);

        GridLayoutManager glm=new GridLayoutManager(getContext(),7);
        dayAdapter =new DayAdapter();
        dayList.setLayoutManager(glm);
        dayList.setAdapter(dayAdapter);

        AppUtil.getCalenderIntent(launcher.getPackageManager());

        calendarParent.setOnClickListener(this);

        scheduleAdapter =new ScheduleAdapter();
        scheduleList.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleList.setAdapter(scheduleAdapter);
    }

    @Override
    public void onUpdate() {
        // Only API 23 and up check the permission at runtime. Earlier versions go straight to the
        // query.
        if (Utilities.ATLEAST_MARSHMALLOW) {
            if (this.getContext().checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                if (permissionHint != null) {
                    permissionHint.setVisibility(VISIBLE);
                }
                // events cannot be read without the permission
                if (scheduleAdapter!=null) {
                    scheduleAdapter.notifyDataSetChanged();
                }
                return;
            } else if (permissionHint != null) {
                // Once access is granted, the hint is detached and nulled, so later calls skip
                // this branch.
                ViewGroup vg = (ViewGroup) permissionHint.getParent();
                if (vg != null) {
                    vg.removeView(permissionHint);
                    permissionHint = null;
                }
            }
        }

        try {
            long currentMillis=System.currentTimeMillis();
            // Seven days in milliseconds is 604,800,000, which still fits in an int.
            long nextWeekMillis=currentMillis+(7*24*60*60*1000);
            String[] selectionArgs=new String[]{""+currentMillis,""+nextWeekMillis};
            String[] select=new String[]{CalendarContract.Events.TITLE,CalendarContract.Events.CALENDAR_COLOR,CalendarContract.Events.DTSTART,CalendarContract.Events.DTEND};
            ContentResolver cr = this.getContext().getContentResolver();
            // Only events that start now or later and end within seven days are returned, ordered
            // by start. An event already in progress is not included.
            Cursor cursor = cr.query(CalendarContract.Events.CONTENT_URI,select, "dtstart >= ? and dtend <= ? ",selectionArgs, CalendarContract.Events.DTSTART);
            events.clear();
            if(cursor!=null) {
                Arrays.toString(cursor.getColumnNames());
                SimpleDateFormat sdf=new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                while (cursor.moveToNext()) {
                    // Column indices follow the order of the select projection.
                    String title=cursor.getString(0);
                    String color=cursor.getString(1);
                    long from=cursor.getLong(2);
                    long to=cursor.getLong(3);
                    String dateString=null;
                    // An event whose start equals its end, or that lasts exactly 24 hours, is
                    // shown without a time. Otherwise the text reads like "9:00 AM - 10:30 AM".
                    if (from==to || (to-from)==(24*60*60*1000)) {
                        dateString=null;//all day
                    } else {
                        dateString=sdf.format(new Date(from))+" - "+sdf.format(new Date(to));
                    }
                    events.add(new CalendarEvent(title,dateString,color));
                    // Stops after three events, which matches the three row heights set in
                    // onMeasure.
                    if (events.size()>=3) {
                        break;
                    }
                }
                cursor.close();
            }
            if (events.size()==0) {
                // The placeholder has no duration and color 0, so its binding hides both the time
                // and the color mark.
                events.add(new CalendarEvent(getResources().getString(R.string.calendar_no_events_this_week)));
            }
        } catch (Exception e) {
            // Query failures are printed and swallowed. The adapter below is still notified and
            // shows whatever events holds at that point.
            e.printStackTrace();
        }

        if (scheduleAdapter!=null) {
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if(Utilities.ATLEAST_MARSHMALLOW && launcher.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            String[] requestPermission= new String[]{Manifest.permission.READ_CALENDAR};
            // The request uses code 3002, and this view is stored on the launcher so the
            // permission result can be routed back to it.
            launcher.requestPermissions(requestPermission,3002);
            launcher.mPermissionReqBaseView=this;
            return;
        }
        try {
            Intent intent= AppUtil.getCalenderIntent(launcher.getPackageManager());
            // Any failure to build or start the calendar intent is ignored, so a tap then does
            // nothing.
            launcher.startActivity(intent);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams containerParams=container.getLayoutParams();
        ViewGroup.LayoutParams lp=getLayoutParams();
        // Outside a page (the sidebar) the widget counts as its own 4x2 footprint.
        int vSpan=lp instanceof CellLayout.LayoutParams ? ((CellLayout.LayoutParams)lp).cellVSpan : 2;
        int hSpan=lp instanceof CellLayout.LayoutParams ? ((CellLayout.LayoutParams)lp).cellHSpan : 4;
        // Scales the container to a 4x2 footprint: per-row height times 2, per-column width times
        // 4.
        int calendarParentHeight=containerParams.height/vSpan*2;
        int calendarParentWidth=containerParams.width/hSpan*4;

        calendarParent.measure(View.MeasureSpec.makeMeasureSpec(calendarParentWidth, MeasureSpec.EXACTLY),View.MeasureSpec.makeMeasureSpec(calendarParentHeight, MeasureSpec.EXACTLY));

        int oldCellHeight=cellHeight;
        // The month grid uses half the width, and 90% of that is split over 7 columns. For
        // example, a width of 644 gives (int)(322 * 0.9 / 7) = 41.
        cellWidth = (int)((calendarParentWidth/2*0.9/7.0));
        // The month label is measured by the call above, so its height is current here. Rows share
        // 88% of the height: 6 rows for up to 42 labels, 7 when a sixth week row makes 49.
        cellHeight= (int)((calendarParentHeight*0.88 -weekLabel.getMeasuredHeight())/ (dayLabels.size() > 42 ? 7.0 : 6.0));
        int oldScheduleItemHeight=scheduleItemHeight;
        scheduleItemHeight=(int)((calendarParentHeight*0.88)/3.0);
        // Rebinding happens only when a size changes, so repeated measure passes don't refresh the
        // lists each time.
        if (oldCellHeight!=cellHeight) {
            if (dayAdapter!=null) {
                dayAdapter.notifyDataSetChanged();
            }
        }
        if (scheduleItemHeight!=oldScheduleItemHeight) {
            if (scheduleAdapter!=null) {
                scheduleAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Recomputed only when the window turns visible, so the date rolls over the next time the
        // widget is shown.
        if (visibility==View.VISIBLE) {
            Calendar calendar=Calendar.getInstance();
            today=calendar.get(Calendar.DAY_OF_MONTH);
            int month=calendar.get(Calendar.MONTH);
            int dow=calendar.get(Calendar.DAY_OF_WEEK);
            if (dayLabel!=null) {
                dayLabel.setText(""+today);
            }
            final String[] month_names={"JANUARY","FEBRUARY","MARCH","APRIL","MAY","JUNE","JULY","AUGUST","SEPTEMBER","OCTOBER","NOVEMBER","DECEMBER"};
            if (month< month_names.length) {
                weekLabel.setText(month_names[month]);
            }

            dayLabels.clear();
            dayLabels.add("S");
            dayLabels.add("M");
            dayLabels.add("T");
            dayLabels.add("W");
            dayLabels.add("T");
            dayLabels.add("F");
            dayLabels.add("S");

            int t=today%7;
            // Finds the Sunday-based column of the 1st. For example, if the 15th is a Wednesday
            // (dow 4), then t is 1 and the index is (4 - 1 + 7) % 7 = 3, which is the Wednesday
            // column.
            int startIndex=(((dow-t)+7)%7);

            int daysInMonth=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            int lastDayIndex=startIndex+daysInMonth;
            int more=(lastDayIndex%7)>0?1:0;
            // header row plus the rows needed for every day of the month
            int gridCount=(lastDayIndex/7+more)*7+7;
            int startDayIndex=7;
            int nextDayNumber=1;
            for (int i = startDayIndex; i < gridCount; i++) {
                if (i>=startDayIndex+startIndex && nextDayNumber<=daysInMonth) {
                    dayLabels.add(""+(nextDayNumber++));
                } else {
                    dayLabels.add("");
                }
            }

            dayAdapter.notifyDataSetChanged();
            // Events are reloaded on each show as well, after the grid is refreshed.
            onUpdate();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public DayViewHolder(View itemView) {
            super(itemView);
            textView=(TextView)itemView;
        }
    }

    private class DayAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return dayLabels.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DayViewHolder vh=(DayViewHolder)holder;

            ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)vh.textView.getLayoutParams();
            if (cellWidth >cellHeight) {
                // When a cell is wider than tall, side margins centre a square. For example,
                // cellWidth 41 and cellHeight 36 give margins of 2 and a width of 36.
                params.leftMargin=params.rightMargin=(cellWidth -cellHeight)/2;
            }
            params.width= Math.min(cellHeight, cellWidth);
            params.height=cellHeight;

            vh.itemView.setOnClickListener(CalendarWidgetView.this);
            vh.textView.setLayoutParams(params);

            vh.textView.setText(""+dayLabels.get(position));
            int dayOfWeek=position%7;
            // Columns 0 and 6 (Sunday and Saturday) use the regular weight, and the weekdays use
            // bold.
            vh.textView.setTypeface(dayOfWeek==0||dayOfWeek==6? Typeface.DEFAULT:Typeface.DEFAULT_BOLD);

            // Header letters and blank cells never match, because today is at least 1. Only the
            // cell with today's number is highlighted.
            if (TextUtils.equals(today+"", dayLabels.get(position))) {
                vh.textView.setTextColor(0xffffffff);
                Drawable d=getResources().getDrawable(R.drawable.os_calendar_day_selector);
                vh.textView.setBackgroundDrawable(d);
            } else {
                vh.textView.setBackgroundDrawable(null);
                vh.textView.setTextColor(0xff000000);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater=LayoutInflater.from(getContext());
            View v=inflater.inflate(R.layout.widget_ios_calendar_day_item,parent,false);
            return new DayViewHolder(v);
        }
    }

    private class CalendarEvent {

        String title;
        String duration;
        int color;

        /**
         * Leaves the duration null and the color 0, which the schedule adapter treats as no time
         * and no color mark.
         */
        CalendarEvent(String title) {
            this.title=title;
        }

        CalendarEvent(String title,String duration,String color) {
            this.title=title;
            this.duration=duration;
            try {
                // The provider's color comes back as a decimal string. If parsing fails, for
                // example on null, a fixed fallback color is used instead.
                this.color=Integer.parseInt(color);
            } catch (Exception e) {
                e.printStackTrace();
                this.color=0xffff2222;
            }
        }

    }

    private class ScheduleViewHolder extends RecyclerView.ViewHolder {

        LinearLayout container;
        TextView titleView;
        TextView durationView;
        ImageView colorView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            container=(LinearLayout)itemView.findViewById(R.id.schedule_container);
            titleView=(TextView)itemView.findViewById(R.id.schedule_title);
            durationView=(TextView)itemView.findViewById(R.id.schedule_duration);
            colorView=(ImageView)itemView.findViewById(R.id.schedule_color);
        }
    }

    private class ScheduleAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return events.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ScheduleViewHolder vh=(ScheduleViewHolder)holder;
            ViewGroup.LayoutParams l=vh.itemView.getLayoutParams();
            // Each row takes the height computed in onMeasure, so three rows fill the list.
            l.height=scheduleItemHeight;
            vh.itemView.setLayoutParams(l);
            vh.itemView.setOnClickListener(CalendarWidgetView.this);
            CalendarEvent event=events.get(position);

            vh.titleView.setText(event.title);

            vh.titleView.setTypeface(typeface);
            if (TextUtils.isEmpty(event.duration)) {
                vh.durationView.setVisibility(View.GONE);
            } else {
                vh.durationView.setVisibility(View.VISIBLE);
                vh.durationView.setText(event.duration);
            }

            // A color of 0 means no calendar color. The mark is hidden and the text's left margin
            // is dropped.
            if (event.color==0) {
                vh.colorView.setVisibility(View.GONE);
                if (vh.container!=null) {
                    ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams)vh.container.getLayoutParams();
                    params.leftMargin=0;
                }
            } else {
                vh.colorView.setColorFilter(event.color);
                vh.colorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater=LayoutInflater.from(getContext());
            View v=inflater.inflate(R.layout.widget_ios_calendar_schedule_item,parent,false);
            return new ScheduleViewHolder(v);
        }
    }

}
