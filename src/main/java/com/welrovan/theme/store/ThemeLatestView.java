/*
 * Shows the store tab of themes in the "Latest" category that are not yet on disk, sorted by a
 * stored preference. onResume loads the list and builds a ThemeStoreAdapter once, and refresh may
 * show a 5 second loading dialog, then reloads the same list and notifies the adapter. loadThemes
 * parses the cached theme config JSON, filters it, and ends in sortThemes, which reads the order
 * from the "store_pref_file" preferences. setSortOrder and getSortOrder write and read that same
 * file and key.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.LoadingDialog;
import com.model.x.launcher.R;
import common.prefs.store.PreferenceAccessor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeLatestView extends TabView {

    private Activity activity;
    private GridView gridView;
    private List<ThemeData> themes;
    private ThemeStoreAdapter adapter;
    /**
     * Set to false after the first load and by onDestroy, so onResume builds the list and adapter
     * at most once per instance.
     */
    private boolean needsLoad = true;
    private ProgressDialog progressDialog;
    private int newThemeCount = 0;

    Handler handler = new Handler();

    public ThemeLatestView(Context context) {
        super(context);
        // Each constructor casts the context to Activity, so the view throws ClassCastException
        // when inflated with any other context.
        activity = (Activity)context;
        initView();
    }

    public ThemeLatestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity)context;
        initView();
    }

    public ThemeLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity)context;
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // gridView is first used in onResume, so onCreate must run before onResume.
        gridView = (GridView) findViewById(R.id.grid_view);
    }

    @Override
    protected void onResume() {
        if (needsLoad) {
            loadThemes();

            if (adapter != null) {
                adapter.release();
            }
            // The adapter wraps the themes instance that loadThemes clears and refills, so refresh
            // only needs notifyDataSetChanged.
            adapter = new ThemeStoreAdapter(activity, themes);
            adapter.setLowQuality(true);
            gridView.setNumColumns(activity.getResources().getInteger(R.integer.theme_grid_columns_online));
            gridView.setAdapter(adapter);
            needsLoad = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing needsLoad stops a later onResume from building a new adapter after release.
        needsLoad = false;
        if (themes != null) {
            themes.clear();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onPause() {

    }

    @Override
    public void refresh() {
        do {
            // themes is dereferenced here, so loadThemes must have run through onResume before
            // refresh is called.
            if(progressDialog != null || themes.size() != 0) {
                break;
            }

            if(!ThemePrefs.isNetworkConnected(activity)) {
                Toast.makeText(activity, "Network is not available, please check", Toast.LENGTH_SHORT).show();
                break;
            }

            // The dialog can be cancelled with Back but not by touching outside it.
            progressDialog = new LoadingDialog(activity, R.style.ThemeCustomDialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // After 5 seconds the dialog is closed and a timeout toast shows if the list is still
            // empty; exceptions from the toast or dialog are swallowed.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        dismissLoading(ThemeLatestView.this);

                        if (themes != null && themes.size() <= 0) {
                            Toast.makeText(activity, "Time out, please check later", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {}
                }
            }, 5000);
        } while(false);

        loadThemes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks isShowing so a dialog already closed by loadThemes is not dismissed again.
     */
    static void dismissLoading(ThemeLatestView view) {
        if(view.progressDialog != null && view.progressDialog.isShowing()) {
            view.progressDialog.dismiss();
        }
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.theme_latest_view, this, true);
    }

    public void loadThemes() {
        if (themes != null)
            themes.clear();
        else
            themes = new ArrayList<ThemeData>();

        String jsonData = null;
        try {
            jsonData = ThemeConfigService.readThemeConfig();
        } catch (Exception e) {
        }

        // A successful read closes any open loading dialog before parsing.
        if (jsonData != null) {
            // 本次加载不需要转圈圈了
            if(progressDialog != null) {
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            // Items are gathered in tmpData first, so a parse error for any theme, such as a
            // missing "theme_preview", "category_name" or "tag_category" array, leaves themes
            // empty.
            List<ThemeData> tmpData = new ArrayList<ThemeData>();

            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                JSONArray array = jsonObject.getJSONArray("themes");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    ThemeData item = new ThemeData();
                    item.themeName = obj.optString("theme_name");
                    item.imgFilePath = FileUtils.themeDirName;
                    item.themeId = obj.optInt("theme_id");
                    item.themeLike = obj.optInt("theme_like");
                    item.zipSize = obj.optDouble("zip_size");
                    item.selected = obj.optInt("prime_tag") == 1;
                    item.themePreview.clear();
                    JSONArray previewArray = obj.getJSONArray("theme_preview");
                    for (int j = 0; j < previewArray.length(); j++) {
                        String tmpPreview = previewArray.getString(j);
                        tmpPreview = ThemePrefs.encodeUrl(tmpPreview);
                        item.themePreview.add(tmpPreview);
                    }
                    if (item.themePreview != null && !item.themePreview.isEmpty())
                        item.imgUrl = item.themePreview.get(0);

                    item.categoryNames.clear();
                    JSONArray categoryArray = obj.getJSONArray("category_name");
                    for (int j = 0; j < categoryArray.length(); j++)
                        item.categoryNames.add(categoryArray.getString(j));

                    if (item.categoryNames != null && !item.categoryNames.isEmpty())
                        item.categoryName = item.categoryNames.get(0);

                    item.themeTags.clear();
                    JSONArray tagArray = obj.getJSONArray("tag_category");
                    for (int j = 0; j < tagArray.length(); j++)
                        item.themeTags.add(tagArray.getString(j));

                    item.imgZipUrl = ThemePrefs.encodeUrl(obj.optString("zip_url"));

                    item.isNewStyleTheme = true;
                    item.isTestTheme = false;
                    item.packageName = "com.welrovan.theme." + item.themeName;
                    // Index 19 is the length of "com.welrovan.theme.", so theme_tag equals
                    // themeName.
                    String theme_tag = item.packageName.substring(19);

                    // skip themes that are already present on disk
                    File tmp = new File(item.imgFilePath + theme_tag);
                    if(!tmp.exists()) {
                        // newThemeCount is never reset, so positions keep rising across reloads.
                        item.position = newThemeCount++;
                        tmpData.add(item);
                    }
                }
                for(ThemeData item : tmpData) {
                    // Only a theme whose first category name is "Latest", in any letter case, is
                    // kept.
                    if("Latest".equalsIgnoreCase(item.categoryName))
                        themes.add(item);
                }
                sortThemes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sortThemes() {
        if (themes != null && themes.size() > 0) {
            // Reads the order that setSortOrder stores: 0 puts IOS themes first, 1 shuffles, 2
            // sorts by likes; any other value keeps the config order.
            int pref = activity.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt(
                    "theme_latest_sort", 0);
            if (pref == 0) {
                // move IOS themes to the front, the rest sorted by likes
                List<ThemeData> tempList = new ArrayList<>();
                // Walks backward so removing the current item does not shift the items still to
                // visit; IOS themes therefore land in tempList in reverse order, so [A(IOS), B,
                // C(IOS)] gives [C, A].
                for (int i = themes.size() - 1; i >= 0; i--) {
                    ThemeData theme = themes.get(i);
                    // The match is exact and case sensitive against tags and all category names.
                    if (theme.themeTags.contains("IOS") || theme.categoryNames.contains("IOS")) {
                        tempList.add(theme);
                        themes.remove(theme);
                    }
                }
                Collections.sort(themes, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        ThemeData t1 = (ThemeData) a;
                        ThemeData t2 = (ThemeData) b;
                        // Descending by likes: comparing likes 5 against 9 returns 4, so the 9
                        // like theme comes first, and equal likes keep their order.
                        return t2.themeLike - t1.themeLike;
                    }
                });
                // Rebuilds themes as the IOS themes followed by the rest sorted by likes, keeping
                // the same list instance.
                tempList.addAll(themes);
                themes.clear();
                themes.addAll(tempList);
            } else if (pref == 1) {
                Collections.shuffle(themes);
            } else if (pref == 2) {
                Collections.sort(themes, new Comparator() {
                    @Override
                    public int compare(Object a, Object b) {
                        ThemeData t1 = (ThemeData) a;
                        ThemeData t2 = (ThemeData) b;
                        return t2.themeLike - t1.themeLike;
                    }
                });
            }
        }
        // Notifies even when the list is empty so the grid drops old rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only stores the value; the loaded list is reordered on the next loadThemes.
     */
    public static void setSortOrder(Context context, int order) {
        PreferenceAccessor prefs = PreferenceAccessor.getInstance(context);
        prefs.putInt("store_pref_file", "theme_latest_sort", order);
        prefs.commit();
    }

    public static int getSortOrder(Context context) {
        return context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt(
                "theme_latest_sort", 0);
    }
}
