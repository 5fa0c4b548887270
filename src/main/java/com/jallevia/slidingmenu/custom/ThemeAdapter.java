/*
 * Binds a list of ThemeData into preview tiles for a RecyclerView. Each bind sizes the tile from
 * the list's measured width and loads the theme's image with Picasso at exactly that size. It also
 * sets a click handler that starts ThemeDownloadActivity with the item as an extra and logs an
 * event. The tile size is computed on the first bind after the list has a width, then reused for
 * every later tile.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.themedata.ThemeData;

import java.util.ArrayList;

import app.util3.SizeFormatter;

/**
 * Shows theme previews sized so three fit across the list's width, like WallpaperAdapter; a tap
 * opens the theme's download screen.
 */
public class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero, so no bind ever reads it.
     */
    private ArrayList<ThemeData> items;
    private RecyclerView recyclerView;
    /**
     * Both sizes stay 0 until a bind sees a measured list width; after that they are fixed for the
     * adapter's life.
     */
    private int itemWidth;
    private int itemHeight;

    Context context;

    public ThemeAdapter(Context context2, RecyclerView recyclerView, ArrayList<ThemeData> items) {
        this.items = items;
        this.context = context2;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;
        final ThemeData data = items.get(i);
        if (itemWidth == 0) {
            // Three tiles fit per row, each with a tall aspect: a 1080 px wide list gives 360 px
            // tiles of (int)(360 * 1.78) = 640 px height. If the list isn't measured yet this
            // yields 0, and the next bind tries again.
            itemWidth = recyclerView.getMeasuredWidth() / 3;
            itemHeight = (int) (((float) itemWidth) * 1.78f);
        }
        ViewGroup.LayoutParams layoutParams = previewViewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        // With no URL, or no usable width to resize to, the placeholder drawable is shown instead
        // of loading.
        if (data.imgUrl != null && itemWidth > 0) {
            RequestCreator request = Picasso.with(this.context).load(data.imgUrl);
            request.resize(itemWidth, itemHeight);
            request.centerCrop();
            request.placeholder(R.drawable.theme_default_background);
            request.into(previewViewHolder.imagePreview, null);
        } else {
            previewViewHolder.imagePreview.setImageResource(R.drawable.theme_default_background);
        }
        previewViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeDownloadActivity.class);
                // The whole ThemeData goes in as the extra, so it must be a type that
                // Intent.putExtra accepts.
                intent.putExtra("theme_data", data);
                context.startActivity(intent);
                SizeFormatter.trackEventWithType(context, "202006_side_bar_click", "theme");
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PreviewViewHolder(LayoutInflater.from(this.context).inflate(R.layout.sidebar_suggestions_item_theme_wallpaper, viewGroup, false));
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder {
        private ImageView imagePreview;

        PreviewViewHolder(View view) {
            super(view);
            this.imagePreview = (ImageView) view.findViewById(R.id.theme_wallpaper_preview);
        }
    }
}
