/*
 * Fetches the list JSON over HTTP in the background and checks that it parses before overwriting
 * the cached copy. It then passes the parsed list to the listener on the main thread. A failed
 * fetch, parse or write falls back to the cached file, and a cache that is missing or unparseable
 * gives an empty list. setListener must run before execute, since it also sets the context that
 * doInBackground uses.
 */
package com.tortadex.wallpaper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.midelor.util.NetworkUtils;
import com.tortadex.LiveEffectConfig;
import com.tortadex.utils.FileUtils;
import com.welrovan.theme.ThemePrefs;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the online live wallpaper list ({"wallpapers":[...]}, as LiveEffectConfig parses it) from
 * the store server and keeps a copy; without a network the last copy is used.
 */
public class WallpaperLoadTask extends AsyncTask<Void, Void, ArrayList<WallpaperItem>> {
    public interface LoadListener {
        Context getContext();

        void onLoaded(ArrayList<WallpaperItem> wallpapers);
    }

    /**
     * Passed through ThemePrefs.serverUrl before every request.
     */
    static final String LIST_URL = "http://203.0.113.10/live_wallpaper_app/wallpaper_list.json";

    private LoadListener listener;
    private Context context;

    public void setListener(LoadListener listener) {
        this.listener = listener;
        this.context = listener.getContext().getApplicationContext();
    }

    static File cacheFile(Context context) {
        return new File(LiveEffectConfig.getDataDir(context), "wallpaper_list.json");
    }

    @Override
    protected ArrayList<WallpaperItem> doInBackground(Void... params) {
        String json = null;
        try {
            json = NetworkUtils.httpGet(ThemePrefs.serverUrl(context, LIST_URL), new Bundle());
            // The result is dropped: this call only throws on bad JSON, so an unreadable answer
            // never replaces the cache.
            LiveEffectConfig.parseWallpapers(json);
            FileUtils.writeString(cacheFile(context).getPath(), json);
        } catch (Exception e) {
            e.printStackTrace();
            // Also runs when writing the cache fails, reading back whatever copy is on disk.
            json = FileUtils.readString(cacheFile(context).getPath());
        }
        try {
            return LiveEffectConfig.parseWallpapers(json);
        } catch (Exception e) {
            // An empty list rather than null, so onLoaded always gets a list.
            return new ArrayList<>();
        }
    }

    @Override
    protected void onPostExecute(ArrayList<WallpaperItem> wallpapers) {
        if (listener != null) {
            listener.onLoaded(wallpapers);
        }
    }
}
