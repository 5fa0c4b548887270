/*
 * Shows categories in a two-column grid. categoriesOf groups a wallpaper list into CategoryItems,
 * and setCategories replaces the list and refreshes the adapter. The inner adapter binds each cell
 * to a name with its count, a thumbnail loaded with Picasso, and a tap that opens SearchActivity
 * with the category name. The view owns the list, and the list changes only through setCategories.
 */
package com.tortadex.category;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.tortadex.search.SearchActivity;
import com.tortadex.wallpaper.WallpaperItem;
import com.welrovan.theme.ThemePrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live wallpaper categories in two columns; a tap lists the category's wallpapers.
 */
public class CategoryRecycleView extends RecyclerView {
    private final List<CategoryItem> categories = new ArrayList<>();

    public CategoryRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 2));
        setAdapter(new CategoryAdapter());
    }

    /**
     * The categories of a wallpaper list in first-seen order, each with its first thumbnail.
     */
    public static ArrayList<CategoryItem> categoriesOf(List<WallpaperItem> wallpapers) {
        // LinkedHashMap keeps first-seen order. For example, categories A, B, A give [A(2), B(1)],
        // and A uses the first wallpaper's thumbnail.
        Map<String, CategoryItem> byName = new LinkedHashMap<>();
        for (WallpaperItem item : wallpapers) {
            // Wallpapers with a null or empty category are skipped and counted nowhere.
            if (TextUtils.isEmpty(item.getCategory())) {
                continue;
            }
            CategoryItem category = byName.get(item.getCategory());
            if (category == null) {
                category = new CategoryItem(item.getCategory(), item.getThumbUrl());
                byName.put(item.getCategory(), category);
            }
            category.setCount(category.getCount() + 1);
        }
        return new ArrayList<>(byName.values());
    }

    public void setCategories(List<CategoryItem> list) {
        // Copies the elements, so later changes to the caller's list do not reach the grid until
        // it is set again.
        categories.clear();
        categories.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    class CategoryAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return categories.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.category_grid_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final CategoryItem category = categories.get(position);
            ((TextView) holder.itemView.findViewById(R.id.category_name))
                    .setText(category.getName() + " (" + category.getCount() + ")");
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.category_image);
            String url = category.getThumbUrl();
            // Only URLs starting with "http" are loaded. Spaces become %20 before
            // ThemePrefs.serverUrl builds the final address, and any other value shows the default
            // image.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Picasso.with(getContext()).load(ThemePrefs.serverUrl(getContext(), url.replace(" ", "%20")))
                        .placeholder(R.drawable.ic_wallpaper_default_images).into(image);
            } else {
                image.setImageResource(R.drawable.ic_wallpaper_default_images);
            }
            // The click opens the search for the category bound to this position.
            holder.itemView.setOnClickListener(v -> SearchActivity.start(getContext(), category.getName()));
        }
    }
}
