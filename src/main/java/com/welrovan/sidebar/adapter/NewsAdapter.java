/*
 * Binds news items to RecyclerView rows showing a title, a time string, a relative-age label and
 * an optional thumbnail. The label comes from splitting each item's subtitle into date and hour
 * fields and comparing them with the device's current calendar, shifted by a whole-hour offset
 * chosen from the country code given at construction. Thumbnails are loaded with Picasso from the
 * item's detail URL, and rows are created from the sidebar_news_item layout.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.MathUtils;

import com.welrovan.sidebar.ProtectionTimeItem;
import com.welrovan.sidebar.holder.NewsItemViewHolder;
import com.model.x.launcher.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Calendar;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter{

    Context context;
    LayoutInflater inflater;
    List<ProtectionTimeItem> items;
    /**
     * Overwritten on every bind with the current item's detail URL.
     */
    String imageUrl;
    String country;


    /**
     * The list is stored by reference, so changes the caller makes to it show up after the adapter
     * is notified.
     */
    public NewsAdapter(Context context, List<ProtectionTimeItem> objects, String country) {
        this.context = context;
        this.items = objects;
        inflater = LayoutInflater.from(context);
        this.country = country;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This cast works because onCreateViewHolder only ever returns NewsItemViewHolder.
        NewsItemViewHolder h = (NewsItemViewHolder)holder;

        h.titleView.setText(items.get(position).getTitle());
        h.sourceView.setText(items.get(position).getTime());
        Calendar calendar = Calendar.getInstance();

        //获取当前时间，拿每次抓取的最新新闻的时间与其比较
        int today = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String time = items.get(position).getSubtitle();
        Log.e("ObtainTime", time);

        // Splits on '-', ':' or whitespace, so a subtitle shaped year-month-day hour:minute gives
        // year, month, day and hour at indices 0 to 3. Integer.parseInt throws
        // NumberFormatException if any of those fields is not numeric.
        String[] parsed = time.split("-|:|\\s");

        // TextUtils.equals accepts null, so a null or unlisted country falls to offset 0.
        int timeZone;
        if (TextUtils.equals(country, "us")) {
            timeZone = -6;
        } else if (TextUtils.equals(country, "gb")) {
            timeZone = 0;
        } else if (TextUtils.equals(country, "it")) {
            timeZone = 1;
        } else if (TextUtils.equals(country, "au")) {
            timeZone = 10;
        } else if (TextUtils.equals(country, "de")) {
            timeZone = 1;
        } else if (TextUtils.equals(country, "in")) {
            timeZone = 5;
        } else if (TextUtils.equals(country, "cn")) {
            timeZone = 8;
        } else {
            timeZone = 0;
        }

        // An earlier day, month or year is treated as the previous day, so 24 is added to wrap
        // the hour. For example, local hour 2, offset 0 and item hour 23 give 2 - 0 + 24 - 23 = 3.
        if (calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH) + 1
                > Integer.parseInt(parsed[0]) * 12 + Integer.parseInt(parsed[1])
                || today > Integer.parseInt(parsed[2])) {
            // Example: hour 1, country us (offset -6), item hour 22 gives 1 + 6 + 24 - 22 = 9,
            // above 5, so five_hours_ago. A result of 3 gives two_hours_ago, and 1 or less gives
            // one_day_ago.
            if (hour - timeZone + 24 - Integer.parseInt(parsed[3]) <= 5) {
                if ((hour - Integer.parseInt(parsed[3]) - timeZone + 24) > 4) {
                    h.timeView.setText(context.getResources().getText(R.string.four_hours_ago));
                } else if ((hour - Integer.parseInt(parsed[3]) - timeZone + 24) > 3) {
                    h.timeView.setText(context.getResources().getText(R.string.three_hours_ago));
                } else if ((hour - Integer.parseInt(parsed[3]) - timeZone + 24) > 2) {
                    h.timeView.setText(context.getResources().getText(R.string.two_hours_ago));
                } else if ((hour - Integer.parseInt(parsed[3]) - timeZone + 24) > 1) {
                    h.timeView.setText(context.getResources().getText(R.string.one_hours_ago));
                } else {
                    h.timeView.setText(context.getResources().getText(R.string.one_day_ago));
                }
            } else {
                h.timeView.setText(context.getResources().getText(R.string.five_hours_ago));
            }
        } else {
            // Same-day case: thresholds are tested from 10 down to 1, and the first one exceeded
            // picks the label. subtractParsed is called again for each test, and a result of 1 or
            // less shows thirty minutes.
            if (MathUtils.subtractParsed(parsed[3], hour, timeZone) > 10) {
                h.timeView.setText(context.getResources().getText(R.string.ten_hours_ago));
            } else if (MathUtils.subtractParsed(parsed[3], hour, timeZone) > 8) {
                h.timeView.setText(context.getResources().getText(R.string.eight_hours_ago));
            } else if (MathUtils.subtractParsed(parsed[3], hour, timeZone) > 5) {
                h.timeView.setText(context.getResources().getText(R.string.five_hours_ago));
            } else if (MathUtils.subtractParsed(parsed[3], hour, timeZone) > 4) {
                h.timeView.setText(context.getResources().getText(R.string.four_hours_ago));
            } else if (MathUtils.subtractParsed(parsed[3], hour, timeZone) > 3) {
                h.timeView.setText(context.getResources().getText(R.string.three_hours_ago));
            } else if (MathUtils.subtractParsed(parsed[3], hour, timeZone) > 2) {
                h.timeView.setText(context.getResources().getText(R.string.two_hours_ago));
            } else if (MathUtils.subtractParsed(parsed[3], hour, timeZone) > 1) {
                h.timeView.setText(context.getResources().getText(R.string.one_hours_ago));
            } else {
                h.timeView.setText(context.getResources().getText(R.string.thirty_minutes_ago));
            }
        }

        imageUrl = items.get(position).getDetail();
        // Visibility is set in both branches because recycled holders keep whatever state the
        // previous item left on them.
        if(imageUrl!=null){
            h.thumbView.setVisibility(View.VISIBLE);
            // The loading drawable shows while fetching and again on error, and fit scales the
            // image to thumbView's measured size.
            RequestCreator pr = Picasso.with(context).load(items.get(position).getDetail());
            pr.placeholder(R.drawable.news_image_loading);
            pr.fit();
            pr.error(R.drawable.news_image_loading);
            pr.into(h.thumbView,null);
        }else {
            h.thumbView.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        return new NewsItemViewHolder(context,inflater.inflate(R.layout.sidebar_news_item,parent,false));
    }
}
