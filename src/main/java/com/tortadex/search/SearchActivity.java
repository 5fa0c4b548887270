/*
 * Keeps a static copy of the wallpaper list, set by setWallpapers and emptied by release. search
 * filters it on every keystroke and once at start. start passes the first query as an extra, and
 * onCreate puts it in the text box and lists its matches, so the screen opens already filtered.
 * Because the list is static, every search screen sees whatever list was set last.
 */
package com.tortadex.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.model.x.launcher.R;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the live wallpaper list the store loaded, by name, category or tab, as the user
 * types; a category page opens it with the category as the query.
 */
public class SearchActivity extends AppCompatActivity {
    private static final String EXTRA_QUERY = "search_query";
    /**
     * Static so it can be filled before the activity exists; setWallpapers copies the list, so
     * later changes to the caller's list don't show here.
     */
    private static ArrayList<WallpaperItem> wallpapers = new ArrayList<>();

    private WallpaperRecyclerView results;

    public static void start(Context context, String query) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        if (!(context instanceof android.app.Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context
            // that isn't an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The list to search, kept until the store's live wallpaper page closes.
     */
    public static void setWallpapers(List<WallpaperItem> list) {
        wallpapers = new ArrayList<>(list);
    }

    public static void release() {
        wallpapers = new ArrayList<>();
    }

    /**
     * The wallpapers whose name, category or a tab holds the query, ignoring case; all of them
     * for an empty query.
     */
    public static ArrayList<WallpaperItem> search(List<WallpaperItem> list, String query) {
        ArrayList<WallpaperItem> found = new ArrayList<>();
        // A null or blank query becomes empty and matches every item. The query is trimmed and
        // lowercased once, and each text is lowercased per match, both with Locale.ROOT so
        // matching doesn't change with the device language.
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (WallpaperItem item : list) {
            if (q.isEmpty() || matches(item.getName(), q) || matches(item.getCategory(), q)) {
                found.add(item);
                continue;
            }
            String[] tabs = item.getTabs();
            // Tabs are checked only when name and category missed, and the break stops at the
            // first matching tab, so each item is added at most once; e.g. "sea" finds an item
            // named "Seaside" without looking at its tabs.
            for (int i = 0; tabs != null && i < tabs.length; i++) {
                if (matches(tabs[i], q)) {
                    found.add(item);
                    break;
                }
            }
        }
        return found;
    }

    private static boolean matches(String text, String query) {
        return !TextUtils.isEmpty(text) && text.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_search_activity);
        results = (WallpaperRecyclerView) findViewById(R.id.search_results);
        results.setShowHeader(false);
        results.setShowFooter(false);
        EditText input = (EditText) findViewById(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                results.setWallpapers(search(wallpapers, s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        String query = getIntent().getStringExtra(EXTRA_QUERY);
        // setText fires the watcher above, which already lists the matches; the next line searches
        // again with the raw extra, where null also gives the full list.
        input.setText(query == null ? "" : query);
        results.setWallpapers(search(wallpapers, query));
    }
}
