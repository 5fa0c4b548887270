/*
 * Builds the search screen. It restores the chosen web engine, filters the installed apps as the
 * query is typed, and fills the card area from the server's hot words, top sites and news. Each
 * remote list is drawn first from a per-country cache and then requested from the server. request
 * posts every answer back to the main thread, where a show method parses its data array and, on
 * success, refreshes the adapter and calls applyCards. applyCards rebuilds the order and
 * visibility of the cards from cardStates. The card manager edits cardStates in place, then either
 * saves it on OK or puts back its earlier copy on cancel.
 */
package com.example.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.adapter.CardManagerAdapter;
import com.example.search.adapter.HotWordAdapter;
import com.example.search.adapter.NewsLoadingAdapter;
import com.example.search.adapter.RecentAppsAdapter;
import com.example.search.adapter.SearchResultAdapter;
import com.example.search.adapter.TopSitesAdapter;
import com.example.search.model.HotSearchItem;
import com.example.search.model.HotWordInfo;
import com.example.search.model.LauncherAppInfo;
import com.example.search.model.NewsItem;
import com.example.search.utils.FullyGridLayoutManager;
import com.example.search.utils.RequestUtils;
import com.example.search.utils.ResultCallback;
import com.example.search.utils.SearchHelper;
import com.example.search.view.DividerDecoration;
import com.example.search.view.ObservableNestedScrollView;
import com.example.search.view.OverScrollRecyclerView;
import com.model.x.launcher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The search page: a search bar with a choice of web engines, the installed apps that match the
 * query, and below them the cards recent apps, hot words, top sites and news. The hot words, top
 * sites and news come from the search server for the user's country; the cards can be hidden and
 * reordered with the card manager.
 */
public class SearchActivity extends AppCompatActivity {
    /** Opened from the app drawer: a long press offers "positioning" instead of "send to desktop". */
    public static final String EXTRA_POSITIONING = "positioning";
    /** Set by the first-run guide: the page shows for a moment and closes again. */
    public static final String EXTRA_GUIDE = "GUIDE_TO_SHOW_SEARCH";

    /** The cards in their default order; the card manager stores one key per card. */
    static final String CARD_RECENT = "0", CARD_HOT_WORDS = "1", CARD_TOP_SITES = "2", CARD_NEWS = "3";
    /**
     * Preference key for the comma-joined card entries, read in initCards and written when the
     * card manager is confirmed.
     */
    static final String CARD_ORDER_KEY = "card_order";
    /**
     * Preference key whose value, when present, replaces the server URL string resource.
     */
    static final String SERVER_URL_KEY = "server_url";

    /** The recent apps that the launcher hands over before it opens the page. */
    private static final ArrayList<LauncherAppInfo> recentApps = new ArrayList<>();

    Context context;
    EditText searchInput;
    SharedPreferences prefs;
    ImageView topSearchStyleIcon;
    /**
     * Shared by reference with TopSitesAdapter and refilled in place by showTopSites.
     */
    List<NewsItem> topSites = new ArrayList<>();
    View newsLoading;
    View newsLayout;
    /**
     * Spins the news loading view; onDestroy cancels it so the infinite repeat stops with the
     * page.
     */
    ObjectAnimator newsLoadingAnimator;

    private boolean positioning;
    private String country;
    private RadioGroup engineGroup;
    private ObservableNestedScrollView scrollView;
    private LinearLayout cardContainer;
    private View resultLayout;
    private TextView webSearchView;
    private final ArrayList<LauncherAppInfo> allApps = new ArrayList<>();
    private final ArrayList<LauncherAppInfo> results = new ArrayList<>();
    private SearchResultAdapter resultAdapter;
    private RecentAppsAdapter recentAppsAdapter;
    private final List<HotWordInfo> hotWords = new ArrayList<>();
    private HotWordAdapter hotWordAdapter;
    private TopSitesAdapter topSitesAdapter;
    private NewsLoadingAdapter newsAdapter;
    private RecyclerView newsList;
    /**
     * Becomes true only when the news request fails while nothing was cached; cardHasContent then
     * reports the news card as empty.
     */
    private boolean newsFailed;
    /**
     * Bound to the main looper; it carries the guide timer and every posted server answer, and
     * onDestroy clears both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The card keys in page order; a hidden card's entry ends in "|GONE". */
    final ArrayList<String> cardStates = new ArrayList<>();
    /**
     * Kept parallel to cardStates while the card manager is open, so row i's title belongs to
     * entry i.
     */
    final ArrayList<String> cardTitles = new ArrayList<>();
    CardManagerAdapter cardManagerAdapter;
    /** Moves a card in the card manager; the list calls it while a card is dragged. */
    final OnItemMoveListener cardMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(int from, int to) {
            // Both lists are swapped at the same indices so each row's title and state stay
            // together; returning true accepts the move.
            Collections.swap(cardStates, from, to);
            Collections.swap(cardTitles, from, to);
            cardManagerAdapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
        }
    };

    /**
     * Opens the page; positioning is true when the app drawer opens it.
     */
    public static void openSearch(Context context, boolean fromSidebar, boolean positioning) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(EXTRA_POSITIONING, positioning);
        // A context that is not an activity cannot start an activity in its own task, so the
        // intent asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            // From the sidebar the page comes in from the left, elsewhere from the top.
            ((Activity) context).overridePendingTransition(
                    fromSidebar ? android.R.anim.slide_in_left : R.anim.search_top_open, 0);
        }
    }

    /** Hands the launcher's recent apps to the page that opens next. */
    public static void setRecentApps(List<LauncherAppInfo> apps) {
        // The list is static and outlives any one page; clearing it first replaces the earlier
        // hand-over instead of appending to it.
        recentApps.clear();
        recentApps.addAll(apps);
    }

    /** Drops the recent apps and their icons. */
    public static void release() {
        recentApps.clear();
    }

    static void hideKeyboard(SearchActivity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
    }

    static void showKeyboard(SearchActivity activity) {
        // showSoftInput acts on the focused view, so focus is requested before the keyboard is
        // asked for.
        activity.searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The server of hot words, news and top sites: a setting that points at this machine. */
    static String serverUrl(Context context) {
        // The stored setting wins; without one the URL comes from the string resource.
        return SearchHelper.getPreferences(context).getString(SERVER_URL_KEY,
                context.getString(R.string.search_server_url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        context = this;
        positioning = getIntent().getBooleanExtra(EXTRA_POSITIONING, false);
        SearchHelper.tintStatusBar(this, getResources().getColor(R.color.search_page_bg));

        country = Utils.PrefsUtil.getCountry(this);

        findViewById(R.id.toolbar).setOnClickListener(new ToolbarClickListener(this));
        initEngine();
        initSearchInput();
        initResults();
        initCards();
        // The three loads come after initResults and initCards because their show methods use the
        // adapters, views and animator those create.
        loadHotWords();
        loadTopSites();
        loadNews();
        handleGuide(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A page that is already running gets the guide flag here instead of through onCreate.
        handleGuide(intent);
    }

    private void handleGuide(Intent intent) {
        if (intent.getBooleanExtra(EXTRA_GUIDE, false)) {
            // Closes the page after two seconds; if the page is destroyed sooner, onDestroy
            // removes this runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 2000);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the guide timer's, plays the slide-up exit animation.
        overridePendingTransition(0, R.anim.search_top_close);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (newsLoadingAnimator != null) {
            newsLoadingAnimator.cancel();
        }
        super.onDestroy();
    }

    private void initEngine() {
        prefs = getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        topSearchStyleIcon = (ImageView) findViewById(R.id.top_search_style);
        engineGroup = (RadioGroup) findViewById(R.id.search_engine);
        String engine = prefs.getString("engine_style", "google");
        // The ids and the engine names must stay in the same order, because one index picks both
        // the button and the name.
        int[] ids = {R.id.rb_1, R.id.rb_2, R.id.rb_3, R.id.rb_4, R.id.rb_5, R.id.rb_6};
        List<String> engines = Arrays.asList("google", "bing", "yahoo", "yadex", "duckduckgo", "baidu");
        // A stored name that is not in the list gives indexOf -1, which becomes 0, so the first
        // button is checked.
        int index = Math.max(0, engines.indexOf(engine));
        EngineStyleChangeListener listener = new EngineStyleChangeListener(this);
        // The button is checked before the listener is registered, so check does not fire it; the
        // listener is run once by hand for the restored engine, and later taps go through it as
        // registered.
        engineGroup.check(ids[index]);
        listener.onCheckedChanged(engineGroup, ids[index]);
        engineGroup.setOnCheckedChangeListener(listener);
        topSearchStyleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles the engine choice row between shown and gone.
                engineGroup.setVisibility(engineGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void initSearchInput() {
        searchInput = (EditText) findViewById(R.id.search_keyboard_input);
        searchInput.setOnKeyListener(new EnterKeyListener(this));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a query of only spaces counts as empty and brings the
                // cards back.
                filterApps(s.toString().trim());
            }
        });
        searchInput.requestFocus();
    }

    private void initResults() {
        // The apps are loaded once here, and filterApps searches only this snapshot.
        allApps.addAll(SearchApplication.loadAllApps(this));
        resultLayout = findViewById(R.id.search_result);
        webSearchView = (TextView) findViewById(R.id.Search_app_web);
        webSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        OverScrollRecyclerView resultList = (OverScrollRecyclerView) findViewById(R.id.search_result_list);
        resultList.setLayoutManager(new FullyGridLayoutManager(this, 4));
        resultAdapter = new SearchResultAdapter(results, this, positioning);
        resultList.setAdapter(resultAdapter);
        resultList.setOverScrollListener(new OverScrollGestureListener(this,
                ViewConfiguration.get(this).getScaledTouchSlop()));
        resultList.addOnScrollListener(new RecyclerScrollListener(this));
    }

    /** Shows the installed apps whose names contain the query, or the cards when it is empty. */
    void filterApps(String query) {
        // Cleared on every change and notified at the end in both branches, so emptying the query
        // also empties the grid.
        results.clear();
        if (query.isEmpty()) {
            resultLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            // Case-insensitive substring match with the default locale on both sides: "ma" matches
            // both "Maps" and "Gmail". Apps without a label never match.
            String lower = query.toLowerCase(Locale.getDefault());
            for (LauncherAppInfo app : allApps) {
                if (app.label != null && app.label.toLowerCase(Locale.getDefault()).contains(lower)) {
                    results.add(app);
                }
            }
            webSearchView.setText(getString(R.string.search_web_for, query));
            resultLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
        resultAdapter.notifyDataSetChanged();
    }

    /** Searches the web for the query with the chosen engine. */
    void startSearch() {
        String query = searchInput.getText().toString().trim();
        if (query.isEmpty()) {
            return;
        }
        // Read from the preferences on each search, so it follows whichever engine was picked
        // since the page opened.
        String engine = getSharedPreferences("engine_style", Context.MODE_PRIVATE).getString("engine_style", "google");
        String url;
        switch (engine) {
            case "bing":
                url = "https://www.bing.com/search?q=";
                break;
            case "yahoo":
                url = "https://search.yahoo.com/search?p=";
                break;
            case "yadex":
                url = "https://yandex.com/search/?text=";
                break;
            case "duckduckgo":
                url = "https://duckduckgo.com/?q=";
                break;
            case "baidu":
                url = "https://www.baidu.com/s?wd=";
                break;
            // Covers "google" and any other stored name.
            default:
                url = "https://www.google.com/search?q=";
                break;
        }
        hideKeyboard(this);
        // Uri.encode percent-escapes the query, so "a b&c" becomes "a%20b%26c" and cannot break
        // the URL's parameters.
        SearchHelper.openInBrowser(this, url + Uri.encode(query));
    }

    private void initCards() {
        scrollView = (ObservableNestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setTouchListener(new NestedScrollGestureListener(this, scrollView.getTouchSlop()));
        scrollView.setScrollListener(new ScrollFocusClearListener(this));
        cardContainer = (LinearLayout) findViewById(R.id.search_content);

        RecyclerView recentList = (RecyclerView) findViewById(R.id.recent_apps_content);
        recentList.setLayoutManager(new FullyGridLayoutManager(this, 5));
        // Nested scrolling is off on each inner list so the outer scroll view does all the
        // scrolling.
        recentList.setNestedScrollingEnabled(false);
        // The adapter gets a copy of the static list, so a later setRecentApps does not change
        // this page's rows underneath it.
        recentAppsAdapter = new RecentAppsAdapter(this, new ArrayList<>(recentApps), positioning);
        recentList.setAdapter(recentAppsAdapter);

        RecyclerView hotWordList = (RecyclerView) findViewById(R.id.hotword);
        hotWordList.setLayoutManager(new FullyGridLayoutManager(this, 3));
        hotWordList.setNestedScrollingEnabled(false);
        // The adapter shares the hotWords list, which showHotWords refills in place.
        hotWordAdapter = new HotWordAdapter(this, hotWords);
        hotWordAdapter.setOnItemClickListener(new HotWordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotWordInfo word = hotWords.get(position);
                // A word that carries a link opens the link; otherwise the word is typed into the
                // box and searched with the chosen engine.
                if (!TextUtils.isEmpty(word.getLink())) {
                    SearchHelper.openInBrowser(SearchActivity.this, word.getLink());
                } else {
                    searchInput.setText(word.getWord());
                    startSearch();
                }
            }
        });
        hotWordList.setAdapter(hotWordAdapter);

        RecyclerView topSitesList = (RecyclerView) findViewById(R.id.top_sites_content);
        topSitesList.setLayoutManager(new FullyGridLayoutManager(this, 4));
        topSitesList.setNestedScrollingEnabled(false);
        topSitesAdapter = new TopSitesAdapter(this, topSites);
        topSitesAdapter.setOnItemClickListener(new WebsiteClickListener(this));
        topSitesList.setAdapter(topSitesAdapter);

        newsLayout = findViewById(R.id.news);
        newsLoading = findViewById(R.id.news_loading);
        newsList = (RecyclerView) findViewById(R.id.rv_more_news);
        newsList.setLayoutManager(new LinearLayoutManager(this));
        newsList.setNestedScrollingEnabled(false);
        newsList.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.search_divider)));
        Bundle args = new Bundle();
        args.putString("country", country);
        newsAdapter = new NewsLoadingAdapter(this, args,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        newsList.setAdapter(newsAdapter);

        findViewById(R.id.tv_card_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCardManager();
            }
        });
        // With nothing stored the order is "0,1,2,3". A stored value such as "2,0|GONE,1,3" puts
        // top sites first and hides recent apps.
        String stored = SearchHelper.getPreferences(this).getString(CARD_ORDER_KEY,
                CARD_RECENT + "," + CARD_HOT_WORDS + "," + CARD_TOP_SITES + "," + CARD_NEWS);
        cardStates.addAll(Arrays.asList(stored.split(",")));
        applyCards();
    }

    private View cardView(String key) {
        // Only the part before "|" picks the view, so shown and hidden entries map to the same
        // card, and any key other than 0, 1 or 2 maps to news.
        switch (key.split("\\|")[0]) {
            case CARD_RECENT:
                return findViewById(R.id.recent_apps);
            case CARD_HOT_WORDS:
                return findViewById(R.id.hotword_layout);
            case CARD_TOP_SITES:
                return findViewById(R.id.top_sites);
            default:
                return newsLayout;
        }
    }

    private boolean cardHasContent(String key) {
        // applyCards checks the length first, so only bare one-character keys reach this switch.
        switch (key) {
            case CARD_RECENT:
                return recentAppsAdapter.getItemCount() > 0;
            case CARD_HOT_WORDS:
                return !hotWords.isEmpty();
            case CARD_TOP_SITES:
                return !topSites.isEmpty();
            default:
                // News counts as present unless its request failed with nothing cached.
                return !newsFailed;
        }
    }

    /** Puts the cards in the stored order and shows the ones that are not hidden and have content. */
    void applyCards() {
        List<View> views = new ArrayList<>();
        for (String state : cardStates) {
            views.add(cardView(state));
        }
        // All card views are detached before any is added back; adding a view that still has a
        // parent throws, and the detach lets index i fill the slots from 0 upward.
        for (View view : views) {
            cardContainer.removeView(view);
        }
        for (int i = 0; i < cardStates.size(); i++) {
            String state = cardStates.get(i);
            View view = views.get(i);
            cardContainer.addView(view, i);
            // A card shows only when its entry is bare and its list has content. For example "1"
            // stays hidden until showHotWords has filled hotWords and calls this method again.
            view.setVisibility(state.length() == 1 && cardHasContent(state) ? View.VISIBLE : View.GONE);
        }
    }

    private String cardTitle(String key) {
        switch (key.split("\\|")[0]) {
            case CARD_RECENT:
                return getString(R.string.search_card_recent_apps);
            case CARD_HOT_WORDS:
                return getString(R.string.search_card_hot_words);
            case CARD_TOP_SITES:
                return getString(R.string.search_card_top_sites);
            default:
                return getString(R.string.search_card_news);
        }
    }

    /** The card manager: the eye hides or shows a card, a long press and drag moves it. */
    void showCardManager() {
        // Copy of the order and hidden flags, put back if the dialog is cancelled.
        final ArrayList<String> saved = new ArrayList<>(cardStates);
        cardTitles.clear();
        for (String state : cardStates) {
            // Titles are rebuilt on every open from the current entries, so they always match
            // cardStates.
            cardTitles.add(cardTitle(state));
        }
        View view = LayoutInflater.from(this).inflate(R.layout.card_manager, null);
        SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) view.findViewById(R.id.card_management);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets cardStates itself rather than a copy, which is why cancel has to
        // restore it from saved.
        cardManagerAdapter = new CardManagerAdapter(cardTitles, cardStates);
        list.setAdapter(cardManagerAdapter);
        list.setLongPressDragEnabled(true);
        list.setOnItemMoveListener(cardMoveListener);
        new AlertDialog.Builder(this)
                .setTitle(R.string.search_card_manager)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The entries are joined in the same comma format that initCards splits;
                    // commit writes them before the cards are rearranged.
                    SearchHelper.getPreferences(this).edit()
                            .putString(CARD_ORDER_KEY, TextUtils.join(",", cardStates)).commit();
                    applyCards();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    // Puts back the state from before the dialog. cardTitles is rebuilt on the
                    // next open, so it needs no restore.
                    cardStates.clear();
                    cardStates.addAll(saved);
                })
                .show();
    }

    /** Runs the callback's result on the main thread; a failed request gives null. */
    private void request(String path, final ResultCallback onResult) {
        Bundle params = new Bundle();
        params.putString("country", country);
        RequestUtils.loadUrl(this, new ResultCallback() {
            @Override
            public void back(final String result, final int code) {
                // Posting to the main-looper handler runs onResult on the UI thread whatever
                // thread answers. An answer that arrives after the page is destroyed is dropped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            onResult.back(result, code);
                        }
                    }
                });
            }
        }, serverUrl(this) + path, params, false, false);
    }

    /** The "data" array of a server answer, or null when the answer is missing or failed. */
    private static JSONArray data(String body) {
        // Any exception, including the one from a null body given by a failed request or an empty
        // cache, yields null.
        try {
            JSONObject json = new JSONObject(body);
            // For example {"success":true,"data":[...]} gives the array, {"success":false} gives
            // null, and success without data throws and also gives null.
            return json.optBoolean("success") ? json.getJSONArray("data") : null;
        } catch (Exception e) {
            return null;
        }
    }

    private void loadHotWords() {
        final String cacheName = "HotWords_" + country;
        // The cached copy is drawn first so the card fills before the network answers; a missing
        // cache parses to null and changes nothing.
        showHotWords(SearchHelper.readFromCache(this, cacheName));
        request("/search/hotwords.php", new ResultCallback() {
            @Override
            public void back(String result, int code) {
                // Only an answer that parses is cached, so a failed request never overwrites the
                // last good copy.
                if (showHotWords(result)) {
                    SearchHelper.writeCache(SearchActivity.this, result, cacheName);
                }
            }
        });
    }

    private boolean showHotWords(String body) {
        JSONArray array = data(body);
        if (array == null) {
            return false;
        }
        // The list is cleared in place because the adapter holds this same list.
        hotWords.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            HotWordInfo info = new HotWordInfo();
            info.setWord(o.optString("word"));
            info.setLink(o.optString("link"));
            info.setTag(o.optString("tag"));
            info.setHint(o.optString("hint"));
            // Server keys and setters do not line up by name: "category" goes to category2 and
            // "icon" goes to category.
            info.setCategory2(o.optString("category"));
            info.setLabel(o.optString("label"));
            info.setRank(o.optString("rank"));
            info.setSource(o.optString("source"));
            info.setCategory(o.optString("icon"));
            hotWords.add(info);
        }
        hotWordAdapter.notifyDataSetChanged();
        applyCards();
        return true;
    }

    private void loadTopSites() {
        final String cacheName = "TopSites_" + country;
        showTopSites(SearchHelper.readFromCache(this, cacheName));
        request("/search/topsites.php", new ResultCallback() {
            @Override
            public void back(String result, int code) {
                if (showTopSites(result)) {
                    SearchHelper.writeCache(SearchActivity.this, result, cacheName);
                }
            }
        });
    }

    private boolean showTopSites(String body) {
        JSONArray array = data(body);
        if (array == null) {
            return false;
        }
        topSites.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            NewsItem site = new NewsItem();
            site.setTitle(o.optString("title"));
            // optString returns an empty string for a missing key, so the has check is what leaves
            // the image null when the server sends none.
            site.setImageUrl(o.has("image") ? o.optString("image") : null);
            site.setUrl(o.optString("url"));
            topSites.add(site);
        }
        topSitesAdapter.setItems(topSites);
        topSitesAdapter.notifyDataSetChanged();
        applyCards();
        return true;
    }

    /** News from the cache while it is fresh, else from the server; none at all hides the card. */
    private void loadNews() {
        // One full turn every 800 ms, repeated without end, at constant speed because of the
        // linear interpolator.
        newsLoadingAnimator = ObjectAnimator.ofFloat(newsLoading, "rotation", 0f, 360f);
        newsLoadingAnimator.setDuration(800);
        newsLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        newsLoadingAnimator.setInterpolator(new LinearInterpolator());
        final String cacheName = "News_" + country;
        final boolean cached = showNews(SearchHelper.readFromCache(this, cacheName));
        // Fresh cached news ends the load here with no request; stale or absent news falls through
        // to the server.
        if (cached && !SearchHelper.needsNewsRefresh(this)) {
            return;
        }
        // The spinner runs only when the cache had nothing; a refresh behind cached news happens
        // without it.
        if (!cached) {
            newsLoading.setVisibility(View.VISIBLE);
            newsLoadingAnimator.start();
        }
        request("/news/news.php", new ResultCallback() {
            @Override
            public void back(String result, int code) {
                if (showNews(result)) {
                    SearchHelper.writeCache(SearchActivity.this, result, cacheName);
                    // The refresh time is stored under news_time in the default preferences, using
                    // the same pattern as the adapter's timestamp.
                    PreferenceManager.getDefaultSharedPreferences(SearchActivity.this).edit()
                            .putString("news_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                            .apply();
                } else if (!cached) {
                    // A failed refresh leaves cached news on screen. Only when nothing was shown
                    // is the card marked failed and hidden.
                    newsFailed = true;
                    new HideViewsRunnable(SearchActivity.this).run();
                    applyCards();
                }
            }
        });
    }

    /**
     * Each news item is kept in a HotSearchItem: the headline as url, the site as title, the
     * image as desc, the time as tag and the link as iconUrl, as NewsItemAdapter reads them.
     */
    private boolean showNews(String body) {
        JSONArray array = data(body);
        // An empty array also counts as failure here, unlike hot words and top sites, so an empty
        // news answer is neither shown nor cached.
        if (array == null || array.length() == 0) {
            return false;
        }
        List<HotSearchItem> news = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            HotSearchItem item = new HotSearchItem();
            item.setUrl(o.optString("title"));
            item.setTitle(o.optString("source"));
            item.setDesc(o.has("image") ? o.optString("image") : null);
            item.setTag(o.optString("time"));
            item.setIconUrl(o.optString("link"));
            news.add(item);
        }
        // The spinner is stopped whenever items arrive; on the cache path it was never started,
        // and cancelling it then does nothing.
        newsLoadingAnimator.cancel();
        newsLoading.setVisibility(View.GONE);
        newsLayout.setVisibility(View.VISIBLE);
        newsAdapter.replaceNews(news);
        // These calls are posted to a later main-thread message instead of running in the same
        // pass as replaceNews.
        newsList.post(new Runnable() {
            @Override
            public void run() {
                newsAdapter.hideLoading();
                newsAdapter.showNoMoreText();
            }
        });
        applyCards();
        return true;
    }
}
