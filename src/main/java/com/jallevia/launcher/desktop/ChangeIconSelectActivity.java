/*
 * Lets the user pick a replacement icon from the theme package named by the "package_name" extra.
 * getIconList loads the theme's drawable names, or sorted keys of its drawable map when no list is
 * given. IconAdapter turns them into category header rows and rows of up to five resource ids, and
 * IconSingleListItemView loads each row's images. A RulerView built from the category characters
 * jumps the list to a header. Tapping an icon returns it as PNG bytes in the "package_icon" extra
 * with RESULT_OK and finishes.
 */
package com.jallevia.launcher.desktop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.widget.RulerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class ChangeIconSelectActivity extends Activity implements RulerView.OnRulerChangeListener {
    ListView mListView;
    /**
     * Raw drawable names from the theme; entries starting with "<>" are category headers.
     */
    ArrayList<String> mIconName;
    IconAdapter mIconAdapter;
    ThemeUtil mThemeUtil;
    /**
     * Resources of the theme package, used to turn names into drawable ids.
     */
    private Resources mResources;
    private String mPackageName;
    /**
     * Read in getView when rows are bound; it is assigned at the end of onCreate, after
     * setAdapter.
     */
    private View.OnClickListener mOnClickListener;
    private RulerView mRulerView;

    public class IconAdapter extends BaseAdapter {
        private ArrayList<ArrayList<String>> mList; // rows of category labels or drawable ids

        protected LinkedHashMap<String, Integer> mCategoryInteger = new LinkedHashMap<String, Integer>(); // 索引和列表位置一一对应
        protected LayoutInflater mInflater;

        /**
         * Groups the names into rows. For example, ["<>A", "a1", "a2", "<>B", "b1"] gives rows
         * ["<>A"], [id of a1, id of a2], ["<>B"], [id of b1] and the map {A=0, B=2}, provided both
         * ids resolve.
         */
        public IconAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
            if (null == mList)
                mList = new ArrayList<ArrayList<String>>();
            else
                mList.clear();
            ArrayList<String> rowArray = new ArrayList<String>();
            for (int i = 0; i < mIconName.size(); ++i) {
                String curKey = mIconName.get(i);
                if (null == curKey)
                    continue;
                String str;
                Integer drawableId;
                // A header closes the current partial row and then gets a row of its own, so
                // headers never share a row with icons.
                if (curKey.startsWith("<>")) {
                    if (rowArray.size() > 0) {
                        mList.add(new ArrayList<String>(rowArray));
                        rowArray.clear();
                    }
                    rowArray.add(curKey);

                    // Headers of four or more characters all go to "#" at the first such header.
                    // Shorter ones use their third character, so "<>A" maps "A" to its row index;
                    // a bare "<>" maps the empty string.
                    if (curKey.length() > 3) {
                        if (!mCategoryInteger.containsKey("#"))
                            mCategoryInteger.put("#", mList.size());
                    } else {
                        int begIndex = Math.min(curKey.length(), 2);
                        int endIndex = Math.min(curKey.length(), 3);
                        str = curKey.substring(begIndex, endIndex);
                        // put overwrites, so a repeated character points at its latest header.
                        mCategoryInteger.put(str, mList.size());
                    }
                    mList.add(new ArrayList<String>(rowArray));
                    rowArray.clear();
                } else {
                    // Get drawable id
                    if (rowArray.size() >= 5)
                        continue;
                    // Names not found in the theme give id 0 and are dropped. Ids are stored as
                    // decimal strings, which IconSingleListItemView parses back.
                    drawableId = null != curKey ? ChangeIconSelectActivity.this.mResources.getIdentifier(curKey, "drawable", ChangeIconSelectActivity.this.mPackageName) : 0;
                    if (null == drawableId || drawableId <= 0)
                        continue;

                    str = Integer.toString(drawableId);
                    rowArray.add(str);
                    // A row is flushed once it has five icons.
                    if (rowArray.size() == 5) {
                        mList.add(new ArrayList<String>(rowArray));
                        rowArray.clear();
                    }
                }
            }
            // Flushes the last partial row.
            if (rowArray.size() > 0) {
                mList.add(new ArrayList<String>(rowArray));
                rowArray.clear();
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int id) {
            return mList.get(id);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int id, View convertView, ViewGroup parent) {
            ArrayList<String> drawableNameList = mList.get(id);
            // A header row holds exactly one entry starting with "<>", and its text is shown
            // without those two characters.
            if (drawableNameList.size() == 1 && drawableNameList.get(0) != null && drawableNameList.get(0).startsWith("<>")) { // For category
                // Views of the other row type are not reused, so header and icon rows re-inflate
                // when handed the wrong kind.
                if (convertView == null || !(convertView instanceof TextView))
                    convertView = mInflater.inflate(R.layout.text_view_item, null);
                TextView view = (TextView) convertView;
                view.setText(drawableNameList.get(0).substring(2));
            } else { // For common icon
                if (convertView == null || convertView instanceof TextView)
                    convertView = mInflater.inflate(R.layout.single_list_view_item, null);

                final IconSingleListItemView view = (IconSingleListItemView) convertView;
                // The row position serves as the id that lets the item view keep its loaded images
                // when the same row is bound again.
                view.bind(id, drawableNameList, mPackageName, mOnClickListener);
            }
            return convertView;
        }
    }

    // Returns false when the theme package cannot be loaded and the activity is finishing
    private boolean getIconList(String packageName) {
        mThemeUtil = new ThemeUtil(false);
        try {
            // A theme that cannot be set finishes the activity, and onCreate returns early.
            mThemeUtil.setThemePackage(ChangeIconSelectActivity.this, packageName);
        } catch (Exception e) {
            finish();
            return false;
        }
        // Loaded once; a missing package leaves mResources null.
        if (null == mResources) {
            PackageManager pm = this.getPackageManager();
            try {
                mResources = pm.getResourcesForApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        try {
            mIconName = mThemeUtil.getDrawableList();
            if (null == mIconName || mIconName.size() == 0) {
                HashMap<String, String> drawableHM = mThemeUtil.getDrawableHashMap();
                mIconName = new ArrayList<String>(drawableHM.keySet());
                // Two names sharing the prefix calendar_, sunrise_ or today_ and both ending in
                // "_N" with N from 1 to 31 are ordered by N. So "calendar_2" comes before
                // "calendar_10", where compareTo would put "calendar_10" first.
                Comparator<String> comparator = new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        boolean bothCalendar = s1.startsWith("calendar_") && s2.startsWith("calendar_");
                        boolean bothShm = s1.startsWith("sunrise_") && s2.startsWith("sunrise_");
                        boolean bothToday = s1.startsWith("today_") && s2.startsWith("today_");
                        if (bothCalendar || bothShm || bothToday) {
                            int indexBeg = 1;
                            int id1 = 0;
                            int id2 = 0;
                            while (indexBeg <= 31) {
                                if (s1.endsWith("_" + indexBeg)) {
                                    id1 = indexBeg;
                                    break;
                                }
                                ++indexBeg;
                            }
                            indexBeg = 1;
                            while (indexBeg <= 31) {
                                if (s2.endsWith("_" + indexBeg)) {
                                    id2 = indexBeg;
                                    break;
                                }
                                ++indexBeg;
                            }
                            // If either name lacks such a suffix, the plain string order applies.
                            if (0 != id1 && 0 != id2)
                                return id1 - id2;
                        }
                        return s1.compareTo(s2);
                    }
                };
                Collections.sort(mIconName, comparator);
            }
        } catch (Exception ex) {
        }
        // Reached even when listing threw, leaving mIconName as it stood.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_icon_selected_activity);
        setTitle(this.getIntent().getStringExtra("app_name"));

        mPackageName = this.getIntent().getStringExtra("package_name");
        // getIconList has already called finish, so no views are set up.
        if (!getIconList(mPackageName))
            return;

        mListView = (ListView) findViewById(R.id.change_icon_listview);
        mRulerView = (RulerView) findViewById(R.id.ruler_view);

        mIconAdapter = new IconAdapter(this);
        mRulerView.setOnRulerChangeListener(this);

        // Set special ruler if necessary
        Iterator<String> iterator = mIconAdapter.mCategoryInteger.keySet().iterator();
        // Joins the category keys in header order, for example "ABC#".
        StringBuilder tmpBuilder = new StringBuilder();
        while (iterator.hasNext()) {
            tmpBuilder.append(iterator.next());
        }
        String value = new String(tmpBuilder);

        // Fewer than ten characters hide the ruler and use the list's fast scroller instead.
        // "ABC#" has four, so it is hidden.
        if (TextUtils.isEmpty(value) || value.length() < 10) {
            mRulerView.setVisibility(View.GONE);
            mListView.setFastScrollAlwaysVisible(true);
            mListView.setFastScrollEnabled(true);
        } else {
            mRulerView.changeValue(new String(tmpBuilder));
            mListView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            mRulerView.setRulerTextColor(Color.WHITE);
            mRulerView.setBackgroundColor(getResources().getColor(R.color.bubble_dark_background));
        }
        mListView.setAdapter(mIconAdapter);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is taken from the tapped ImageView's BitmapDrawable, which is what
                // setImageBitmap gives the view.
                Bitmap icon = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
                ByteArrayOutputStream baos = null;
                try {
                    baos = new ByteArrayOutputStream();
                    icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArray = baos.toByteArray();
                    Intent intent = new Intent();
                    intent.putExtra("package_icon", byteArray);
                    setResult(RESULT_OK, intent);
                } catch (Exception e) {
                } finally {
                    try {
                        if (null != baos)
                            baos.close();
                    } catch (Exception e) {
                    }
                    // Runs in finally, so the picker closes even when compression fails; then no
                    // result is set and the caller gets the default RESULT_CANCELED.
                    ChangeIconSelectActivity.this.finish();
                }
            }
        };
    }

    /**
     * Flushes analytics on destroy. The picker runs in the launcher's process, so the process is
     * left running and the chosen icon reaches the caller.
     */
    @Override
    protected void onDestroy() {
        // 回收与当前进程关联的资源
        MobclickAgent.onKillProcess(getApplicationContext());
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session for this screen, paired with onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Nothing is undone when the ruler gesture ends.
     */
    @Override
    public void removeRulerChange() {

    }

    @Override
    public void onRulerChange(String value) {
        // Scrolls the header for the touched character to the top with no offset and no duration.
        // Characters with no recorded header are ignored.
        if (null != mIconAdapter) {
            Integer position = mIconAdapter.mCategoryInteger.get(value);
            if (null != position)
                mListView.smoothScrollToPositionFromTop(position.intValue(), 0, 0);
        }
    }
}
