/*
 * Downloads a zipped theme catalogue in the background, stores its config text as a single line on
 * local storage, and later turns that stored text into a short list of themes to show.
 * onHandleIntent is the entry point: it resolves the catalogue URL, reuses or refreshes the cached
 * zip, extracts the config entry, overwrites the stored config, records its version, broadcasts,
 * and then refreshes a separate label config. The catalogue, wallpaper and tag URLs come from one
 * fetchConfigUrls call, which tries three servers in turn, and are cached together in
 * "store_pref_file" under one shared timestamp. loadThemeList and readThemeConfig read the file
 * that onHandleIntent writes, so they return nothing until one service run has succeeded.
 */
package com.welrovan.theme.store.config;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.da.config.net.AdIdProvider;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileSizeTask;
import com.welrovan.theme.store.util.FileUtils;
import com.midelor.util.NetworkUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService it handles each intent on one worker thread, one at a time, so the blocking
 * network and file work below runs off the main thread; the static helpers can also be called from
 * other threads.
 */
public class ThemeConfigService extends IntentService {

    public ThemeConfigService() {
        // The simple class name becomes the name of the worker thread.
        super(ThemeConfigService.class.getSimpleName());
    }


    /**
     * Copies in 8192-byte chunks until read returns -1, then flushes; exceptions are printed and
     * swallowed, so a failed copy still returns normally with whatever bytes were already written.
     */
    public static void copyStream(InputStream in, OutputStream out)
    {
        byte[] b = new byte[8192];
        BufferedInputStream bin = new BufferedInputStream(in, 8192);
        BufferedOutputStream bout = new BufferedOutputStream(out, 8192);
        int read;
        try {
            while ((read = bin.read(b, 0, 8192)) != -1) {
                bout.write(b, 0, read);
            }
            bout.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            try {
                // Closing the buffered wrappers also closes the caller's streams, so a caller's
                // own close afterwards is a second close of the same stream.
                bout.close();
                bin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at most three themes: the first candidate whose first category is "Latest", then up
     * to two random picks from the five most-liked candidates. A candidate is a theme whose local
     * file under FileUtils.themeDirName does not exist yet.
     */
    public static ArrayList<ThemeData> loadThemeList(){
        ArrayList<ThemeData> arrayData = new ArrayList<>();
        String config = null;
        try {
            config = readThemeConfig();
        }catch (Exception e){}

        // Null means the config file is missing or unreadable (the exception above is dropped) or
        // the file is empty, and the caller then gets an empty list.
        if(null == config){
            return arrayData;
        }

        ArrayList<ThemeData> tempArrayData = new ArrayList<>();
        try {
            JSONObject resultJ = new JSONObject(config);
            JSONArray themes = resultJ.getJSONArray("themes");
            JSONObject mTheme;
            ThemeData themeData
                    ;
            // getJSONArray throws when "theme_preview", "category_name" or "tag_category" is
            // missing, which exits to the catch below with arrayData still empty. One malformed
            // theme therefore empties the whole result.
            for(int i=0; i < themes.length(); i++){
                mTheme = themes.getJSONObject(i);
                themeData = new ThemeData();
                themeData.themeName = mTheme.optString("theme_name");
                themeData.imgFilePath = FileUtils.themeDirName;
                themeData.themeId = mTheme.optInt("theme_id");
                themeData.themeLike = mTheme.optInt("theme_like");
                themeData.zipSize = mTheme.optDouble("zip_size");
                // Only a prime_tag of exactly 1 marks the theme as selected; a missing key gives 0
                // and so false.
                themeData.selected = mTheme.optInt("prime_tag") == 1 ? true : false;
                themeData.themePreview.clear();
                JSONArray imageUrls = mTheme.getJSONArray("theme_preview");
                for(int m=0;m<imageUrls.length();m++){
                    String imageUrl = ThemePrefs.encodeUrl(imageUrls.getString(m));
                    themeData.themePreview.add(imageUrl);
                }
                // The first preview URL becomes the thumbnail; with no previews imgUrl keeps
                // whatever default ThemeData gives it.
                if(themeData.themePreview != null && !themeData.themePreview.isEmpty()){
                    themeData.imgUrl = themeData.themePreview.get(0);
                }
                themeData.categoryNames.clear();
                JSONArray categoryNames = mTheme.getJSONArray("category_name");
                for(int j=0;j<categoryNames.length();j++){
                    themeData.categoryNames.add(categoryNames.getString(j));
                }
                if(themeData.categoryNames != null && !themeData.categoryNames.isEmpty()){
                    // Only the first category is kept as categoryName, and that is the value the
                    // "Latest" check below compares.
                    themeData.categoryName = themeData.categoryNames.get(0);
                }
                themeData.themeTags.clear();
                JSONArray themeTags = mTheme.getJSONArray("tag_category");
                for(int n=0;n<themeTags.length();n++){
                    themeData.themeTags.add(themeTags.getString(n));
                }
                themeData.imgZipUrl = ThemePrefs.encodeUrl(mTheme.optString("zip_url"));
                themeData.isNewStyleTheme = true;
                themeData.isTestTheme = false;
                themeData.packageName = "com.welrovan.theme." + themeData.themeName;
                // The substring strips the prefix added on the line above, so filePath is just
                // themeName. For example, "Ocean" gives packageName "com.welrovan.theme.Ocean" and
                // checks the file themeDirName + "Ocean".
                String filePath = themeData.packageName.substring("com.welrovan.theme.".length());
                File themeImgFile = new File(themeData.imgFilePath + filePath);
                if(!themeImgFile.exists()){
                    // position keeps the theme's index in the JSON array, so gaps appear where
                    // themes were skipped.
                    themeData.position = i;
                    tempArrayData.add(themeData);
                }
            }
            // The match is case-insensitive, and the break keeps it to one theme even if several
            // are in the "Latest" category.
            for(ThemeData latest : tempArrayData){
                if("Latest".equalsIgnoreCase(latest.categoryName)){
                    arrayData.add(latest);
                    break;
                }
            }

            // This sorts most-liked first. With likes 10 and 30, compare(10, 30) returns 30 - 10 =
            // 20, which places the 30-like theme ahead.
            Collections.sort(tempArrayData, new Comparator() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    return ((ThemeData) o2).themeLike - ((ThemeData) o1).themeLike;
                }
            });
            // subList is a view, so the shuffle reorders the first five elements of tempArrayData
            // itself. The "Latest" theme added above can also be among them, and nothing prevents
            // it from being added twice.
            List<ThemeData> subtempdata = tempArrayData.subList(0,Math.min(5,tempArrayData.size()));
            Collections.shuffle(subtempdata);
            // With fewer than two candidates, fewer themes are added, and with none the result
            // holds at most the "Latest" theme.
            for(int i = 0; i < subtempdata.size() && i<2; ++i) {
                arrayData.add(subtempdata.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return arrayData;
    }

    /**
     * Only the first line is returned. That holds the whole config because readConfigFromZip joins
     * lines without separators. A missing file throws FileNotFoundException to the caller.
     */
    public static String readThemeConfig() throws IOException {
        String themeConfigPath = FileUtils.themeDirName + "theme_config_new2";

        File file = new File(themeConfigPath);

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine();
        } finally {
            // Ignore all the exceptions in closing the resource
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    private String getThemeConfigUrl() {
        SharedPreferences prefs = getSharedPreferences("store_pref_file",
                Context.MODE_MULTI_PROCESS);
        String cfgUrl = prefs.getString("theme_cfg_url", "");
        long lastReqTime;
        if (!TextUtils.isEmpty(cfgUrl)) {
            lastReqTime = prefs.getLong("last_req_service_cfg", -1);
            // don't request new url in 2 days
            if (System.currentTimeMillis() - lastReqTime < 172800000L) {
                return cfgUrl;
            }
            // Clearing the value makes the check below true, so an expired URL is always fetched
            // again.
            cfgUrl = null;
        }
        if (TextUtils.isEmpty(cfgUrl)) {
            String[] cfgUrls = fetchConfigUrls(getApplicationContext());
            cfgUrl = cfgUrls[0];
            // commit writes synchronously, which is acceptable on the worker thread. If every
            // server failed, slot 0 may be null or empty and is stored that way; onHandleIntent
            // then falls back to its fixed URL.
            prefs.edit()
                    .putString("theme_cfg_url", cfgUrl)
                    .putString("wallpaper_cfg_url", cfgUrls[1])
                    .putString("tab_cfg_url", cfgUrls[2])
                    .putLong("last_req_service_cfg", System.currentTimeMillis())
                    .commit();
        }
        return cfgUrl;
    }

    public static String getThemeLabelConfigPath(){
        return FileUtils.themeDirName + "theme_label_config";
    }

    /**
     * Like readThemeConfig, this returns only the first line of the label file, or throws if the
     * file is absent.
     */
    public static String readThemeLabelConfig() throws IOException {
        String labelConfigPath = FileUtils.themeDirName + "theme_label_config";

        File file = new File(labelConfigPath);

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            return reader.readLine();
        } finally {
            // Ignore all the exceptions in closing the resource
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    /**
     * This follows the same caching rule as getThemeConfigUrl but returns slot 2 and saves with
     * apply. Both methods share "last_req_service_cfg", so a fetch by either one restarts the
     * two-day window for all three URLs.
     */
    private String getTabConfigUrl() {
        SharedPreferences prefs = getSharedPreferences("store_pref_file",
                Context.MODE_MULTI_PROCESS);
        String cfgUrl = prefs.getString("tab_cfg_url", "");
        long lastReqTime;
        if (!TextUtils.isEmpty(cfgUrl)) {
            lastReqTime = prefs.getLong("last_req_service_cfg", -1);
            // don't request new url in 2 days
            if (System.currentTimeMillis() - lastReqTime < 172800000L) {
                return cfgUrl;
            }
            cfgUrl = null;
        }
        if (TextUtils.isEmpty(cfgUrl)) {
            String[] cfgUrls = fetchConfigUrls(getApplicationContext());
            cfgUrl = cfgUrls[2];
            prefs.edit()
                    .putString("theme_cfg_url", cfgUrls[0])
                    .putString("wallpaper_cfg_url", cfgUrls[1])
                    .putString("tab_cfg_url", cfgUrl)
                    .putLong("last_req_service_cfg", System.currentTimeMillis())
                    .apply();
        }
        return cfgUrl;
    }

    /**
     * Downloads the label JSON and requires "data" to contain the "Style", "Shape", "Color" and
     * "Life" arrays; if any is missing, a JSONException is printed and nothing is written. The
     * file is written when it was just created or when its stored version is lower. For example,
     * stored 3 and remote 4 writes, while remote 3 skips.
     */
    private void updateThemeLabelConfig(Context context, String cfgUrl) {
        String labelConfig = null;
        int labelConfigVersion = 0;
        File labelConfigFile = null;

        String historyLabelConfig = null;
        int historyLabelConfigVersion = 0;
        boolean tabPath = true;
        try {
            labelConfig = NetworkUtils.httpGet(cfgUrl, new Bundle());
            JSONObject resultObject = new JSONObject(labelConfig);
            JSONObject dataObject = resultObject.getJSONObject("data");
            JSONArray styleArray = dataObject.getJSONArray("Style");
            JSONArray shapeArray = dataObject.getJSONArray("Shape");
            JSONArray colorArray = dataObject.getJSONArray("Color");
            JSONArray lifeArray = dataObject.getJSONArray("Life");
            labelConfigVersion = resultObject.optInt("config_version");
            String themeLabelConfig = getThemeLabelConfigPath();
            labelConfigFile = new File(themeLabelConfig);
            if (!labelConfigFile.exists()) {
                labelConfigFile.getParentFile().mkdirs();
                labelConfigFile.createNewFile();
                // A false value marks a freshly created file, so it is filled even when the remote
                // config_version is 0 or absent.
                tabPath = false;
            } else {

                try {
                    historyLabelConfig = readThemeLabelConfig();
                } catch (Exception e) {
                }

                // An unreadable or unparsable stored file leaves the history version at 0, so any
                // positive remote version replaces it.
                if (!TextUtils.isEmpty(historyLabelConfig)) {
                    try {
                        JSONObject historyLabelJSONObject = new JSONObject(historyLabelConfig);
                        historyLabelConfigVersion = historyLabelJSONObject
                                .optInt("config_version");
                    } catch (Exception e) {
                    }

                }

            }
            if (historyLabelConfigVersion < labelConfigVersion || !tabPath) {
                writeToFile(labelConfig, labelConfigFile);

                saveLabelVersion(this, labelConfigVersion);
                // The broadcast is sent only after the file and version are saved, so receivers
                // read the new label config.
                broadcastThemeDownloadLabel(context);
            }

        } catch (IOException e) {
            e.printStackTrace();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tries three servers in order and stops at the first whose reply has a non-empty "theme_cfg".
     * The array always has three slots: theme, wallpaper and tag URL. If all attempts fail, the
     * slots hold the last parsed values, which can be empty strings, or null if no reply ever
     * parsed.
     */
    public static String[] fetchConfigUrls(Context context) {

        Bundle extras = new Bundle();
        // The advertising id and an empty country travel as request parameters in the extras
        // bundle passed to httpGet.
        extras.putString("gaid", AdIdProvider.getAdvertisingId(context));
        extras.putString("country", "");

        String resultThemeCfg = null;
        String resultWallpaperCfg = null;
        String resultTabCfg = null;

        try {
            JSONObject jsonObject = new JSONObject(
                    NetworkUtils.httpGet(ThemePrefs.serverUrl(context, "http://www.config-server.example/cfg/get_new_cfg_zip.php"), extras)
            );
            resultThemeCfg = jsonObject.optString("theme_cfg");
            resultWallpaperCfg = jsonObject.optString("wallpaper_cfg");
            resultTabCfg = jsonObject.optString("theme_tag_cfg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(resultThemeCfg)) {
            return new String[] {resultThemeCfg,resultWallpaperCfg,resultTabCfg};
        }
        try {
            JSONObject jsonObject = new JSONObject(
                    NetworkUtils.httpGet(ThemePrefs.serverUrl(context, "http://203.0.113.10/cfg/get_new_cfg_zip.php"), extras)
            );
            resultThemeCfg = jsonObject.optString("theme_cfg");
            resultWallpaperCfg = jsonObject.optString("wallpaper_cfg");
            resultTabCfg = jsonObject.optString("theme_tag_cfg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(resultThemeCfg)) {
            return new String[] {resultThemeCfg,resultWallpaperCfg,resultTabCfg};
        }

        try {
            JSONObject jsonObject = new JSONObject(
                    NetworkUtils.httpGet(ThemePrefs.serverUrl(context, "http://203.0.113.11/cfg/get_new_cfg_zip.php"), extras)
            );
            resultThemeCfg = jsonObject.optString("theme_cfg");
            resultWallpaperCfg = jsonObject.optString("wallpaper_cfg");
            resultTabCfg = jsonObject.optString("theme_tag_cfg");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new String[] {resultThemeCfg,resultWallpaperCfg,resultTabCfg};
    }

    /**
     * FileWriter is opened without append, so the file's previous content is always replaced in
     * full.
     */
    private void writeToFile(String content, File labelConfigFile) throws IOException {

        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(labelConfigFile));
            bufferedWriter.write(content);
            bufferedWriter.flush();
        } finally {// Make sure that the resources are closed
            bufferedWriter.close();
        }

    }

    private void broadcastThemeDownloadLabel(Context context) {
        Intent intent = new Intent();
        // The action is prefixed with the app's package name, so receivers must register for that
        // exact prefixed string.
        intent.setAction(context.getPackageName() + ".action_theme_download_label");
        getApplication().sendBroadcast(intent);
    }

    public static void setThemeNew(Context context, boolean value){
        final SharedPreferences prefs = context.getSharedPreferences(
                "store_pref_file", Context.MODE_MULTI_PROCESS);
        // THEME_NEW lives in "store_pref_file", not in the default preferences that hold the
        // version numbers.
        prefs.edit().putBoolean("THEME_NEW", value).commit();
    }


    private static void saveLabelVersion(Context context, int labelConfigVersion) {
        // The label version goes to the default preferences, separate from the
        // "extra_theme_version" stored by onHandleIntent.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("extra_theme_label_version", labelConfigVersion).commit();
    }

    /**
     * Starts the service with the action that onHandleIntent requires and passes the last stored
     * catalogue version as an extra. Any failure from startService is printed rather than thrown
     * to the caller.
     */
    public static void requestThemeConfig(Context context) {
        int themeVersion = PreferenceManager.getDefaultSharedPreferences(context).getInt(
                "extra_theme_version", 0);
        Intent i = new Intent(context, ThemeConfigService.class);
        i.setAction("com.welrovan.theme.ACTION_GET_THEME_CONFIG");
        i.putExtra("extra_theme_version", themeVersion);
        try {
            context.startService(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every file entry and reads any entry whose name ends with either config file name. If
     * both are present, the one enumerated last wins. Lines are concatenated with no separators,
     * and any error or a missing match returns an empty string.
     */
    private String readConfigFromZip(File file){
        String configText = "";
        ZipFile zipFile = null;
        try{
            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()){
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String entryName = entry.getName();
                if(!entryName.endsWith("Themes_cfg_foreign.txt") && !entryName.endsWith("Themes_cfg_cn.txt") ){
                    continue;
                }
                InputStream entryConfigStream = zipFile.getInputStream(entry);
                if(entryConfigStream != null){
                    BufferedReader br = new BufferedReader(new InputStreamReader(entryConfigStream,"UTF-8"));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while((line = br.readLine()) != null){
                        sb.append(line);
                    }
                    configText = sb.toString();
                }
            }
        }catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    // Closing the ZipFile also closes the entry stream opened above.
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return configText;
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with no action or another action are ignored, so only requestThemeConfig's
        // action triggers the work.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (!"com.welrovan.theme.ACTION_GET_THEME_CONFIG".equals(action)) {
            return;
        }

        try{

        String cfgUrl = getThemeConfigUrl();
        if (TextUtils.isEmpty(cfgUrl)) {
            // An empty result from the URL cache or fetch falls back to a fixed catalogue zip.
            cfgUrl = ThemePrefs.serverUrl(this, "http://theme-store.example/theme_wallpaper/Themes_cfg_cn.zip");
        }

        String config = "";
        URL urlFile = new URL(cfgUrl);
        URLConnection ucon = null;
        try{
            ucon = urlFile.openConnection();
            // The zip is cached at a fixed path in the cache directory and reused across runs.
            File zipCacheFile = new File(getCacheDir()+File.separator+"theme.zip");
            long bytesCopied = 0;
            if(ucon != null){
                int length = ucon.getContentLength();
                if(!zipCacheFile.exists()){
                    zipCacheFile.createNewFile();
                }
                // When the cached file's size equals the reported Content-Length, the download is
                // skipped and the cached zip is read again. A server that does not report a length
                // gives -1 here.
                if(zipCacheFile.exists() && FileSizeTask.getFileSize(zipCacheFile) == length){

                }else{
                    FileOutputStream  fos = new FileOutputStream(zipCacheFile);
                    InputStream is = ucon.getInputStream();
                    copyStream(is, fos);
                    if (bytesCopied != length && length != -1){
                        Log.e("ThemeConfigService", "Download incomplete bytesCopied=" + bytesCopied + ", length" + length);
                    }
                    fos.close();
                }
            }
            // If connecting, downloading or reading fails, config stays an empty string.
            config = readConfigFromZip(zipCacheFile);
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty or invalid config makes this throw. The outer catch then ends the run before
        // anything is written, so the previously stored config survives.
        JSONObject configJ = new JSONObject(config);
        int configVersion = configJ.optInt("config_version");

            String themeLabelConfigPath = FileUtils.themeDirName + "theme_config_new2";
            File themeLabelConfigFile = new File(themeLabelConfigPath);
            if (!themeLabelConfigFile.exists()) {
                // Parent directories are created first so that createNewFile does not fail on a
                // fresh install.
                themeLabelConfigFile.getParentFile().mkdirs();
                themeLabelConfigFile.createNewFile();
            } else {
                String tempThemeLabelConfig = null;
                try {
                    tempThemeLabelConfig = readThemeConfig();
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(tempThemeLabelConfig)) {
                    try {
                        JSONObject tempThemeLabelJSONObject = new JSONObject(tempThemeLabelConfig);
                        int tempLabelVersion = tempThemeLabelJSONObject.optInt("config_version");
                    } catch (Exception e) {
                    }
                }
            }

            // The new flag is set and the stored config is overwritten on every successful parse,
            // whatever version the old file had.
            setThemeNew(this,true);
            writeToFile(config, themeLabelConfigFile);

            PreferenceManager.getDefaultSharedPreferences(this).edit().
                    putInt("extra_theme_version", configVersion).commit();

        // A config without "themes" throws here after the file is already written, which skips the
        // broadcast and the label update below.
        JSONArray themes = configJ.getJSONArray("themes");
        JSONObject theme;
        for(int i=0; i < themes.length(); i++){
            theme = themes.getJSONObject(i);
            String url = theme.optString("theme_preview");
            String packagename = theme.optString("package_name");
        }
        Intent intent1 = new Intent();
        // The action string is used exactly as written and is not built from the package name like
        // the label broadcast.
        intent1.setAction("com.welrovan.themeaction_uninstalled_theme");
        getApplication().sendBroadcast(intent1);

        // The label refresh runs last on the same worker thread; its own errors are printed inside
        // updateThemeLabelConfig.
        updateThemeLabelConfig(getApplicationContext(), getTabConfigUrl());


        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
