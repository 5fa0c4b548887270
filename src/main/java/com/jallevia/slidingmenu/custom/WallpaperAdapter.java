/*
 * RecyclerView adapter that shows wallpaper thumbnails from a caller-supplied list, loading each
 * with Picasso into a PreviewViewHolder. It keeps the list reference it was given, so changes the
 * owner makes to that list appear once the owner calls notifyDataSetChanged. Item size is derived
 * from the RecyclerView's measured width on the first bind, and tapping an item opens that
 * wallpaper through WallpaperOpenListener.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.themedata.WallpaperData;
import com.model.x.launcher.R;

import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WallpaperAdapter extends RecyclerView.Adapter {
    private ArrayList<WallpaperData> items;
    private RecyclerView recyclerView;
    /**
     * Zero means not yet computed; onBindViewHolder fills both sizes once the list has a measured
     * width.
     */
    private int itemWidth;
    private int itemHeight;

    Context context;


    public WallpaperAdapter(Context context2,RecyclerView recyclerView, ArrayList<WallpaperData> items) {
        this.items = items;
        this.context = context2;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PreviewViewHolder previewViewHolder = (PreviewViewHolder) viewHolder;
        WallpaperData data = items.get(i);
        // item size is computed once from the list width: three per row, portrait ratio
        if (itemWidth == 0) {
            // With a measured width of 1080 this gives 360, and 360 × 1.78 = 640.8 truncates to a
            // height of 640. If the list isn't measured yet, the width stays 0 and is retried on
            // the next bind; once nonzero it is kept even if the list is later resized.
            itemWidth = recyclerView.getMeasuredWidth() / 3;
            itemHeight = (int) (((float) itemWidth) * 1.78f);
        }
        ViewGroup.LayoutParams layoutParams = previewViewHolder.itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        RequestCreator request = Picasso.with(this.context).load(data.thumbUri);
        // Resizing is skipped while the size is still 0, so Picasso then loads the thumbnail
        // without resize or crop.
        if (itemWidth > 0) {
            request.resize(itemWidth, itemHeight);
            request.centerCrop();
        }
        request.placeholder(R.drawable.theme_default_background);
        request.into(previewViewHolder.imagePreview, null);
        // A new listener is set on every bind, so a recycled view opens the wallpaper it now
        // shows, not the one it held before.
        previewViewHolder.itemView.setOnClickListener(new WallpaperOpenListener(this, data));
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
