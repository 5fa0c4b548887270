/*
 * Binds news entries into cards with a title, a source, an optional thumbnail and a relative age
 * label, and opens the entry in a browser on tap. NewsLoadingAdapter drives it: it creates holders
 * through createNewsViewHolder and calls the typed onBindViewHolder. appendNews and replaceNews
 * only change the list and leave change notifications to the caller. The age label compares each
 * entry's tag timestamp with currentTime and is skipped when currentTime is null.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotSearchItem;
import com.example.search.utils.SearchHelper;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class NewsItemAdapter extends RecyclerView.Adapter {
    public String currentTime;
    private Context context;
    private String imageUrl;
    private List<HotSearchItem> news;
    private String[] timeParts;

    class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView sourceView;
        private ImageView thumbView;
        private TextView timeView;
        private TextView titleView;

        public NewsViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.news_title);
            this.sourceView = (TextView) view.findViewById(R.id.news_source);
            this.thumbView = (ImageView) view.findViewById(R.id.news_thumb);
            this.timeView = (TextView) view.findViewById(R.id.news_obtain_time);
        }
    }

    public NewsItemAdapter(Context context, List<HotSearchItem> news, String country, String currentTime) {
        this.context = context;
        // The list is kept by reference, so appendNews adds to the caller's list.
        this.news = news;
        this.currentTime = currentTime;
    }

    public void appendNews(List<HotSearchItem> list) {
        this.news.addAll(list);
    }

    public void onBindViewHolder(final NewsViewHolder newsViewHolder, final int i) {
        newsViewHolder.titleView.setText(this.news.get(i).getUrl());
        String source = ((HotSearchItem) this.news.get(i)).getTitle().replace("WWW.", "");
        newsViewHolder.sourceView.setText(source);
        // A null description hides the thumbnail; any other value is loaded by Picasso as the
        // image URL, with the loading drawable shown while it loads and on error.
        this.imageUrl = ((HotSearchItem) this.news.get(i)).getDesc();
        if (this.imageUrl != null) {
            newsViewHolder.thumbView.setVisibility(View.VISIBLE);
            RequestCreator p = Picasso.with(this.context).load(((HotSearchItem) this.news.get(i)).getDesc());
            p.placeholder(R.drawable.news_image_loading);
            p.fit();
            p.error(R.drawable.news_image_loading);
            p.into(newsViewHolder.thumbView, null);
        } else {
            newsViewHolder.thumbView.setVisibility(View.GONE);
        }
        // The handler captures the bound position i, opens that item's getIconUrl() value in the
        // browser, then logs an analytics event.
        newsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String iconUrl = ((HotSearchItem) NewsItemAdapter.this.news.get(i)).getIconUrl();
                SearchHelper.openInBrowser(NewsItemAdapter.this.context, iconUrl);
                MobclickAgent.onEvent(NewsItemAdapter.this.context, "search_homepage_news");
            }
        });
        if (this.currentTime == null) {
            return;
        }
        // Relative age from the day (2), hour (3) and minute (4) fields of both timestamps
        this.timeParts = this.currentTime.split("-|:|\\s");
        String[] newsTimeParts = this.news.get(i).getTag().split("-|:|\\s");
        // Fields are split on "-", ":" or whitespace. parseInt throws on a non-numeric field, and
        // fewer than five fields cause an index error. Only the day field is compared across days;
        // month and year fields are not read.
        int currentHour = Integer.parseInt(this.timeParts[3]);
        int currentMinute = Integer.parseInt(this.timeParts[4]);
        int newsHour = Integer.parseInt(newsTimeParts[3]);
        int newsMinute = Integer.parseInt(newsTimeParts[4]);
        int dayDiffHours = (Integer.parseInt(this.timeParts[2]) - Integer.parseInt(newsTimeParts[2])) * 24;
        int hourDiffMinutes = (Integer.parseInt(this.timeParts[3]) - Integer.parseInt(newsTimeParts[3])) * 60;
        // Different day: hours since the entry are the current hour plus 24 per day of difference,
        // minus the entry's hour. Example: day 10 hour 2 against day 9 hour 20 gives 2 + 24 - 20 =
        // 6, shown as 6 with the hours-ago text. A result from 24 to 47 shows one day ago, and 48
        // or more shows two days ago.
        if (dayDiffHours != 0) {
            int hoursAgo = (currentHour + dayDiffHours) - newsHour;
            if (hoursAgo >= 48) {
                newsViewHolder.timeView.setText(this.context.getResources().getString(R.string.two_day_ago));
            } else if (hoursAgo < 24) {
                StringBuilder sb = new StringBuilder();
                TextView timeView = newsViewHolder.timeView;
                sb.append(hoursAgo);
                sb.append(this.context.getResources().getString(R.string.hours_ago));
                timeView.setText(sb.toString());
            } else {
                newsViewHolder.timeView.setText(this.context.getResources().getString(R.string.one_day_ago));
            }
        } else {
            // Same day, counted in minutes. Example: 14:05 against 13:50 gives 5 + 60 - 50 = 15
            // minutes; 14:50 against 13:10 gives 100 minutes, which reaches 60, so it shows 100 /
            // 60 = 1 hour.
            int minutesAgo = (currentMinute + hourDiffMinutes) - newsMinute;
            if (minutesAgo / 60 == 0) {
                newsViewHolder.timeView.setText((minutesAgo % 60) + this.context.getResources().getString(R.string.minutes_ago));
                return;
            }
            StringBuilder sb = new StringBuilder();
            TextView timeView = newsViewHolder.timeView;
            sb.append(minutesAgo / 60);
            sb.append(this.context.getResources().getString(R.string.hours_ago));
            timeView.setText(sb.toString());
        }
    }

    public NewsViewHolder createNewsViewHolder(ViewGroup viewGroup) {
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.news_item, viewGroup, false));
    }

    public void replaceNews(List<HotSearchItem> list) {
        // The old list is cleared before the field switches to the new one, so a caller still
        // holding the old list sees it emptied.
        this.news.clear();
        this.news = list;
    }

    @Override
    public int getItemCount() {
        return this.news.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        onBindViewHolder((NewsViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NewsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.news_item, viewGroup, false));
    }
}
