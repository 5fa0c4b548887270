/*
 * Lists the downloadable themes of one category, taken from the intent extra, in a grid.
 * loadThemes parses the cached theme config JSON, drops themes whose folder already exists on
 * disk, keeps those whose first category name matches, and refills the same list the
 * ThemeLatestAdapter was built on. refresh can show a loading dialog with a 10 second timeout
 * before it reloads and notifies the adapter. The install and uninstall broadcast receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.model.x.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeEachCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout closeButton;
    private TextView titleText;
    private String category;
    private GridView gridView;
    private List<ThemeData> themes;
    private String jsonData;
    private ThemeLatestAdapter adapter;
    private BroadcastReceiver receiver;
    private ProgressDialog progressDialog;
    /**
     * Never reset, so positions keep rising across reloads: three new themes get 0, 1 and 2 on the
     * first load and 3, 4 and 5 after a refresh.
     */
    private int newThemeCount = 0;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the theme and wallpaper directories exist before any
        // layout or adapter work starts.
        WallpaperFiles.ensureDirectories();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_each_category_activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorAccent));
        }

        closeButton = (LinearLayout) findViewById(R.id.finish_icon);
        titleText = (TextView) findViewById(R.id.wallpaper_each_category_title_text);
        gridView = (GridView) findViewById(R.id.photo_grid);

        Intent intent = getIntent();
        // If this extra is missing, category is null and category.trim() in loadThemes throws
        // inside its try block, which is caught and leaves the grid empty.
        category = (String)intent.getSerializableExtra("wallpaper_data");
        titleText.setText(category);

        // Fills themes before the adapter exists; the adapter is then built on this same list
        // object, which later reloads clear and refill in place.
        loadThemes();
        closeButton.setOnClickListener(this);

        if (adapter != null) {
            adapter.release();
        }
        adapter = new ThemeLatestAdapter(this, themes);
        adapter.setLowQuality(true);
        gridView.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_online));
        gridView.setAdapter(adapter);

        // One receiver takes both actions through two registrations; the single unregisterReceiver
        // call in onDestroy removes both.
        receiver = new ThemeCategoryReceiver(this);
        IntentFilter intent_filter = new IntentFilter();
        intent_filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        registerReceiver(receiver, intent_filter);
        registerReceiver(receiver, new IntentFilter("com.welrovan.themeaction_installed_theme"));

        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_category_para");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list the adapter shares before the adapter is released.
        if (themes != null) {
            themes.clear();
        }

        if (adapter != null) {
            adapter.release();
        }

        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.finish_icon) {
            finish();
        }
    }

    static void dismissLoading(ThemeEachCategoryActivity activity) {
        if(activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    boolean initialized;

    /**
     * The do/while(false) block exists only so that break can skip the dialog setup; the reload
     * after it runs in every case.
     */
    public void refresh() {
        do {
            // A dialog appears only the first time, because progressDialog is never set back to
            // null, and only while no config has been read and the list is empty.
            if(progressDialog != null || jsonData != null || themes.size() != 0) {
                break;
            }
            if(!ThemePrefs.isNetworkConnected(this)) {
                Toast.makeText(this, "Network is not available, please check", Toast.LENGTH_SHORT).show();
                break;
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // After 10 seconds the dialog is dismissed regardless, and a timeout toast shows if
            // the reload still found no themes.
            handler.postDelayed(new Runnable() {


                @Override
                public void run() {
                    dismissLoading(ThemeEachCategoryActivity.this);
                    if (themes != null && themes.size() <= 0) {
                        Toast.makeText(ThemeEachCategoryActivity.this, "Time out, please check later", Toast.LENGTH_SHORT).show();
                    }
                }
            }, 10000);
        } while(false);
        // Reloads whether or not the dialog was shown, so a config fetched in the meantime reaches
        // the grid through notifyDataSetChanged.
        loadThemes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Closes the dialog at once when this reload found config data, without waiting for the
        // timeout.
        if (progressDialog != null && progressDialog.isShowing() && jsonData != null && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void loadThemes() {
        // Clears rather than replaces the list so the adapter, which holds this instance, sees the
        // new contents.
        if ( themes != null)
            themes.clear();
        else
            themes = new ArrayList<ThemeData>();

        jsonData = null;
        try {
            // Any read failure is swallowed and leaves jsonData null, which skips parsing and
            // leaves the list empty.
            jsonData = ThemeConfigService.readThemeConfig();

        } catch (Exception e) {
        }

        if (jsonData != null) {
            List<ThemeData> tmpData = new ArrayList<ThemeData>();

            // Items are collected in tmpData first, so a parse error anywhere, such as a missing
            // "theme_preview" or "category_name" array, which getJSONArray rejects, leaves themes
            // empty rather than half filled.
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray array = jsonObject.getJSONArray("themes");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ThemeData item = new ThemeData();
                    item.themeName = obj.optString("theme_name");
                    // imgFilePath is the shared theme directory; the theme name is appended to it
                    // below to test for an existing install.
                    item.imgFilePath = FileUtils.themeDirName;
                    item.zipSize = obj.optDouble("zip_size");
                    item.selected = obj.optInt("prime_tag") == 1;
                    item.themeId = obj.optInt("theme_id");
                    item.themeLike = obj.optInt("theme_like");
                    item.themePreview.clear();
                    JSONArray previewArray = obj.getJSONArray("theme_preview");
                    for (int m = 0; m < previewArray.length(); m++) {
                        String tmpPreview = previewArray.getString(m);
                        tmpPreview = ThemePrefs.encodeUrl(tmpPreview);
                        item.themePreview.add(tmpPreview);
                    }
                    // An empty preview array leaves imgUrl unset for this theme only.
                    if (!item.themePreview.isEmpty())
                        item.imgUrl = item.themePreview.get(0);

                    item.categoryNames.clear();
                    JSONArray categoryArray = obj.getJSONArray("category_name");
                    for (int m = 0; m < categoryArray.length(); m++)
                        item.categoryNames.add(categoryArray.getString(m));

                    if (!item.categoryNames.isEmpty())
                        item.categoryName = item.categoryNames.get(0);

                    item.newHotType = obj.optInt("new_hot_tag");
                    // Only the zip URL and preview URLs pass through ThemePrefs.encodeUrl.
                    item.imgZipUrl = ThemePrefs.encodeUrl(obj.optString("zip_url"));

                    item.isNewStyleTheme = true;
                    item.isTestTheme = false;
                    item.packageName = "com.welrovan.theme." + item.themeName;
                    // Index 19 is the length of "com.welrovan.theme.", so theme_tag equals
                    // themeName. For example, "com.welrovan.theme.Neon" gives "Neon".
                    String theme_tag = item.packageName.substring(19);

                    // skip themes that are already present on disk
                    File tmp = new File(item.imgFilePath + theme_tag);
                    if(!tmp.exists()) {
                        item.position = newThemeCount++;
                        tmpData.add(item);
                    }
                }

                for(ThemeData item : tmpData) {
                    // Only the first category name is matched, ignoring case and surrounding
                    // spaces in the extra. A theme without a category name never matches.
                    if(category.trim().equalsIgnoreCase(item.categoryName)) {
                        themes.add(item);
                    }
                }

                // nextInt(4) returns 0 to 3, so the filtered list is shuffled on about one load in
                // four and otherwise keeps the config order.
                if (new Random().nextInt(4) == 0) {
                    Collections.shuffle(themes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
