/*
 * Shows a portrait grid of themes read from a JSON theme config and lets the user narrow it by
 * picking labels from four option groups (Style, Shape, Color, Life) in a centered popup. onCreate
 * builds the option lists and the theme list before binding the GridView adapter to the shared
 * themes list, while allThemes keeps the unfiltered copy that filtering restarts from. Chosen
 * labels live in selectedLabels, which feeds the horizontal label RecyclerView and is mapped back
 * to per-group index strings whenever the popup opens. Removing a label posts message 6 to a
 * FilterHandler on its own HandlerThread, and updateHandler on the main thread switches between
 * the grid and the no-result view. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy listens for theme download and uninstall actions.
 */
package com.welrovan.theme.store;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.preview.ThemeListAdapter;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.FlowLayout;
import com.welrovan.theme.store.util.SystemUtils;
import com.model.x.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NewThemeTabActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Background thread whose looper drives filterHandler; it is started in onCreate and quit in
     * onDestroy.
     */
    private HandlerThread filterThread;
    Handler filterHandler;
    private BroadcastReceiver downloadReceiver;
    /**
     * Suffix that is combined with the package name to form the download action. onCreate
     * registers the receiver for the same suffix written as a literal, so changing one means
     * changing the other too.
     */
    public static String themeDownloadAction = ".action_theme_download_label";
    private GridView themeGrid;
    /**
     * List shown by the grid. gridAdapter is built on this same instance, so the list is cleared
     * and refilled in place rather than replaced, and it may hold a filtered subset of allThemes.
     */
    List<ThemeData> themes;
    private ImageView filterButton;
    private LinearLayout noResultView;
    LinearLayout labelContainer;
    com.welrovan.theme.store.preview.LabelAdapter labelAdapter;
    /**
     * Full, unfiltered theme list, replaced only after a successful parse in loadThemeList;
     * onClick copies it back into themes before any refiltering.
     */
    List<ThemeData> allThemes;
    /**
     * Each of the four selected* fields holds the decimal index, as a string, of the chosen entry
     * in the matching option list, or null when that group has no choice; for example "1" means
     * the second style.
     */
    String selectedStyle;
    String selectedShape;
    String selectedColor;
    String selectedLife;
    /**
     * Label texts currently chosen, in display order. labelAdapter is given this list, and
     * showFilterPopup maps each entry back to a group index.
     */
    List<String> selectedLabels;
    private com.welrovan.theme.store.preview.ThemeListAdapter gridAdapter;
    private RecyclerView labelRecycler;
    private List<String> styleOptions;
    private List<String> shapeOptions;
    private List<String> colorOptions;
    private List<String> lifeOptions;
    private LinearLayout filterContainer;
    /**
     * Next position handed to a theme missing from the theme directory. It is never reset here, so
     * repeated loads keep counting up from the last value.
     */
    private int nextThemeIndex = 0;
    /**
     * Reassigned for every label built in buildFilterLabels, so after a build they refer to the
     * last label's animators.
     */
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    /**
     * Copies each array element as a string, keeping order; an empty array gives an empty list,
     * and ["Cute","Dark"] gives a two-element list.
     */
    private List<String> parseStringArray(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Each call runs a BackgroundTask for this activity on a new plain thread, passing the refresh
     * flag through; nothing here waits for or cancels it.
     */
    static void loadThemesInBackground(final NewThemeTabActivity getThemeActivity, final boolean refresh) {
        (new Thread(new BackgroundTask(getThemeActivity, refresh))).start();
    }

    /**
     * Reloads the four option lists and the theme list on the calling thread, then notifies the
     * grid adapter when one exists. Because loadThemeList clears and refills themes in place, the
     * adapter sees the new data through the same list.
     */
    static void refreshData(NewThemeTabActivity getThemeActivity) {
        getThemeActivity.loadFilterOptions();
        getThemeActivity.loadThemeList();
        if (getThemeActivity.gridAdapter != null) {
            getThemeActivity.gridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Created at field initialization, so the no-argument Handler binds to the looper of the
     * thread that constructs the activity. Message 7 checks whether themes is empty and shows
     * either the no-result view or the refreshed grid; other codes are ignored.
     */
    Handler updateHandler = new Handler() {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    if (themes.size() == 0) {
                        themeGrid.setVisibility(View.GONE);
                        noResultView.setVisibility(View.VISIBLE);
                    } else {
                        themeGrid.setVisibility(View.VISIBLE);
                        noResultView.setVisibility(View.GONE);
                        if (gridAdapter != null) {
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }

        }
    };

    /**
     * Opens the label filter popup. It first rebuilds the four selected* indexes from
     * selectedLabels, then builds one FlowLayout of labels per group with that index preselected.
     * After that it sizes and centers the popup over filterContainer, starts a BackgroundTask with
     * refresh set, and wires the confirm, reset and dismiss listeners.
     */
    static void showFilterPopup(final NewThemeTabActivity getThemeActivity) {
        FlowLayout styleContainer;
        FlowLayout shapeContainer;
        FlowLayout colorContainer;
        FlowLayout lifeContainer;
        TextView reset;
        TextView confirm;
        LinearLayout ll_filter_bottom;
        // The popup is 90% of the display width and 1.4 times that tall; on a 1080-pixel-wide
        // display that is 972 by 1360 after the int casts.
        int iPopupWidth = (int) (getThemeActivity.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        int iPopupHeight =  (int) (iPopupWidth * 1.4f);
        View popupView = LayoutInflater.from(getThemeActivity).inflate(R.layout.new_theme_filter_popup, getThemeActivity.filterContainer, false);

        ll_filter_bottom = popupView.findViewById(R.id.pop_filter_bottom);
        reset = popupView.findViewById(R.id.pop_filter_bottom_cancel);
        confirm = popupView.findViewById(R.id.pop_filter_bottom_confirm);
        styleContainer = popupView.findViewById(R.id.pop_filter_style_fl);
        shapeContainer = popupView.findViewById(R.id.pop_filter_shape_fl);
        colorContainer = popupView.findViewById(R.id.pop_filter_color_fl);
        lifeContainer = popupView.findViewById(R.id.pop_filter_life_fl);

        // Clearing first means a group with no matching label ends up null, so indexes from an
        // earlier popup never carry over.
        getThemeActivity.selectedStyle = null;
        getThemeActivity.selectedShape = null;
        getThemeActivity.selectedColor = null;
        getThemeActivity.selectedLife = null;
        // Each label is matched against the style options, then shape, color and life, stopping at
        // the first group and index that hold it. With styleOptions ["Cute","Dark"] and
        // selectedLabels ["Dark"], selectedStyle becomes "1". If two labels fall in the same
        // group, the later one overwrites the earlier index, and a label found in no group is
        // ignored.
        for (int index = 0; index < getThemeActivity.selectedLabels.size(); index++) {
            String selectedLabel = getThemeActivity.selectedLabels.get(index);
            boolean found = false;
            for (int i = 0; i < getThemeActivity.styleOptions.size(); i++) {
                if (selectedLabel.equals(getThemeActivity.styleOptions.get(i))) {
                    getThemeActivity.selectedStyle = String.valueOf(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                for (int i = 0; i < getThemeActivity.shapeOptions.size(); i++) {
                    if (selectedLabel.equals(getThemeActivity.shapeOptions.get(i))) {
                        getThemeActivity.selectedShape = String.valueOf(i);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                for (int i = 0; i < getThemeActivity.colorOptions.size(); i++) {
                    if (selectedLabel.equals(getThemeActivity.colorOptions.get(i))) {
                        getThemeActivity.selectedColor = String.valueOf(i);
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                for (int i = 0; i < getThemeActivity.lifeOptions.size(); i++) {
                    if (selectedLabel.equals(getThemeActivity.lifeOptions.get(i))) {
                        getThemeActivity.selectedLife = String.valueOf(i);
                        break;
                    }
                }
            }
        }
        // Each group gets its own container and its own preselected index; a null index leaves
        // every label in that group unselected.
        getThemeActivity.buildFilterLabels(getThemeActivity.styleOptions, (FlowLayout) styleContainer, getThemeActivity.selectedStyle);
        getThemeActivity.buildFilterLabels(getThemeActivity.shapeOptions, (FlowLayout) shapeContainer, getThemeActivity.selectedShape);
        getThemeActivity.buildFilterLabels(getThemeActivity.colorOptions, (FlowLayout) colorContainer, getThemeActivity.selectedColor);
        getThemeActivity.buildFilterLabels(getThemeActivity.lifeOptions, (FlowLayout) lifeContainer, getThemeActivity.selectedLife);

        // The bottom button bar takes about a tenth of the popup height: 1360 / 9.66 is 140.79,
        // cast to 140.
        ll_filter_bottom.getLayoutParams().height = (int) (iPopupHeight / 9.66f);

        // The true argument makes the popup focusable, and together with the transparent
        // background drawable and outside-touchable setting below, touches outside it can dismiss
        // it.
        final PopupWindow window = new PopupWindow(popupView, iPopupWidth, iPopupHeight, true);

        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAnimationStyle(R.style.animTranslate);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.showAtLocation(getThemeActivity.filterContainer, 17, 0, 0);

        (new Thread(new BackgroundTask(getThemeActivity, true))).start();

        confirm.setOnClickListener(new FilterConfirmListener(getThemeActivity, styleContainer, shapeContainer, colorContainer, lifeContainer, window));
        reset.setOnClickListener(new FilterCancelListener(getThemeActivity, window));
        window.setOnDismissListener(new FilterDismissListener(getThemeActivity));

    }

    /**
     * Inverse of the mapping in showFilterPopup: each non-null index string is parsed and looked
     * up in its group's option list, giving labels in style, shape, color, life order. With
     * selectedShape "0" and shapeOptions ["Round"], the result is ["Round"], and four nulls give
     * an empty list. A non-numeric string throws NumberFormatException, and an index past the list
     * end throws IndexOutOfBoundsException.
     */
    static List collectSelectedFilters(NewThemeTabActivity getThemeActivity, String selectedStyle, String selectedShape, String selectedColor, String selectedLife) {
        List selectedLabels = new ArrayList();
        if (selectedStyle != null) {
            selectedLabels.add(getThemeActivity.styleOptions.get(Integer.valueOf(selectedStyle)));
        }
        if (selectedShape != null) {
            selectedLabels.add(getThemeActivity.shapeOptions.get(Integer.valueOf(selectedShape)));
        }
        if (selectedColor != null) {
            selectedLabels.add(getThemeActivity.colorOptions.get(Integer.valueOf(selectedColor)));
        }
        if (selectedLife != null) {
            selectedLabels.add(getThemeActivity.lifeOptions.get(Integer.valueOf(selectedLife)));
        }
        return selectedLabels;
    }

    /**
     * Message 1 applies a float alpha, carried in msg.obj as a Float, to the parent activity's
     * window and turns on dim-behind; other codes are ignored. Any other object type in msg.obj
     * fails the cast with ClassCastException.
     */
    Handler alphaHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    WindowManager.LayoutParams lp = null;
                    lp = getParent().getWindow().getAttributes();
                    lp.alpha = ((Float) msg.obj).floatValue();
                    getParent().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getParent().getWindow().setAttributes(lp);
                    break;
            }

        }

    };


    /**
     * Reads the label config and replaces the four option lists from its data object. A null
     * result or a read failure returns early and keeps the previous lists. All four arrays are
     * fetched before any list is assigned, so a missing Style, Shape, Color or Life key leaves
     * every list unchanged.
     */
    private void loadFilterOptions() {

        String jsonStr = null;
        try {
            jsonStr = ThemeConfigService.readThemeLabelConfig();
        } catch (Exception e) {

        }
        if (jsonStr == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            JSONArray styleArray = dataObject.getJSONArray("Style");
            JSONArray shapeArray = dataObject.getJSONArray("Shape");
            JSONArray colorArray = dataObject.getJSONArray("Color");
            JSONArray lifeArray = dataObject.getJSONArray("Life");
            styleOptions = parseStringArray(styleArray);
            shapeOptions = parseStringArray(shapeArray);
            colorOptions = parseStringArray(colorArray);
            lifeOptions = parseStringArray(lifeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds themes from the theme config. themes is emptied first, so a null config leaves the
     * grid list empty while allThemes keeps its old contents. Entries are gathered into a
     * temporary list and appended only after the whole array parses. Any exception, such as a
     * missing theme_preview, category_name or tag_category array, skips both the append and the
     * allThemes update.
     */
    private void loadThemeList() {

        if (themes.size() != 0) {
            themes.clear();
        }
        String jsonStr = null;
        try {
            jsonStr = ThemeConfigService.readThemeConfig();
        } catch (Exception e) {

        }

        if (jsonStr == null) {

            return;
        }

        List<ThemeData> unmounted = new ArrayList<ThemeData>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray dataObject = jsonObject.getJSONArray("themes");
            for (int i = 0; i < dataObject.length(); i++) {
                JSONObject object = dataObject.getJSONObject(i);
                ThemeData data = new ThemeData();
                data.themeName = object.optString("theme_name");
                // Starts from the theme directory; the existence check below decides whether this
                // path is kept or swapped for the .ThemePlay directory.
                data.imgFilePath = FileUtils.themeDirName;
                data.themeId = object.optInt("theme_id");
                // The opt getters fall back to defaults for missing keys: an empty string for
                // names and URLs, 0 for ids, likes and prime_tag, and NaN for zip_size. A missing
                // prime_tag therefore means not selected.
                data.themeLike = object.optInt("theme_like");
                data.zipSize = object.optDouble("zip_size");
                data.selected = object.optInt("prime_tag") == 1;
                data.themePreview.clear();
                JSONArray urlArray = object.getJSONArray("theme_preview");
                for (int j = 0; j < urlArray.length(); j++) {
                    String url = ThemePrefs.encodeUrl(urlArray.getString(j));
                    data.themePreview.add(url);
                }
                // A theme with an empty "theme_preview" array leaves imgUrl unset.
                if (data.themePreview != null && !data.themePreview.isEmpty()) {
                    data.imgUrl = data.themePreview.get(0);
                }
                data.categoryNames.clear();
                JSONArray categoryArray = object.getJSONArray("category_name");
                for (int j = 0; j < categoryArray.length(); j++) {
                    data.categoryNames.add(categoryArray.getString(j));
                }
                // As with previews, an empty "category_name" array leaves categoryName unset.
                if(data.categoryNames != null && !data.categoryNames.isEmpty()) {
                    data.categoryName = data.categoryNames.get(0);
                }
                data.themeTags.clear();
                JSONArray tagArray = object.getJSONArray("tag_category");
                for (int j = 0; j < tagArray.length(); j++) {
                    data.themeTags.add(tagArray.getString(j));
                }
                data.imgZipUrl = ThemePrefs.encodeUrl(object.optString("zip_url"));
                data.isNewStyleTheme = true;
                data.isTestTheme = false;
                //设置包名
                data.packageName = "com.welrovan.theme." + data.themeName;
                // Index 19 is the length of "com.welrovan.theme.", so the path is just the theme
                // name; changing the prefix above means changing this index too.
                String path = data.packageName.substring(19);
                //来源目录
                File file = new File(data.imgFilePath + path);
                // A theme not present under the theme directory gets the next running position and
                // is kept. A theme already present is kept only if a same-named entry also exists
                // under .ThemePlay on external storage, with its modification time recorded;
                // otherwise it is dropped and gets no position. For example, on a first load
                // entries A and B absent locally become positions 0 and 1, while a present C shows
                // only if .ThemePlay also holds it.
                if (!file.exists()) {
                    data.position = nextThemeIndex ++;
                    unmounted.add(data);
                } else {
                    try {
                        data.imgFilePath = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/";
                        File f = new File(data.imgFilePath + path);
                        if (f.exists()) {
                            data.themeFileLastModified = f.lastModified();
                            unmounted.add(data);
                        }
                    } catch (Exception e) {
                    }
                }

            }
            // Appending happens after the loop, so a parse failure never leaves themes
            // half-filled.
            for (ThemeData unmount : unmounted) {
                themes.add(unmount);
            }
            // allThemes mirrors the freshly loaded themes, giving onClick a full list to restore
            // before refiltering.
            allThemes.clear();
            allThemes.addAll(themes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills container with one selectable TextView per option, all sharing one LayoutParams with
     * right and bottom margins. The labels pop in with a scale animation, and tapping one makes it
     * the only selected label in that container, recording its index string in the container's
     * title. Finally the label at selectedFilter, when one is given, is shown selected with white
     * text.
     */
    private void buildFilterLabels(List<String> optionList, final FlowLayout container, final String selectedFilter) {
        int labelPaddingLeft = (int)getResources().getDimension(R.dimen.new_theme_label_padding_left);
        int labelPaddingTop = (int)getResources().getDimension(R.dimen.new_theme_label_padding_top);
        int labelMargin = (int)getResources().getDimension(R.dimen.new_theme_label_margins);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, labelMargin, labelMargin);
        if (container != null) {
            container.removeAllViews();
        }
        for (int i = 0; i < optionList.size(); i++) {
            TextView labelText = new TextView(this);
            labelText.setTextSize(14);
            labelText.setText(optionList.get(i));
            labelText.setMaxEms(10);
            labelText.setSingleLine();
            labelText.setTextColor(Color.rgb(66, 66, 66));
            labelText.setPadding(labelPaddingLeft, labelPaddingTop, labelPaddingLeft, labelPaddingTop);
            labelText.setLayoutParams(lp);
            labelText.setBackgroundResource(R.drawable.new_theme_filter_selector);
            // Scale runs from 0 to 1 and then holds. The duration grows by 80 ms per position, so
            // the first label takes 600 ms and the fourth 840 ms, which staggers the pop-in.
            scaleXAnimator = ObjectAnimator.ofFloat(labelText, "scaleX", 0f, 1f, 1f);
            scaleYAnimator = ObjectAnimator.ofFloat(labelText, "scaleY", 0f, 1f, 1f);
            AnimatorSet animSet = new AnimatorSet();
            animSet.play(scaleXAnimator).with(scaleYAnimator);
            animSet.setDuration(600 + i * 80);
            animSet.start();
            final int labelIndex = i;
            labelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (container == null) {
                        throw null;
                    }
                    // title is set to the tapped index before the loop, and tapping an already
                    // selected label clears it back to null, so title ends up as either the
                    // selected index or null.
                    container.title = String.valueOf(labelIndex);
                    // Walks every child so that at most one label per container stays selected:
                    // the tapped one toggles and all others are deselected with black text.
                    // wrapped is false after a selection and true after a deselection.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        TextView textView = (TextView) container.getChildAt(i);
                        int textColor;
                        if (i == labelIndex) {
                            if (!textView.isSelected()) {
                                container.wrapped = false;
                                textView.setSelected(true);
                                textColor = container.getResources().getColor(R.color.color_white);
                            } else {
                                container.title = null; // 取消选中时清除记录的index
                                container.wrapped = true;
                                textView.setSelected(false);
                                textColor = container.getResources().getColor(R.color.color_black);
                            }
                        } else {
                            textView.setSelected(false);
                            textColor = container.getResources().getColor(R.color.color_black);
                        }
                        textView.setTextColor(textColor);
                    }
                }
            });
            container.addView(labelText);
        }
        if (container == null) {
            throw null;
        }
        // selectedFilter is parsed as a child index, so it must be a number within the option
        // count built above.
        if (selectedFilter != null) {
            TextView v = (TextView) container.getChildAt(Integer.valueOf(selectedFilter));
            v.setSelected(true);
            v.setTextColor(Color.WHITE);
        }
    }

    /**
     * Handles the delete icon of a shown label. The view's tag must be an Integer position into
     * selectedLabels; casting it to int picks remove(int), which removes by position rather than
     * by value.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_new_theme_delete) {
            int index = (int) view.getTag();
            selectedLabels.remove(index);
            if (labelAdapter != null) {
                labelAdapter.notifyDataSetChanged();
            }
            // themes is restored from allThemes first, so any later filtering starts from the full
            // list rather than from the previous result.
            themes.clear();
            themes.addAll(allThemes);
            // With no labels left, the full list is shown directly and the label bar is hidden.
            // Otherwise message 6 is posted to filterHandler, which runs on filterThread, not on
            // the main thread.
            if (selectedLabels.size() == 0) {
                themeGrid.setVisibility(View.VISIBLE);
                noResultView.setVisibility(View.GONE);
                labelContainer.setVisibility(View.GONE);
                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            } else {
                Message msg = Message.obtain();
                msg.what = 6;
                filterHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Setup follows an order the code depends on. The option and theme lists are created before
     * loadFilterOptions and loadThemeList use them, those loads run before gridAdapter wraps
     * themes, and filterHandler exists before any label deletion can post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_theme_tab_activity);
        /**
         * 冻结屏幕转动
         */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Requests the theme config for this activity before the config readers below are called.
        ThemeConfigService.requestThemeConfig(this);

        // On API 23 and later, a missing read-storage permission leads one of two ways. With no
        // rationale to show, a non-cancelable dialog appears whose button runs
        // PermissionDialogListener; with a rationale due and no network, a toast is shown and
        // finish() is called. finish() does not return early, so the rest of onCreate still runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int requestPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (requestPermission != PackageManager.PERMISSION_GRANTED) {
                boolean showRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                if (!showRationale) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.theme_request_permission_toast);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.got_it, new PermissionDialogListener(this));
                    builder.show();
                } else {
                    if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
        }

        DisplayMetrics dm = null;
        Display display = getWindowManager().getDefaultDisplay();
        dm = new DisplayMetrics();
        display.getMetrics(dm);
        int iSreenWidth = display.getWidth();
        int iSreenHeight = display.getHeight();
        double iBodyInch = Math.sqrt(iSreenWidth * iSreenWidth + iSreenHeight * iSreenHeight);

        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
        // All lists are created here because loadFilterOptions and loadThemeList only clear, fill
        // or replace them, and themes.size() would fail on null.
        selectedLabels = new ArrayList<>();
        colorOptions = new ArrayList<>();
        shapeOptions = new ArrayList<>();
        styleOptions = new ArrayList<>();
        lifeOptions = new ArrayList<>();


        if (this.themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList<ThemeData>();
        }

        if (this.allThemes != null) {
            allThemes.clear();
        } else {
            allThemes = new ArrayList<ThemeData>();
        }

        loadFilterOptions();

        loadThemeList();

        filterContainer = findViewById(R.id.ll_new_theme_activity);
        labelRecycler = ((RecyclerView) findViewById(R.id.rv_theme_label));
        labelContainer = ((LinearLayout) findViewById(R.id.ll_label));
        filterButton = ((ImageView) findViewById(R.id.iv_theme_label_filter));
        themeGrid = ((GridView) findViewById(R.id.grid_view));
        noResultView = ((LinearLayout) findViewById(R.id.ll_theme_filter_no_result));
        // The adapter is given themes after the initial load has filled it; refreshes elsewhere
        // only call notifyDataSetChanged on this adapter.
        gridAdapter = new ThemeListAdapter(this, themes);
        themeGrid.setNumColumns(getResources().getInteger(R.integer.theme_grid_columns_latest));
        themeGrid.setAdapter(gridAdapter);


        // The manager is created vertical and then switched to horizontal, so the chosen labels
        // scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        labelRecycler.setLayoutManager(layoutManager);
        labelRecycler.setNestedScrollingEnabled(false);
        // labelAdapter is given selectedLabels and this activity as its click listener, so delete
        // taps reach onClick with the tag it expects.
        labelAdapter = new com.welrovan.theme.store.preview.LabelAdapter(this, selectedLabels, this);
        labelRecycler.setAdapter(labelAdapter);
        filterButton.setOnClickListener(new FilterButtonListener(this));


        // Filter messages are handled off the main thread on this looper.
        filterThread = new HandlerThread("themeFilterThread");
        filterThread.start();
        filterHandler = new FilterHandler(this, filterThread.getLooper());

        // The same receiver is registered for the package download action and for the uninstall
        // action; the single unregisterReceiver call in onDestroy removes both registrations.
        downloadReceiver = new ThemeChangeReceiver(this);
        this.registerReceiver(downloadReceiver, new IntentFilter(this.getPackageName() + ".action_theme_download_label"));
        this.registerReceiver(downloadReceiver, new IntentFilter("com.welrovan.themeaction_uninstalled_theme"));
    }

    @Override
    protected void onDestroy() {

        // themes is cleared before the thread and receiver are released, and quitting filterThread
        // drops any filter messages still queued.
        if (themes != null) {
            themes.clear();
        }
        filterThread.quit();
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}
