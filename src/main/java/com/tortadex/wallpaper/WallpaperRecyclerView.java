/*
 * Lays out a header, the wallpaper cards and a footer through one adapter over a two-column grid,
 * where the header and footer span both columns. Positions shift by one when the header shows, and
 * the footer is always the last position. Subclasses change behaviour through onWallpaperClick,
 * onWallpaperLongClick and isApplied, and fill the grid through setWallpapers, which copies into
 * the shared wallpapers list. Thumbnails prefer a saved file, then an http thumbnail URL, then the
 * preview URL, and remote ones are loaded with Picasso through the server setting.
 */
package com.tortadex.wallpaper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.tortadex.LiveEffectConfig;
import com.tortadex.LiveEffectSettingActivity;
import com.welrovan.theme.ThemePrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A two-column grid of live wallpapers; a tap opens the wallpaper's page. An optional header
 * card starts a wallpaper of the user's own, an optional footer closes the list.
 */
public class WallpaperRecyclerView extends RecyclerView {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Read directly by the adapter. getWallpapers returns this same list, so changes made through
     * it show only after a notify.
     */
    protected final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    private boolean showHeader = true;
    private boolean showFooter = true;
    protected final Adapter<ViewHolder> adapter;

    public WallpaperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager layout = new GridLayoutManager(context, 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header and footer take both columns and each card takes one. The adapter field
                // is read only when layout runs, after the constructor has assigned it.
                return adapter.getItemViewType(position) == TYPE_ITEM ? 1 : 2;
            }
        });
        setLayoutManager(layout);
        adapter = new WallpaperAdapter();
        setAdapter(adapter);
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        adapter.notifyDataSetChanged();
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the grid.
     */
    public void setWallpapers(List<WallpaperItem> list) {
        wallpapers.clear();
        wallpapers.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public List<WallpaperItem> getWallpapers() {
        return wallpapers;
    }

    protected void onWallpaperClick(WallpaperItem item) {
        LiveEffectSettingActivity.start(getContext(), item);
    }

    /**
     * Returning false leaves the long press unconsumed.
     */
    protected boolean onWallpaperLongClick(WallpaperItem item) {
        return false;
    }

    protected boolean isApplied(WallpaperItem item) {
        return false;
    }

    /**
     * An installed wallpaper shows its saved thumbnail, an online one its thumbnail URL.
     */
    void bindThumb(ImageView image, WallpaperItem item) {
        File thumb = new File(LiveEffectConfig.getThumbPath(getContext(), item.getName()));
        // A thumbnail URL counts only if it starts with "http". Otherwise the preview is tried.
        String url = !TextUtils.isEmpty(item.getThumbUrl()) && item.getThumbUrl().startsWith("http") ? item.getThumbUrl()
                : item.getPreview();
        // A zero-length saved file counts as missing and falls through to the URL.
        if (thumb.exists() && thumb.length() > 0) {
            Picasso.with(getContext()).load(thumb).placeholder(R.drawable.ic_wallpaper_default_images).into(image);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // Spaces are escaped and the address goes through the server setting, as for
            // downloads.
            Picasso.with(getContext()).load(ThemePrefs.serverUrl(getContext(), url.replace(" ", "%20")))
                    .placeholder(R.drawable.ic_wallpaper_default_images).into(image);
        } else {
            image.setImageResource(R.drawable.ic_wallpaper_default_images);
        }
    }

    class WallpaperAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // For example, 5 wallpapers with header and footer give 7 positions.
            return wallpapers.size() + (showHeader ? 1 : 0) + (showFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (showHeader && position == 0) {
                return TYPE_HEADER;
            }
            // The header test runs first, so with no wallpapers and both shown, position 0 is the
            // header and 1 is the footer.
            if (showFooter && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout = viewType == TYPE_HEADER ? R.layout.live_wallpaper_header
                    : viewType == TYPE_FOOTER ? R.layout.live_wallpaper_footer : R.layout.live_wallpaper_item;
            // The empty body is needed because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(inflater.inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                // The header card opens the setup for a wallpaper of the user's own.
                holder.itemView.setOnClickListener(v -> LiveEffectSettingActivity.startDiy(getContext()));
                return;
            }
            if (type == TYPE_FOOTER) {
                return;
            }
            // For example, position 3 with the header shown binds wallpapers.get(2).
            final WallpaperItem item = wallpapers.get(position - (showHeader ? 1 : 0));
            ((TextView) holder.itemView.findViewById(R.id.live_name)).setText(item.getName());
            ((TextView) holder.itemView.findViewById(R.id.live_likes)).setText(String.valueOf(item.getLikes()));
            // GONE rather than INVISIBLE, so the mark takes no space when not applied.
            holder.itemView.findViewById(R.id.live_applied).setVisibility(isApplied(item) ? View.VISIBLE : View.GONE);
            bindThumb((ImageView) holder.itemView.findViewById(R.id.live_thumb), item);
            holder.itemView.setOnClickListener(v -> onWallpaperClick(item));
            // The subclass's result decides whether the long press is consumed.
            holder.itemView.setOnLongClickListener(v -> onWallpaperLongClick(item));
        }
    }
}
