/*
 * Fetches the online wallpaper configuration in the background and provides helpers that read it
 * back. requestConfigUpdate starts the service with the last stored config version. onHandleIntent
 * then works out the config URL, which is kept for two days in "store_pref_file" and otherwise
 * refreshed through ThemeConfigService. It downloads a zip into the cache directory, pulls the
 * config text out of it, stores its "config_version" in the default preferences, writes the text
 * under WallpaperFiles.wallpaperRoot and broadcasts to its own package. pickRandomWallpapers reads
 * the stored config through WallpaperFiles and returns up to three checked entries, and
 * downloadBitmap fetches and saves a single image.
 */
package com.welrovan.theme.store.config;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import com.jallevia.launcher.theme.store.util.WallpaperUtil;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.themedata.WallpaperData;
import com.welrovan.theme.store.util.FileSizeTask;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.model.x.launcher.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class WpaperConfigService extends IntentService {
    /**
     * onHandleIntent requires this action and ignores intents that carry any other action.
     */
    private static final String ACTION_GET_WALLPAPER_CFG
            = "com.kk.launcher.ACTION_GET_THEME_CONFIG";

    /**
     * Serves both as the intent extra key and as the default-preferences key that holds the last
     * parsed "config_version".
     */
    private static final String EXTRA_VERSION_NEW
            = "new_wallpaper_version";

    /**
     * IntentService needs a no-argument constructor; the name passed here labels its worker
     * thread.
     */
    public WpaperConfigService() {
        super("WpaperConfigService");
    }

    /**
     * Returns at most three randomly chosen wallpapers whose isChecked flag is set, or an empty
     * list when no config text is stored.
     */
    public static ArrayList<WallpaperData> pickRandomWallpapers(Context context) {
        ArrayList<WallpaperData> recommends = new ArrayList<WallpaperData>();

        String config = WallpaperFiles.readConfigFile(context);
        if (config == null || config.length() == 0) {
            return recommends;
        }

        List<WallpaperData> themes = WallpaperFiles.parseWallpapers(config);

        // The cast requires parseWallpapers to return an ArrayList, otherwise a ClassCastException
        // is thrown; checkedList and themes are one list, so the removals below filter themes as
        // well.
        ArrayList<WallpaperData> checkedList = (ArrayList<WallpaperData>) themes;
        Iterator<WallpaperData> iterator = checkedList.iterator();
        while (iterator.hasNext()) {
            WallpaperData wallpaper = iterator.next();
            if (!wallpaper.isChecked) {
                iterator.remove();
            }
        }

        // Shuffling themes reorders checkedList because both names refer to the same list; the
        // loop then takes the first three, so five checked entries yield three random ones.
        Collections.shuffle(themes);
        for (int i = 0; i < checkedList.size(); i++) {
            if (i >= 3) {
                break;
            }
            recommends.add(checkedList.get(i));
        }
        return recommends;
    }

    @SuppressLint("ApplySharedPref")
    private String getWallpaperConfigUrl() {
        String url;
        String tabUrl;
        String wallpaperUrl;
        SharedPreferences preferences = getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS);

        wallpaperUrl = preferences.getString("wallpaper_cfg_url", "");
        if (!TextUtils.isEmpty(wallpaperUrl)) {
            long now = System.currentTimeMillis();
            long lastReqTime = preferences.getLong("last_req_service_cfg", -1);
            if ((now - lastReqTime) < 2 * 24 * 60 * 60 * 1000) {
                return wallpaperUrl;
            }
            // Clearing the stale value forces the refresh branch below.
            wallpaperUrl = null;
        }

        if (TextUtils.isEmpty(wallpaperUrl)) {
            // Index order used here: 0 is the theme URL, 1 the wallpaper URL and 2 the tab URL;
            // all three are written together so the single timestamp covers each of them.
            String[] urls = ThemeConfigService.fetchConfigUrls(getApplicationContext());
            wallpaperUrl = urls[1];
            url = urls[0];
            tabUrl = urls[2];
            preferences.edit()
                    .putString("theme_cfg_url", url)
                    .putString("wallpaper_cfg_url", wallpaperUrl)
                    .putString("tab_cfg_url", tabUrl)
                    .putLong("last_req_service_cfg", System.currentTimeMillis())
                    .commit();
        }

        return wallpaperUrl;
    }

    /**
     * Only "http" URIs are fetched, and any other scheme returns null. The saved name is the last
     * path segment without its extension, so "/img/sea.jpg" is saved as "sea.png".
     */
    public static Bitmap downloadBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;

        if (uri.getScheme().equals("http")) {
            InputStream inputStream = null;
            HttpURLConnection connection = null;
            String fileName = uri.getPath();
            int splitIndex = fileName.lastIndexOf(".");
            int start = fileName.lastIndexOf("/") + 1;
            // When there is no dot after the last slash, as in "/img/sea" (start 5, splitIndex
            // -1), the full path is kept as the name.
            if (start <= splitIndex) {
                fileName = fileName.substring(start, splitIndex);
            }

            try {
                Pair<InputStream, HttpURLConnection> pair = WallpaperUtil.readWallpaper(context, uri);
                inputStream = pair.first;
                connection = pair.second;
                bitmap = BitmapFactory.decodeStream(inputStream);

                WallpaperFiles.saveNetBitmap(bitmap, fileName + ".png");
            } catch (Exception e) {
                Toast.makeText(context, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) { }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return bitmap;
    }

    /**
     * Starts this service explicitly within the package and passes the stored version, which is 0
     * when none has been saved.
     */
    public static void requestConfigUpdate(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int newVersion = preferences.getInt(EXTRA_VERSION_NEW, 0);

        Intent intent = new Intent(context, WpaperConfigService.class);
        intent.setPackage(context.getPackageName());
        intent.setAction(ACTION_GET_WALLPAPER_CFG);
        intent.putExtra(EXTRA_VERSION_NEW, newVersion);
        context.startService(intent);
    }

    /**
     * Returns the text of the last zip entry whose name ends with one of the two config names. It
     * returns "" when the zip cannot be opened or has no such entry.
     */
    private String readConfigFromZip(File zipFile) {
        String configString = "";
        ZipFile zf = null;
        try {
            zf = new ZipFile(zipFile);
        } catch (ZipException zex) {
            zex.printStackTrace();
            return configString;
        } catch (IOException e1) {
            e1.printStackTrace();
            return configString;
        } catch (IllegalArgumentException iaex) {
            iaex.printStackTrace();
            return configString;
        }

        try {
            for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                if (entry.isDirectory()) {  //是目录
                    continue;
                }
                String zipEntryName = entry.getName();
                if (zipEntryName.endsWith("Wallpapers_cfg_cn.txt")
                        || zipEntryName.endsWith("Wallpapers_cfg_foreign.txt")) {
                    InputStream in = zf.getInputStream(entry);
                    if (in != null) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        StringBuffer configsBuffer = new StringBuffer();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // readLine strips line terminators, so the lines are joined with no
                            // separator between them.
                            configsBuffer.append(line);
                        }
                        configString = configsBuffer.toString();
                    }
                }
            }
        } catch (ZipException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        return configString;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (!ACTION_GET_WALLPAPER_CFG.equals(action)) {
            return;
        }

        try {
            intent.getIntExtra(EXTRA_VERSION_NEW, 0);

            String string = getWallpaperConfigUrl();
            String wallpaperUrl = string;
            if (TextUtils.isEmpty(wallpaperUrl)) {
                // When no config URL is available, a default URL passed through
                // ThemePrefs.serverUrl is used instead.
                wallpaperUrl = ThemePrefs.serverUrl(this, "http://wallpaper-config.example/theme_wallpaper/Wallpapers_cfg_cn.zip");
            }

            // Download the config zip to the cache and read the config text from it
            String configString = "";
            URL url = new URL(wallpaperUrl);

            try {
                URLConnection con = url.openConnection();
                // The cached zip is kept between runs and is downloaded again only when the size
                // check below fails.
                final File file = new File(getCacheDir() + File.separator + "wallpaper.zip");

                if (con != null) {
                    int length = con.getContentLength();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // The download happens when FileSizeTask.getFileSize differs from the content
                    // length, which is -1 when the server does not report one, so the sizes then
                    // never match.
                    if (!file.exists() || FileSizeTask.getFileSize(file) != length) {
                        FileOutputStream fos = new FileOutputStream(file);
                        ThemeConfigService.copyStream(con.getInputStream(), fos);
                        if (0 != length && length != -1) {
                            Log.e("WpaperConfigService", "Download incomplete bytesCopied=0, length" + length);
                        }
                        fos.close();
                    }
                }

                // The zip is read even when the download was skipped, so the cached copy is
                // parsed.
                configString = readConfigFromZip(file);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty result (bad zip, no matching entry or a download error) ends the run
            // without touching preferences or broadcasting.
            if (configString == null || configString.length() == 0) {
                return;
            }

            // If the text fails to parse or lacks config_version, 0 is stored as the version.
            int versionOnline = 0;
            try {
                JSONObject jsonObject = new JSONObject(configString);
                versionOnline = jsonObject.getInt("config_version");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit()
                    .putInt(EXTRA_VERSION_NEW, versionOnline)
                    .commit();

            try {
                // Parent directories are created first because the FileOutputStream constructor
                // does not create them.
                File file = new File(WallpaperFiles.wallpaperRoot + "/wallpaper_cfg_new");
                file.getParentFile().mkdirs();
                FileOutputStream fos1 = new FileOutputStream(file);
                fos1.write(configString.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The broadcast is limited to this package, so only its own receivers learn that new
            // config is available.
            Intent intentBroadCast = new Intent();
            intentBroadCast.setAction("com.welrovan.theme_WALLPAPER_ONLINE_ACTION");
            intentBroadCast.setPackage(getPackageName());
            getApplication().sendBroadcast(intentBroadCast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
