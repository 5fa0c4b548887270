/*
 * Hosts the searchable alphabetical app list: a search field, a RecyclerView of section headers
 * and app rows, a side ruler of section letters and a sticky header view. The full app set is held
 * in mApps. Each edit of the query filters and ranks that set against titles and their pinyin.
 * refresh then hands the chosen apps to AppListItemHelper, which builds the rows that
 * AppListAdapter, the scroll listener and onRulerChange all read. Views are looked up in
 * onFinishInflate, so refresh and show only reach the ruler, adapter and search field after
 * inflation. setOsAppLibraryLayout must be called before the cancel button is tapped.
 */
package com.jallevia.launcher.allapps;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.OSAppLibraryLayout;
import com.jallevia.launcher.drawable.BezierRoundCornerDrawable;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.widget.RulerView;

import pinyin.util.PinyinHelper;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AppListContainerView extends ConstraintLayout implements View.OnClickListener, RulerView.OnRulerChangeListener , TextWatcher {

    /**
     * Splits a query on runs of whitespace, including Unicode space characters, so two words are
     * matched independently; the '|' inside the brackets is taken literally, so it splits too.
     */
    private static final Pattern SPLIT_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");

    /**
     * Unfiltered source list, replaced by setApps and shown again whenever the query is emptied.
     */
    private ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();

    private Launcher mLauncher;

    private AppListAdapter appListAdapter;
    private AppListItemHelper appListItemHelper;
    private RulerView rulerView;
    private TextView stickView;
    private EditText editText;
    private View cancel;//取消按钮
    /**
     * Set true when onRulerChange scrolls the list so the scroll listener leaves the keyboard
     * open; cleared by show and by a ruler value with no matching section.
     */
    private boolean rulerTouch;//是否是通过ruler滚动触发滚动的
    /**
     * Last section string from the helper, kept so it survives a refresh made before the ruler
     * view exists.
     */
    private String sectionValues;
    private View searchBarBg;
    private OSAppLibraryLayout osAppLibraryLayout;
    private AppListRecyclerView appListRecyclerView;

    public AppListContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the view to be inflated with a Launcher context; any other context
        // throws ClassCastException here.
        mLauncher = (Launcher) context;
        appListItemHelper = new AppListItemHelper(context);
    }

    /**
     * Runs after each edit of the search field. An empty query restores the full list. Otherwise
     * each app that matches any query word is put in a bucket by how it matched, and the buckets
     * are joined from type 1 to 11 before refresh.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String query = editable.toString();

        if (TextUtils.isEmpty(query)) {
            refresh(mApps);
        } else {
            // The query is lower-cased here, and titles and pinyin below, so matching ignores
            // case.
            query = query.toLowerCase();
            final String[] words = SPLIT_PATTERN.split(query);
            final ArrayList<AppInfo> result = new ArrayList<AppInfo>();
            // One bucket per match type; lower types are appended to the result first.
            final ArrayList<AppInfo> match1 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match2 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match3 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match4 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match5 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match6 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match7 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match8 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match9 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match10 = new ArrayList<AppInfo>();
            final ArrayList<AppInfo> match11 = new ArrayList<AppInfo>();

            for (final AppInfo item : mApps) {
                final CharSequence str1 = item.title;
                boolean isFit = false;
                int matchType = 0;
                if (!TextUtils.isEmpty(str1)) {
                    String str = str1.toString();
                    try {
                        str = str.toLowerCase();
                        String pinYin = PinyinHelper.getInstance().toPinyin(str).toLowerCase();
                        str.trim().replaceAll(" ", "");
                        String pinYinNoSpace = pinYin.trim().replaceAll(" ", "");
                        // Words are tried in turn and the first one that matches decides the type,
                        // so an app fits if any word matches; a word that fails every check moves
                        // the loop on to the next word.
                        for (int i = 0; i < words.length; i++) {
                            final String word = words[i];
                            // The whole title or its pinyin, with or without spaces, starting with
                            // the word is the best match, type 1.
                            if (str.startsWith(word)) {
                                isFit = true;
                                matchType = 1;
                                break;
                            }
                            if (pinYin.startsWith(word) || pinYinNoSpace.startsWith(word)) {
                                isFit = true;
                                matchType = 1;
                                break;
                            }
                            // Title words and then pinyin syllables are scanned as one index range
                            // k. Title word k gives type k + 1 for the first four words and 5
                            // after that. Syllable j gives type j + 5 for the first four and 9
                            // after that. For example, a word matching only the start of the
                            // second title word gives type 2.
                            String[] strs = str.split(" ");
                            String[] pinYins = pinYin.split(" ");
                            for (int k = 0; k < strs.length + pinYins.length; k++) {
                                if (k < strs.length) {
                                    if (strs[k].startsWith(word)) {
                                        if (k < 4) {
                                            matchType = k + 1;
                                            isFit = true;
                                        } else {
                                            matchType = 5;
                                        }
                                        break;
                                    }
                                } else {
                                    if (pinYins[k - strs.length].startsWith(word)) {
                                        if ((k - strs.length) < 4) {
                                            matchType = k - strs.length + 5;
                                            isFit = true;
                                        } else {
                                            isFit = true;
                                            matchType = 9;
                                        }
                                        break;
                                    }

                                }
                            }
                            if (isFit) {
                                break;
                            }
                            // Acronym is the first letter of each pinyin syllable; syllables "wei
                            // xin" give "wx", and a word found anywhere in it is type 10.
                            String acronyms = "";
                            for (int k = 0; k < pinYins.length; k++) {
                                acronyms += (pinYins[k].substring(0, 1));
                            }
                            if (acronyms.contains(word)) {
                                isFit = true;
                                matchType = 10;
                                break;
                            }
                            // drop one more leading syllable each step
                            String last = pinYinNoSpace;
                            // Suffix match, type 11: syllables are stripped from the front of the
                            // spaceless pinyin and each remainder is tested, so "weixin" minus
                            // "wei" leaves "xin". The loop stops before the last syllable, so the
                            // remainder always keeps it.
                            for (int k = 0; k < pinYins.length - 1; k++) {
                                int skip = pinYins[k].length();
                                // Empty syllables from repeated spaces are skipped, since they
                                // remove no characters from the spaceless string.
                                if (skip > 0) {
                                    last = last.substring(skip);
                                    if (last.startsWith(word)) {
                                        isFit = true;
                                        matchType = 11;
                                        break;
                                    }
                                }
                            }
                            // a title word after the fourth still counts, ranked as type 5
                            if (matchType != 0) {
                                isFit = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        matchType = 0;
                        isFit = false;
                    }
                }
                if (isFit) {
                    switch (matchType) {
                        case 0:
                            break;
                        case 1:
                            match1.add(item);
                            break;
                        case 2:
                            match2.add(item);
                            break;
                        case 3:
                            match3.add(item);
                            break;
                        case 4:
                            match4.add(item);
                            break;
                        case 5:
                            match5.add(item);
                            break;
                        case 6:
                            match6.add(item);
                            break;
                        case 7:
                            match7.add(item);
                            break;
                        case 8:
                            match8.add(item);
                            break;
                        case 9:
                            match9.add(item);
                            break;
                        case 10:
                            match10.add(item);
                            break;
                        case 11:
                            match11.add(item);
                            break;
                    }
                }
            }

            // Appending buckets in order 1 to 11 puts better matches earlier in the list passed to
            // refresh; within a bucket, apps keep their mApps order.
            result.addAll(match1);
            result.addAll(match2);
            result.addAll(match3);
            result.addAll(match4);
            result.addAll(match5);
            result.addAll(match6);
            result.addAll(match7);
            result.addAll(match8);
            result.addAll(match9);
            result.addAll(match10);
            result.addAll(match11);
            refresh(result);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Returns the live source list, not a copy, so a caller's changes affect the next search.
     */
    public ArrayList<AppInfo> getApps() {
        return mApps;
    }

    /**
     * Hides the keyboard using the window token of whichever view has focus in the Launcher; does
     * nothing if no view has focus.
     */
    public void hideSoftInput() {
        View fous = mLauncher.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fous != null) {
            manager.hideSoftInputFromWindow(fous.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel clears focus and text before leaving search. Clearing the text fires
        // afterTextChanged with an empty query, which refreshes with the full list.
        // osAppLibraryLayout must already be set, or this throws NullPointerException.
        if (v.getId() == R.id.cancel) {
            hideSoftInput();
            editText.clearFocus();
            editText.setText("");
            osAppLibraryLayout.showSearch(false);
            return;
        }

        Object tag = v.getTag();
        // App rows carry their AppInfo as the view tag; a clicked view whose tag is not an AppInfo
        // does nothing here.
        if (tag instanceof AppInfo) {
            // Launch the tapped app
            AppInfo itemInfo = (AppInfo) tag;
            // An intent equal to the launcher's own setting entry opens settings and skips the
            // launch stats below.
            if (itemInfo.intent.toString().equals(AppUtil.getIntentURI("com.model.x.launcher", "launcher_setting").toString())) {
                mLauncher.startSettings();
                return;
            }
            mLauncher.startActivitySafely(v, itemInfo.intent, itemInfo);
            // The launch is recorded after starting, for every app except the settings entry.
            mLauncher.getStats().recordLaunch(v,itemInfo.intent,itemInfo);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The adapter shares appListItemHelper, so it shows whatever rows the last refresh built.
        appListAdapter = new AppListAdapter(getContext(), appListItemHelper, this);
        appListRecyclerView = findViewById(R.id.app_list_recyclerview);
        appListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        appListRecyclerView.setAdapter(appListAdapter);
        rulerView = findViewById(R.id.ruler_view);
        rulerView.setRecentEnable(false);
        if(TextUtils.isEmpty(sectionValues)){
            rulerView.changeValue(sectionValues);
        }
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        rulerView.setOnRulerChangeListener(this);
        stickView = findViewById(R.id.stick_view);
        appListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a downward, mostly vertical scroll that the ruler did not cause hides the
                // keyboard, so the search field keeps focus when the user jumps by letter.
                if (!rulerTouch && dy > 0) {
                    if (Math.abs(dx) < 5) {
                        hideSoftInput();
                        editText.clearFocus();
                    }
                }
                // The child under the top-left corner is the topmost visible row. Its section
                // drives the sticky header text and the ruler highlight, which are updated only
                // when the section changes. The bounds check skips rows with no adapter position
                // (-1) or past the current items.
                View firstView = appListRecyclerView.findChildViewUnder(0, 0);
                if (firstView != null) {
                    int position = appListRecyclerView.getChildAdapterPosition(firstView);
                    if (position >= 0 && position < appListItemHelper.getAppListItems().size()) {
                        AppListItemHelper.AppListItem appListItem = appListItemHelper.getAppListItems().get(position);
                        if (!TextUtils.equals(stickView.getText(), appListItem.section)) {
                            stickView.setText(appListItem.section);
                            rulerView.lightRuler(appListItem.section, appListItem.section, true);
                        }
                    }
                }

                // Push effect for the sticky header: a section header in the first slot is hidden
                // because stickView already shows it. When the second child is a header, stickView
                // moves up by how far that header has closed in; a 60 px first row with the next
                // header's top at 40 px gives 40 - 60 = -20. Otherwise the translation resets to
                // 0.
                View firstV = appListRecyclerView.getChildAt(0);
                View secondV = appListRecyclerView.getChildAt(1);
                if (secondV != null && firstV != null) {
                    RecyclerView.ViewHolder s = appListRecyclerView.getChildViewHolder(secondV);
                    RecyclerView.ViewHolder f = appListRecyclerView.getChildViewHolder(firstV);
                    if (f instanceof AppListAdapter.SectionViewHolder) {
                        firstV.setAlpha(0);
                    }
                    float transY = 0;
                    if (s instanceof AppListAdapter.SectionViewHolder) {
                        secondV.setAlpha(1);
                        int diff = (secondV.getTop());
                        if (diff > 0) {
                            transY = (diff) - (firstV.getMeasuredHeight());
                        }
                    }
                    stickView.setTranslationY(transY);
                }
            }
        });
        searchBarBg = findViewById(R.id.app_list_search_bg);
        // A no-op listener makes the search bar background consume taps, so they do not reach
        // views beneath it.
        searchBarBg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //不处理
            }
        });
        // The rounded background colour is chosen once from the night-mode setting at inflation; a
        // later change of the setting does not recolour it.
        BezierRoundCornerDrawable bg = new BezierRoundCornerDrawable();
        bg.setRadius(getResources().getDimension(R.dimen.search_bar_round_corner));
        bg.setColor(SettingData.getNightModeEnable(getContext())?getResources().getColor(R.color.app_library_bg_color_dark):getResources().getColor(R.color.app_library_bg_color));
        searchBarBg.setBackgroundDrawable(bg);
        editText = (EditText) findViewById(R.id.app_list_edittext);
        // Typed letters are black on the light box and white on the dark one.
        editText.setTextColor(SettingData.getNightModeEnable(getContext()) ? android.graphics.Color.WHITE : android.graphics.Color.BLACK);
        // Registering this view as the TextWatcher routes every edit through afterTextChanged.
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);

    }

    /**
     * Scrolls to the header row of the touched section. A header's position equals its index in
     * the item list, so it goes straight to scrollToPosition. A value with no header leaves the
     * list where it is and clears rulerTouch.
     */
    @Override
    public void onRulerChange(String value) {
        int position = -1;
        for (int i = 0; i < appListItemHelper.getAppListItems().size(); i++) {
            AppListItemHelper.AppListItem appListItem = appListItemHelper.getAppListItems().get(i);
            // view type 0 is a section header
            if (appListItem.viewType == 0 && TextUtils.equals(appListItem.section, value)) {
                position = appListItem.position;
                break;
            }
        }
        if (position >= 0) {
            rulerTouch = true;
            appListRecyclerView.scrollToPosition(position);
        } else {
            rulerTouch = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Rebuilds rows for the given apps, then pushes the new section string to the ruler and
     * reloads the adapter. Before onFinishInflate both views are null, so only the helper and
     * sectionValues change. setApps must run first because getSectionString reads the list it just
     * sorted.
     */
    public void refresh(ArrayList<AppInfo> apps) {
        appListItemHelper.setApps(apps);
        sectionValues = appListItemHelper.getSectionString();
        if (rulerView != null) {
            rulerView.changeValue(sectionValues);
        }
        if (appListAdapter != null) {
            appListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeRulerChange() {

    }

    /**
     * Copies the apps into the source list without refreshing, so the list on screen changes only
     * on the next refresh or query edit; a null argument just empties it.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        if (apps != null) {
            for (AppInfo info : apps) {
                mApps.add(info);
            }
        }
    }

    public void setOsAppLibraryLayout(OSAppLibraryLayout osAppLibraryLayout) {
        this.osAppLibraryLayout = osAppLibraryLayout;
    }

    /**
     * Resets rulerTouch so the next user scroll can dismiss the keyboard again, then focuses the
     * search field and forces the keyboard open.
     */
    public void show() {
        rulerTouch=false;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
