/*
 * Grid adapter that reads the saved theme config JSON and collects each distinct first category
 * name, in order of first appearance, together with the preview of the first theme that carries
 * it. It shows these as cells with a name and an image. The two lists are filled together and read
 * by the same index. notifyDataSetChanged re-reads the config, so the grid follows a changed file.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The theme categories of the saved theme list, each shown with the preview of its first theme.
 * A cell's tag is its category name, which ThemeEachCategoryActivity lists. "Latest" is the
 * latest tab, not a category.
 */
class ThemeCategoryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Parallel to previews: entry i of each list belongs to the same category.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> previews = new ArrayList<>();

    ThemeCategoryAdapter(Context context) {
        this.context = context;
        load();
    }

    private void load() {
        // A LinkedHashMap keeps first-seen order and lets each name be added only once.
        Map<String, String> categories = new LinkedHashMap<>();
        try {
            JSONArray themes = new JSONObject(ThemeConfigService.readThemeConfig()).getJSONArray("themes");
            for (int i = 0; i < themes.length(); i++) {
                JSONObject theme = themes.getJSONObject(i);
                JSONArray category = theme.optJSONArray("category_name");
                JSONArray preview = theme.optJSONArray("theme_preview");
                // Only the first entry of category_name counts. Themes with no category, or whose
                // first category is Latest in any case, are skipped.
                if (category == null || category.length() == 0 || "Latest".equalsIgnoreCase(category.getString(0))) {
                    continue;
                }
                // The first theme met decides the preview, and later themes of the same category
                // change nothing. Example: theme A (Nature, a.jpg) then theme B (Nature, b.jpg)
                // give one Nature cell showing a.jpg.
                if (!categories.containsKey(category.getString(0))) {
                    // A theme with no preview array, or an empty one, stores null here instead of
                    // a URL.
                    categories.put(category.getString(0), preview != null && preview.length() > 0
                            ? ThemePrefs.encodeUrl(preview.getString(0)) : null);
                }
            }
        } catch (Exception e) {
            // On malformed or missing JSON, the categories read before the error are still shown,
            // because the map is copied into the lists after the catch.
            e.printStackTrace();
        }
        names.addAll(categories.keySet());
        previews.addAll(categories.values());
    }

    @Override
    public void notifyDataSetChanged() {
        // The lists are cleared first because load only appends. The base call comes after the
        // reload, so the grid redraws from the new lists.
        names.clear();
        previews.clear();
        load();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.category_name)).setText(names.get(position));
        ImageView image = (ImageView) convertView.findViewById(R.id.category_image);
        // A null preview means the first theme had no preview image, so the default drawable is
        // set directly without Picasso.
        if (previews.get(position) != null) {
            Picasso.with(context).load(previews.get(position)).placeholder(R.drawable.theme_default).into(image);
        } else {
            image.setImageResource(R.drawable.theme_default);
        }
        // The tag is the plain category name, which a click handler can read back from the cell.
        convertView.setTag(names.get(position));
        return convertView;
    }
}
