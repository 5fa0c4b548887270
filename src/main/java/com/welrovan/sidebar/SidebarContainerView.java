/*
 * Builds the sidebar panel by inflating a layout that holds a RecyclerView. It fills that list
 * with five fixed tools followed by up to five saved app launchers, looked up by their label. A
 * tools adapter, a news adapter and a combined SidebarToolAdapter share the tool and news lists. A
 * broadcast receiver, registered during construction, does one of three things when its action
 * arrives: rebuilds the tools, toggles the news section, or refreshes the eye-protection tool, so
 * it must later be removed through unregisterUpdates. News comes from a cached News.txt when that
 * file is fresh; otherwise it is downloaded into the file and then parsed. The host calls
 * pauseHolders and resumeHolders to stop and restart the cards at fixed list positions.
 */
package com.welrovan.sidebar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.utils.SearchHelper;
import com.welrovan.sidebar.adapter.NewsAdapter;
import com.welrovan.sidebar.adapter.SidebarToolAdapter;
import com.welrovan.sidebar.adapter.ToolsAdapter;
import com.welrovan.sidebar.holder.MemoryCleanViewHolder;
import com.welrovan.sidebar.torch.TorchActivity;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SidebarContainerView extends LinearLayout
{
    private View rootView;
    ToolsAdapter bubbleAdapter;

    NewsAdapter newsAdapter;

    SidebarToolAdapter mainAdapter;

    /**
     * Fallback for the load_news preference when it has never been written; being static, it is
     * shared by every instance that reads the preference.
     */
    public static boolean loadNewsDefault = false;

    public RecyclerView recyclerView;

    /**
     * Each news parse replaces this reference with a new list rather than refilling it; the
     * combined adapter is given the new list through setNewsItems.
     */
    private List<ProtectionTimeItem> newsItems = new ArrayList<>();
    /**
     * Shared with bubbleAdapter and every SidebarToolAdapter built here; the receiver clears and
     * refills this same list object instead of replacing it.
     */
    private List<BubbleTextView> toolItems = new ArrayList<>();

    private BroadcastReceiver updateReceiver;

    /**
     * Holds only the lower-cased country code under key country. It is created after the receiver
     * is registered, which is why the receiver checks it for null.
     */
    private Bundle localeConfig;

    /**
     * Whether the news section is shown; read from the LoadNews preferences file at construction
     * and re-read by the receiver on the news and home-key actions.
     */
    private boolean loadNews = true;

    private View maskLayerView;
    private View bottomView;

    private SharedPreferences newsPrefs;

    /**
     * Index order matches toolTitles: torch, camera, calculator, alarm, eye protection. Index 0
     * also supplies the size read when wrapping app icons.
     */
    Drawable[] defaultIcons = {getResources().getDrawable(R.drawable.common_light_off), getResources().getDrawable(R.drawable.sidebar_tools_camera), getResources().getDrawable(R.drawable.sidebar_tools_calculator), getResources().getDrawable(R.drawable.sidebar_tools_ring), getResources().getDrawable(R.drawable.sidebar_tools_eye_protection)};
    /**
     * Same order as defaultIcons, used only when the background style is 4.
     */
    Drawable[] alternateIcons = {getResources().getDrawable(R.drawable.common_light_off2), getResources().getDrawable(R.drawable.sidebar_tools_camera2), getResources().getDrawable(R.drawable.sidebar_tools_calculator2), getResources().getDrawable(R.drawable.sidebar_tools_ring2), getResources().getDrawable(R.drawable.sidebar_tools_eye_protection2)};

    /**
     * initView replaces this with one of the two arrays above before anything reads it, so the
     * empty initial array is never used.
     */
    Drawable[] currentIcons = new Drawable[5];
    /**
     * Its length, five, sets how many fixed tools are built, and indexes into currentIcons, so the
     * icon arrays need at least as many entries.
     */
    int[] toolTitles = {R.string.tool_torch, R.string.tool_camera, R.string.tool_calc, R.string.tool_alarm, R.string.tool_eye_protect};

    /**
     * Read once at construction. Styles 1, 3 and 4 hide the mask layer and the bottom spacer, but
     * getBackgroundStyle maps a stored 3 to 1, so 3 never arrives here.
     */
    private int sidebarStyle;

    /**
     * Reads slots saved_tool_0 to saved_tool_4 from SharedPreTools in slot order and skips empty
     * or missing ones. For example, values in slots 0 and 3 give a two-item list with the gaps
     * dropped. The result is a new in-memory list, separate from the preferences.
     */
    public static ArrayList<String> loadSavedTools(Context context)
    {
        ArrayList<String> strings = new ArrayList<>();
        SharedPreferences preferences = context.getSharedPreferences("SharedPreTools", 0);
        for (int i = 0; i < 5; i++)
        {
            String str = preferences.getString("saved_tool_" + String.valueOf(i), null);
            if (!TextUtils.isEmpty(str))
            {
                strings.add(str);
            }
        }
        return strings;
    }

    /**
     * commit writes synchronously; the flag goes to the same key SiderBarConfigActivity reads in
     * onCreate to choose its night theme.
     */
    public SidebarContainerView(Context context, boolean nightMode)
    {
        super(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("sidebar_night_key", nightMode).commit();
        this.initView(context);
    }

    public SidebarContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Walks every launcher activity and returns a BubbleTextView for the first one whose visible
     * label equals the saved label, built with that package and activity name. It returns null
     * when no installed app has that label; both callers then delete the saved entry. Labels are
     * not unique, so duplicates resolve to whichever comes first in the package manager's list.
     */
    private BubbleTextView createAppTool(Context context, String label)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent("android.intent.action.MAIN", null);
        launcherIntent.addCategory("android.intent.category.LAUNCHER");
        Iterator<ResolveInfo> iterator = packageManager.queryIntentActivities(launcherIntent, 1).iterator();

        while (iterator.hasNext())
        {
            ResolveInfo info = iterator.next();
            if (TextUtils.equals(label, info.loadLabel(packageManager).toString()))
            {
                BubbleTextView tool = new BubbleTextView(context, info.activityInfo.packageName, info.activityInfo.name);
                tool.setText(info.loadLabel(packageManager));
                Drawable icon = info.loadIcon(packageManager);
                int iconWidth = this.defaultIcons[0].getIntrinsicWidth();
                int iconHeight = this.defaultIcons[0].getIntrinsicHeight();
                icon.getIntrinsicWidth();
                icon.getIntrinsicHeight();
                Bitmap bitmap;
                if (icon instanceof BitmapDrawable)
                {
                    bitmap = ((BitmapDrawable) icon).getBitmap();
                } else
                {
                    // Render the icon into a bitmap of its own size
                    int width = icon.getIntrinsicWidth();
                    int height = icon.getIntrinsicHeight();
                    Bitmap.Config config;
                    // getOpacity returns a PixelFormat value and -1 is OPAQUE, so any drawable
                    // that may have transparency gets an ARGB_8888 bitmap; only fully opaque ones
                    // use RGB_565.
                    if (icon.getOpacity() != -1)
                    {
                        config = Bitmap.Config.ARGB_8888;
                    } else
                    {
                        config = Bitmap.Config.RGB_565;
                    }
                    bitmap = Bitmap.createBitmap(width, height, config);

                    Canvas canvas = new Canvas(bitmap);
                    // Bounds must be set before draw; without them the drawable paints into an
                    // empty rectangle and the bitmap stays blank.
                    icon.setBounds(0, 0, width, height);
                    icon.draw(canvas);
                }

                BitmapDrawable bitmapIcon = new BitmapDrawable(bitmap);
                icon.setBounds(0, 0, iconWidth, iconHeight);
                tool.setCompoundDrawables(null, bitmapIcon, null, null);
                return tool;
            }
        }

        return null;
    }

    /**
     * Runs in a fixed order: inflate and style the layout, read the news flag, register the
     * receiver, build toolItems, then create the adapters and start loading news. The adapters
     * come last because they are handed the lists built here.
     */
    private void initView(final Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so rootView is not attached to this LinearLayout; callers
        // obtain it through getPanelView and place it themselves.
        this.rootView = inflater.inflate(com.model.x.launcher.R.layout.sidebar_activity, null);
        this.recyclerView = this.rootView.findViewById(com.model.x.launcher.R.id.sider_list);
        this.sidebarStyle = SiderBarConfigActivity.getBackgroundStyle(context);
        // Any style other than 1, 3 or 4 shows the mask layer over a white background; the same
        // three styles hide the bottom spacer further down.
        if (this.sidebarStyle != 1 && this.sidebarStyle != 3 && this.sidebarStyle != 4)
        {
            this.maskLayerView = this.rootView.findViewById(com.model.x.launcher.R.id.mask_layer_view);
            this.maskLayerView.setVisibility(View.VISIBLE);
            this.rootView.setBackgroundColor(Color.WHITE);
        }

        this.bottomView = this.rootView.findViewById(com.model.x.launcher.R.id.bottom_view);
        // With a navigation bar present, the bottom spacer gets the height of the platform
        // dimension navigation_bar_height, looked up by name in the android package.
        if (Utils.DeviceUtils.hasNavigationBar(this.rootView.getContext().getResources()))
        {
            ViewGroup.LayoutParams layoutParams = this.bottomView.getLayoutParams();
            Resources resources = this.rootView.getContext().getResources();
            layoutParams.height = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
            this.bottomView.setLayoutParams(layoutParams);
        }

        // Runs after the height change, so for these styles the spacer is hidden whatever height
        // it was just given.
        if (this.sidebarStyle == 1 || this.sidebarStyle == 3 || this.sidebarStyle == 4)
        {
            this.bottomView.setVisibility(View.GONE);
        }

        this.newsPrefs = context.getSharedPreferences("LoadNews", 0);
        this.loadNews = this.newsPrefs.getBoolean("load_news", loadNewsDefault);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_tools_view");
        filter.addAction("action_update_tools_view_eye_protection");
        filter.addAction("action_update_loading_news");
        // Prefixed with this app's package name, so only the app's own wallpaper-change broadcast,
        // with that exact name, matches.
        filter.addAction(this.getContext().getPackageName() + "_action_wallpaper_change");
        // Heard so that a home-key press re-reads the news flag; onReceive ignores this action for
        // every other reason.
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // Style 4 picks the alternate icon set and every other style the defaults; the receiver
        // makes the same style-4 choice for the torch icon from a freshly read style.
        if (this.sidebarStyle == 4)
        {
            this.currentIcons = this.alternateIcons;
        } else
        {
            this.currentIcons = this.defaultIcons;
        }

        this.updateReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // Rebuild path, which runs only once bubbleAdapter exists: all tools are discarded
                // and created again. This lets the torch icon show the current flashlight state
                // and picks up saved app tools changed since construction.
                if (bubbleAdapter != null && TextUtils.equals(intent.getAction(), "action_update_tools_view"))
                {
                    toolItems.clear();
                    String torchPrefName = TorchActivity.prefName;
                    // Torch state is read from the torch_config file; it is false when the key was
                    // never written.
                    boolean flashlightOn = context.getSharedPreferences("torch_config", 0).getBoolean("is_flashlight_on", false);
                    int style = SiderBarConfigActivity.getBackgroundStyle(context);

                    SidebarToolAdapter toolAdapter;
                    for (int i = 0; i < toolTitles.length; ++i)
                    {
                        BubbleTextView tool = new BubbleTextView(context);
                        tool.setText(toolTitles[i]);
                        Drawable icon;
                        // Only the torch tool, index 0, changes icon with state, choosing on or
                        // off from the set that matches the style. For example, style 4 with the
                        // flashlight on gives common_light_on2, and style 1 with it off gives
                        // common_light_off.
                        if (i == 0)
                        {
                            int iconRes;
                            if (style == 4)
                            {
                                if (flashlightOn)
                                {
                                    iconRes = R.drawable.common_light_on2;
                                } else
                                {
                                    iconRes = R.drawable.common_light_off2;
                                }
                            } else
                            {
                                if (flashlightOn)
                                {
                                    iconRes = R.drawable.common_light_on;
                                } else
                                {
                                    iconRes = R.drawable.common_light_off;
                                }
                            }

                            icon = ContextCompat.getDrawable(context, iconRes);
                        } else
                        {
                            // The other tools reuse currentIcons, chosen at construction, so the
                            // style read above affects only the torch icon.
                            icon = currentIcons[i];
                        }

                        tool.setCompoundDrawables((Drawable) null, icon, (Drawable) null, (Drawable) null);
                        toolItems.add(tool);
                    }

                    // Saved app tools come after the five fixed tools, in slot order; an entry
                    // whose app no longer resolves is deleted from preferences as it is met.
                    ArrayList<String> savedTools = loadSavedTools(context);
                    if (savedTools.size() > 0)
                    {
                        Iterator<String> iterator = savedTools.iterator();

                        while (iterator.hasNext())
                        {
                            String savedTool = iterator.next();
                            BubbleTextView appTool = createAppTool(context, savedTool);
                            if (appTool != null)
                            {
                                toolItems.add(appTool);
                            } else
                            {
                                // Deleting during iteration cannot disturb the loop, because
                                // savedTools is a separate in-memory list, not a view of the
                                // preferences.
                                removeSavedTool(context, savedTool);
                            }
                        }
                    }

                    // The page's own (activity) context, not the receiver's: the tool header needs
                    // the activity.
                    if (localeConfig != null)
                    {
                        toolAdapter = new SidebarToolAdapter(getContext(), bubbleAdapter, newsAdapter, newsItems, toolItems, localeConfig.getString("country"), loadNews);
                    } else
                    {
                        toolAdapter = new SidebarToolAdapter(getContext(), bubbleAdapter, newsAdapter, newsItems, toolItems, "", loadNews);
                    }

                    // A fresh combined adapter replaces the old one while keeping the same
                    // bubbleAdapter, newsAdapter and lists; setting it makes the RecyclerView
                    // rebind every row.
                    mainAdapter = toolAdapter;
                    recyclerView.setAdapter(mainAdapter);
                } else
                {
                    // News toggle path: the flag is re-read and news is fetched only when it is
                    // now on; when it is off, the section is only hidden through setShowNews
                    // below.
                    if (TextUtils.equals(intent.getAction(), "action_update_loading_news"))
                    {
                        loadNews = newsPrefs.getBoolean("load_news", loadNewsDefault);
                        if (loadNews)
                        {
                            refreshNews(context);
                        }
                    } else if (TextUtils.equals(intent.getAction(), "android.intent.action.CLOSE_SYSTEM_DIALOGS"))
                    {
                        String reason = intent.getStringExtra("reason");
                        // Only the home-key reason counts; any other reason returns before the
                        // adapter is touched.
                        if (!"homekey".equals(reason))
                        {
                            return;
                        }

                        // Re-reads the flag without fetching, then falls through to setShowNews
                        // and a full redraw.
                        loadNews = newsPrefs.getBoolean("load_news", loadNewsDefault);
                    } else
                    {
                        if (TextUtils.equals(intent.getAction(), getContext().getPackageName() + "_action_wallpaper_change"))
                        {
                            SiderBarConfigActivity.getBackgroundStyle(context);
                            return;
                        }

                        if (bubbleAdapter != null && TextUtils.equals(intent.getAction(), "action_update_tools_view_eye_protection"))
                        {
                            // An eye-protection change only needs the tools adapter to redraw; the
                            // combined adapter is left as it is.
                            bubbleAdapter.refresh();
                            return;
                        }

                        return;
                    }

                    // Reached only from the news and home-key branches, because every other action
                    // has already returned.
                    mainAdapter.setShowNews(loadNews);
                    mainAdapter.notifyDataSetChanged();
                }

            }
        };
        // Registered on the context passed in, so unregisterUpdates has to be called with that
        // same context to remove it.
        context.registerReceiver(this.updateReceiver, filter);

        int i;
        // The initial tools use currentIcons directly, so the torch starts with its off icon
        // whatever the flashlight state. Only this path sets tool.context.
        for (i = 0; i < this.toolTitles.length; ++i)
        {
            BubbleTextView tool = new BubbleTextView(context);
            tool.setText(this.toolTitles[i]);
            tool.setCompoundDrawables(null, this.currentIcons[i], null, null);
            tool.context = context;
            this.toolItems.add(tool);
        }

        ArrayList<String> savedTools = loadSavedTools(context);
        if (savedTools.size() > 0)
        {
            Iterator<String> iterator = savedTools.iterator();

            while (iterator.hasNext())
            {
                String savedTool = iterator.next();
                BubbleTextView appTool = this.createAppTool(context, savedTool);
                if (appTool != null)
                {
                    this.toolItems.add(appTool);
                } else
                {
                    this.removeSavedTool(context, savedTool);
                }
            }
        }

        // Country is the configuration locale's country code, lower-cased; for example, a US
        // locale stores "us". It selects how news is parsed and is passed into the news request
        // URL.
        this.localeConfig = new Bundle();
        String country = this.getResources().getConfiguration().locale.getCountry();
        this.localeConfig.putString("country", country.toLowerCase());
        this.bubbleAdapter = new ToolsAdapter(context, this.toolItems);
        this.newsAdapter = new NewsAdapter(context, this.newsItems, this.localeConfig.getString("country"));
        this.mainAdapter = new SidebarToolAdapter(context, this.bubbleAdapter, this.newsAdapter, this.newsItems, this.toolItems, this.localeConfig.getString("country"), this.loadNews);
        // The combined adapter starts in loading state; only a successful parse of cached or
        // downloaded news calls setLoading(false).
        this.mainAdapter.setLoading(true);
        this.recyclerView.setAdapter(this.mainAdapter);
        // Vertical orientation (1), not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
        if (this.loadNews)
        {
            this.refreshNews(context);
        }

    }

    /**
     * Uses the cached News.txt when it is non-empty and AppLauncher reports no update is due;
     * otherwise it starts a NewsLoadTask, whose onPostExecute repeats the same parse once the file
     * is rewritten. When the country code is empty, nothing happens.
     */
    private void refreshNews(Context context)
    {
        if (this.localeConfig == null || !TextUtils.isEmpty(this.localeConfig.getString("country")))
        {
            try
            {
                String cached = AppLauncher.readFileContent(context, "News.txt");
                if (!TextUtils.isEmpty(cached) && !AppLauncher.needUpdateHotwords(context))
                {
                    this.newsItems.clear();
                    this.newsItems = Utils.PrefsUtil.parseNews(cached, this.localeConfig.getString("country"));
                    this.mainAdapter.setLoading(false);
                    this.mainAdapter.setNewsItems(this.newsItems);
                    this.mainAdapter.notifyDataSetChanged();
                    return;
                }

                // The news comes from the search page's server, whose address is a setting.
                (new NewsLoadTask()).execute(new String[]{SearchHelper.getPreferences(context).getString("server_url",
                        context.getString(R.string.search_server_url)) + "/news/news.php"});
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the inflated layout holding the list, not this LinearLayout.
     */
    public View getPanelView()
    {
        return this.rootView;
    }

    /**
     * Holders are found by fixed adapter positions 2, 3 and 4, where the memory, battery and
     * storage cards are expected; a position that is not bound gives null and is passed over. Only
     * the memory card's refresh is cancelled.
     */
    public void pauseHolders()
    {
        if (this.mainAdapter != null)
        {
            RecyclerView.ViewHolder memoryHolder = this.recyclerView.findViewHolderForAdapterPosition(2);
            if (memoryHolder != null && memoryHolder instanceof MemoryCleanViewHolder)
            {
                ((MemoryCleanViewHolder) memoryHolder).getCleanupToolView().cancelRefresh();
            }

            RecyclerView.ViewHolder batteryHolder = this.recyclerView.findViewHolderForAdapterPosition(3);
            if (batteryHolder != null && batteryHolder instanceof BatteryViewHolder && ((BatteryViewHolder) batteryHolder).getBatteryView() == null) {
            }

            RecyclerView.ViewHolder storageHolder = this.recyclerView.findViewHolderForAdapterPosition(4);
            if (storageHolder != null && storageHolder instanceof StorageViewHolder && ((StorageViewHolder) storageHolder).getStorageView() == null) {
            }
        }

    }

    /**
     * Uses the same positions as pauseHolders. It restarts memory monitoring and asks the battery
     * and storage views to update if their values changed; instanceof is false for null, so
     * positions that are not bound are skipped.
     */
    public void resumeHolders()
    {
        if (this.mainAdapter != null)
        {
            RecyclerView.ViewHolder memoryHolder = this.recyclerView.findViewHolderForAdapterPosition(2);
            if (memoryHolder instanceof MemoryCleanViewHolder)
            {
                ((MemoryCleanViewHolder) memoryHolder).getCleanupToolView().resumeMonitoring();
            }

            RecyclerView.ViewHolder batteryHolder = this.recyclerView.findViewHolderForAdapterPosition(3);
            if (batteryHolder instanceof BatteryViewHolder)
            {
                ((BatteryViewHolder) batteryHolder).getBatteryView().updateBatteryIfChanged();
            }

            RecyclerView.ViewHolder storageHolder = this.recyclerView.findViewHolderForAdapterPosition(4);
            if (storageHolder instanceof StorageViewHolder)
            {
                ((StorageViewHolder) storageHolder).getStorageView().refreshIfChanged();
            }
        }

    }

    /**
     * Clears every one of the five slots whose value equals the label, so duplicates go together.
     * For example, "Notes" saved in slots 0 and 2 empties both. Slots are left empty rather than
     * compacted, which loadSavedTools handles by skipping them.
     */
    public void removeSavedTool(Context context, String toBeDeleted)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SharedPreTools", 0);
        for (int i = 0; i < 5; ++i)
        {
            String savedTool = sharedPreferences.getString("saved_tool_" + i, null);
            if (TextUtils.equals(savedTool, toBeDeleted))
            {
                sharedPreferences.edit().remove("saved_tool_" + String.valueOf(i)).commit();
            }
        }
    }

    /**
     * Must be given the context the receiver was registered on in initView.
     */
    public void unregisterUpdates(Context context) {
        BroadcastReceiver updateReceiver;
        if ((updateReceiver = this.updateReceiver) != null) {
            context.unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Downloads the feed on a background thread into News.txt, then on the main thread reparses
     * that file into the combined adapter. The two steps share data only through the file, so a
     * failed download leaves any earlier cached news to be shown.
     */
    class NewsLoadTask extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            String cached = AppLauncher.readFileContent(SidebarContainerView.this.getContext(), "News.txt");
            if (!TextUtils.isEmpty(cached))
            {
                SidebarContainerView.this.newsItems.clear();
                SidebarContainerView.this.newsItems = Utils.PrefsUtil.parseNews(cached, SidebarContainerView.this.localeConfig.getString("country"));
                SidebarContainerView.this.mainAdapter.setLoading(false);
                SidebarContainerView.this.mainAdapter.setNewsItems(SidebarContainerView.this.newsItems);
                SidebarContainerView.this.mainAdapter.notifyDataSetChanged();
            }

        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... urls)
        {
            URL url = null;
            try
            {
                // With the locale bundle, the URL is built from the base address and that bundle.
                // A failure here leaves url null, so the request below throws into its catch and
                // nothing is written.
                url = SidebarContainerView.this.localeConfig != null
                        ? Utils.UrlBuilder.buildUrl(urls[0], SidebarContainerView.this.localeConfig)
                        : new URL(urls[0]);
            } catch (Exception e)
            {
            }

            HttpURLConnection connection = null;
            InputStream stream = null;
            BufferedReader reader = null;

            try
            {
                connection = (HttpURLConnection) url.openConnection();
                // Timeouts are in milliseconds: 12 seconds to connect and 10 seconds for each
                // read.
                connection.setConnectTimeout(12000);
                connection.setReadTimeout(10000);
                connection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
                connection.addRequestProperty("Pragma", "no-cache");
                connection.setRequestMethod("GET");
                connection.connect();
                stream = connection.getInputStream();

                StringBuffer buffer = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                String line;
                // readLine drops line breaks, so the saved text is the response body with its
                // lines joined.
                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                }
                // Reached only after the whole body was read, so an error part-way through leaves
                // the previous file unchanged.
                AppLauncher.writeFileContent(SidebarContainerView.this.getContext(), new String(buffer), "News.txt");
            } catch (Exception e)
            {
            } finally
            {
                // Closed in finally on every outcome, and errors while closing are ignored.
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    } catch (IOException e)
                    {
                    }
                }

                if (reader != null)
                {
                    try
                    {
                        reader.close();
                    } catch (IOException e)
                    {
                    }
                }

                if (connection != null)
                {
                    connection.disconnect();
                }
            }

            return null;
        }
    }
}
