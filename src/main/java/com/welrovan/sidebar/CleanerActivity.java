/*
 * Lists launcher-visible apps with their sizes so the user can tick several and start an uninstall
 * for each. onCreate builds the views, then getAllApps fills mAppsListItem and mAppsMapItem, which
 * maps a package name to its entries. It reads them from the SearchApplication's app list when
 * available, otherwise from a PackageManager launcher query, and sorts them by label. The
 * ApplicationInfo of each package it finds goes into packages. A separate thread then reads
 * storage sizes for those packages, writes them into the entries of the same package, and posts to
 * myHandler to refresh the list once count reaches the number of packages. A package-removed
 * receiver drops uninstalled entries, and the toolbar menu re-sorts by name, code size or install
 * date.
 */
package com.welrovan.sidebar;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cleaner.ui.CacheInfo;
import com.example.search.SearchApplication;
import com.example.search.model.LauncherAppInfo;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CleanerActivity extends AppCompatActivity {
    private Toolbar mToolBar;
    private UninstallReceiver mUninstallReceiver;
    /**
     * The platform package-removed broadcast action. initListener pairs it with the "package" data
     * scheme, so the broadcasts that arrive carry a package URI.
     */
    public static final String ACTION_UNINSTALL = "android.intent.action.PACKAGE_REMOVED";
    /**
     * Used as message.what for the "all sizes read" message, though myHandler refreshes the list
     * for any message it gets.
     */
    public static final int INSTALL = 1;
    private Button mUninstallButton;

    /**
     * Runnable run on the "search_thread" thread by LoadData; packages must already be filled by
     * getAllApps before it starts.
     */
    private class LoadSizesTask implements Runnable {
        LoadSizesTask() {
        }

        public void run() {
            CleanerActivity.this.getAllAppsNoSystem(CleanerActivity.this.packages);
        }
    }

    private class UninstallReceiver extends BroadcastReceiver {
        private UninstallReceiver() {
        }

        /**
         * Runs on the main thread, so it can touch the list and adapter directly.
         */
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString();
            // Strip the "package:" prefix
            packageName = packageName.substring(8, packageName.length());
            // For example, a data string of "package:com.foo.bar" leaves "com.foo.bar" after the
            // substring. Only the first matching list entry is removed, together with the whole
            // map key, and returning at once means the iterator is never advanced after the list
            // has changed.
            Iterator iterator = CleanerActivity.this.mAppsListItem.iterator();
            while (iterator.hasNext()) {
                CacheInfo item = (CacheInfo) iterator.next();
                if (item.packageName.equals(packageName)) {
                    CleanerActivity.this.mAppsListItem.remove(item);
                    CleanerActivity.this.mAppsMapItem.remove(item.packageName);
                    CleanerActivity.this.mInstallAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Adapter over mAppsListItem. It reads the field on every call, so a list swapped in by
     * setData or reordered by a sort shows up after notifyDataSetChanged.
     */
    class AppListAdapter extends BaseAdapter {
        AppListAdapter() {
        }

        public int getCount() {
            return CleanerActivity.this.mAppsListItem.size();
        }

        /**
         * Hands back the boxed position rather than the CacheInfo; callers needing the entry must
         * index mAppsListItem themselves.
         */
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycles row views by storing a ViewHolder in the view tag. The listeners are rebound on
         * every call, so a recycled row always acts on the entry now shown at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(CleanerActivity.this.getBaseContext()).inflate(R.layout.temp_list_uninstall_item, null);
                viewHolder = new ViewHolder();
                viewHolder.rootView = convertView;
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.app_name);
                viewHolder.sizeView = (TextView) convertView.findViewById(R.id.app_size);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.app_icon);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
                viewHolder.infoButton = (ImageView) convertView.findViewById(R.id.app_info);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CacheInfo cacheInfo = CleanerActivity.this.mAppsListItem.get(position);
            viewHolder.nameView.setText(cacheInfo.appName);
            // formatFileSize gives a locale-formatted string such as "12 kB", which the replace
            // turns into "12 KB".
            String sizeStr = Formatter.formatFileSize(CleanerActivity.this, cacheInfo.codeSize);
            if (sizeStr.contains("kB")) {
                sizeStr = sizeStr.replace("kB", "KB");
            }
            viewHolder.sizeView.setText(sizeStr);
            viewHolder.iconView.setImageDrawable(cacheInfo.icon);
            viewHolder.checkBox.setChecked(cacheInfo.isChecked());
            // A press on the info icon opens the system app-details screen for this package on
            // ACTION_DOWN. Returning true consumes the touch so it does not reach the row.
            // Failures to start the screen are only printed.
            viewHolder.infoButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction()==MotionEvent.ACTION_DOWN){
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", cacheInfo.packageName, null));
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Tapping anywhere in the row flips the checked flag kept on the CacheInfo itself, so
            // the state survives view recycling. The refresh then redraws the checkbox.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    cacheInfo.setChecked(!cacheInfo.isChecked());
                    AppListAdapter.this.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class ViewHolder {
            View rootView;
            TextView nameView;
            TextView sizeView;
            ImageView iconView;
            CheckBox checkBox;
            ImageView infoButton;

            ViewHolder() {
            }
        }
    }

    /**
     * Package name to every list entry with that package. One package can have several launcher
     * activities, so a key may hold several entries, and size results are written to all of them.
     */
    HashMap<String, ArrayList<CacheInfo>> mAppsMapItem = new HashMap<>();

    /**
     * Rows in display order; the sort methods reorder this list in place.
     */
    ArrayList<CacheInfo> mAppsListItem = new ArrayList<>();

    public AppListAdapter mInstallAdapter;
    /**
     * Background looper that loads icons and labels for entries built from the launcher query.
     */
    private HandlerThread mLoadDataThread;
    private Handler mLoadDataHandler;
    /**
     * Created on the main thread in onCreate, so runnables posted to it run on the UI thread.
     */
    private Handler mHandler;

    private ListView mListView;
    private PackageManager pm;

    private Thread start;
    /**
     * Guards count, which the size callbacks increment as results arrive.
     */
    private Lock lock = new ReentrantLock();
    private int count = 0;
    /**
     * Static, so its value is shared by every instance of this activity; it is reset to 0 when
     * count reaches the package total.
     */
    static int index;
    /**
     * Built during field initialisation on the main thread, so it is bound to the main looper and
     * can refresh the adapter directly.
     */
    private Handler myHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            CleanerActivity.this.mInstallAdapter.notifyDataSetChanged();
            return true;
        }
    });

    /**
     * ApplicationInfo for each entry whose package lookup succeeded. A package with several
     * launcher entries is added once per entry. It stays null until getAllApps runs.
     */
    List<ApplicationInfo> packages = null;

    /**
     * initView must run before initData, because initData attaches the adapter to mListView.
     * mHandler must exist before any background load posts to it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        this.mHandler = new Handler();
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        this.setContentView(R.layout.installed);
        this.mListView = (ListView) this.findViewById(android.R.id.list);
        this.mUninstallButton = this.findViewById(R.id.uninstall);
        this.mToolBar = (Toolbar) this.findViewById(R.id.installer_toolbar);
        // The overflow icon is replaced so the sort menu uses the app's own drawable.
        Drawable drawable = getResources().getDrawable(R.drawable.sort_menu);
        this.mToolBar.setOverflowIcon(drawable);
        AppLauncher.setStatusBarColor(this,Color.parseColor("#00a8ff"));
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.WHITE);
        }
        // getSupportActionBar is non-null only after setSupportActionBar. The up arrow is handled
        // in onOptionsItemSelected.
        setSupportActionBar(this.mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Order matters: the load thread must exist before getAllApps sends it messages, and packages
     * must be filled before LoadData starts reading sizes from it.
     */
    private void initData() {
        this.pm = getPackageManager();
        this.initLoadDataThread();
        this.getAllApps();
        this.mInstallAdapter = new AppListAdapter();
        this.mListView.setAdapter(this.mInstallAdapter);
        this.LoadData();
    }

    private void LoadData() {
        this.start = new Thread(new LoadSizesTask(), "search_thread");
        this.start.start();
    }

    /**
     * The uninstall button starts one system uninstall screen per checked entry, in list order. A
     * toast is shown when nothing is checked.
     */
    private void initListener() {
        this.mUninstallButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean hasSelectFlag = false;
                for (CacheInfo item : CleanerActivity.this.mAppsListItem) {
                    if (item.isChecked()) {
                        hasSelectFlag = true;
                        CleanerActivity.this.uninstallAPK(item.packageName);
                    }
                }
                if (!hasSelectFlag) {
                    Toast.makeText(CleanerActivity.this, R.string.please_select_unstall, Toast.LENGTH_SHORT).show();
                }
            }
            
        });
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UNINSTALL);
        intentFilter.addDataScheme("package");
        // The null check keeps the receiver from being registered twice; onDestroy unregisters it
        // and clears the field.
        if (this.mUninstallReceiver == null) {
            this.mUninstallReceiver = new UninstallReceiver();
            registerReceiver(this.mUninstallReceiver, intentFilter);
        }
        // Each menu choice re-sorts mAppsListItem in place and refreshes. The
        // action_sort_by_app_data_size item sorts by install date.
        this.mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_sort_by_app_name) {
                    CleanerActivity.this.sortByName(CleanerActivity.this.mAppsListItem);
                } else if (item.getItemId() == R.id.action_sort_by_app_size) {
                    CleanerActivity.this.sortByCodeSize(CleanerActivity.this.mAppsListItem);
                } else if (item.getItemId() == R.id.action_sort_by_app_data_size) {
                    CleanerActivity.this.sortByInstallDate(CleanerActivity.this.mAppsListItem);
                }
                CleanerActivity.this.mInstallAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    /**
     * Starts the background looper before any message is sent to it.
     */
    private void initLoadDataThread() {
        this.mLoadDataThread = new HandlerThread("LoadDataThread");
        this.mLoadDataThread.start();
        // Loads icons and labels off the main thread, then refreshes the list
        this.mLoadDataHandler = new Handler(this.mLoadDataThread.getLooper()) {
            public void handleMessage(Message msg) {
                // loadIcon and loadLabel can be slow, so they run here rather than on the UI
                // thread. Messages come only from the launcher-query branch of getAllApps, where
                // resolveInfo is set. The refresh is posted back through mHandler because the
                // adapter must be updated on the main thread.
                super.handleMessage(msg);
                final CacheInfo cacheInfo = (CacheInfo) msg.obj;
                cacheInfo.icon = cacheInfo.resolveInfo.loadIcon(CleanerActivity.this.getPackageManager());
                cacheInfo.appName = cacheInfo.resolveInfo.loadLabel(CleanerActivity.this.getPackageManager()).toString();
                CleanerActivity.this.mHandler.post(new Runnable() {
                    public void run() {
                        if (CleanerActivity.this.mInstallAdapter != null) {
                            CleanerActivity.this.mInstallAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
    }

    /**
     * Rebuilds the list and packages from scratch on each call. Entries from SearchApplication
     * already carry a label and icon. Entries from the launcher query get their label here and
     * their icon later on the load thread. The list ends sorted by name.
     */
    public void getAllApps() {
        if (this.mAppsListItem.size() > 0) {
            this.mAppsListItem.clear();
        }
        if (this.packages == null) {
            this.packages = new ArrayList<>();
        } else {
            this.packages.clear();
        }
        if (getApplication() instanceof SearchApplication) {
            ArrayList<LauncherAppInfo> allApps = ((SearchApplication) getApplication()).getAllApps();
            if (allApps != null && !allApps.isEmpty()) {
                PackageManager pm = getPackageManager();
                for (LauncherAppInfo launcherAppInfo : allApps) {
                    CacheInfo cacheInfo = new CacheInfo();
                    // If the launch intent or its component is missing, packageName stays unset
                    // and the entry is still added under that key.
                    if (!(launcherAppInfo.intent == null || launcherAppInfo.intent.getComponent() == null || launcherAppInfo.intent.getComponent().getPackageName() == null)) {
                        cacheInfo.packageName = launcherAppInfo.intent.getComponent().getPackageName();
                    }
                    cacheInfo.appName = launcherAppInfo.label;
                    cacheInfo.icon = launcherAppInfo.icon;
                    this.mAppsListItem.add(cacheInfo);
                    if (this.mAppsMapItem.containsKey(cacheInfo.packageName)) {
                        this.mAppsMapItem.get(cacheInfo.packageName).add(cacheInfo);
                    } else {
                        ArrayList<CacheInfo> smallList = new ArrayList<>();
                        smallList.add(cacheInfo);
                        this.mAppsMapItem.put(cacheInfo.packageName, smallList);
                    }
                    // On NameNotFoundException the entry stays listed, but its package is not
                    // added to packages, so it never receives sizes.
                    try {
                        ApplicationInfo appinfo = pm.getApplicationInfo(cacheInfo.packageName, 0);
                        long longDate = pm.getPackageInfo(cacheInfo.packageName, 0).firstInstallTime;
                        cacheInfo.date = new Date(longDate);
                        int flags = appinfo.flags;
                        this.packages.add(appinfo);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            PackageManager pm = getPackageManager();
            // Asks for every activity that handles MAIN with the LAUNCHER category, which is what
            // a home screen shows.
            Intent launchIntent = new Intent("android.intent.action.MAIN", null);
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            Iterator<ResolveInfo> iterator = pm.queryIntentActivities(launchIntent, 1).iterator();
            while (iterator.hasNext()) {
                ResolveInfo info = iterator.next();
                try {
                    CacheInfo cacheInfo = new CacheInfo();
                    cacheInfo.packageName = info.activityInfo.packageName;
                    ApplicationInfo appinfo = pm.getApplicationInfo(cacheInfo.packageName, 0);
                    PackageInfo packageInfo = pm.getPackageInfo(cacheInfo.packageName, 0);
                    cacheInfo.resolveInfo = info;
                    cacheInfo.appName = info.loadLabel(getPackageManager()).toString();
                    long installDate = packageInfo.firstInstallTime;
                    cacheInfo.date = new Date(installDate);
                    int flags = appinfo.flags;
                    this.mAppsListItem.add(cacheInfo);
                    if (this.mAppsMapItem.containsKey(cacheInfo.packageName)) {
                        this.mAppsMapItem.get(cacheInfo.packageName).add(cacheInfo);
                    } else {
                        ArrayList<CacheInfo> smallList = new ArrayList<>();
                        smallList.add(cacheInfo);
                        this.mAppsMapItem.put(cacheInfo.packageName, smallList);
                    }
                    this.packages.add(appinfo);
                    // One message per entry queues its icon and label load on the background
                    // looper.
                    Message message = this.mLoadDataHandler.obtainMessage();
                    message.obj = cacheInfo;
                    this.mLoadDataHandler.sendMessage(message);
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }
        sortByName(this.mAppsListItem);
    }

    /**
     * Swaps in a new list and refreshes, or attaches a new adapter if none exists yet. Only the
     * list is replaced; mAppsMapItem stays as getAllApps built it.
     */
    public void setData(ArrayList<CacheInfo> datas, boolean isNull) {
        this.mAppsListItem = datas;
        if (this.mInstallAdapter != null) {
            this.mInstallAdapter.notifyDataSetChanged();
        } else {
            this.mInstallAdapter = new AppListAdapter();
            this.mListView.setAdapter(this.mInstallAdapter);
        }
    }

    /**
     * A Collator orders labels by the default locale's rules instead of raw character codes.
     */
    public void sortByName(ArrayList<CacheInfo> apps) {
        Collections.sort(apps, new Comparator() {
            private final Collator collator = Collator.getInstance();

            public int compare(Object object1, Object object2) {
                CacheInfo app1 = (CacheInfo) object1;
                return this.collator.compare(app1.appName, ((CacheInfo) object2).appName);
            }
        });
    }

    /**
     * Arguments are compared in reverse, giving largest first: an entry of 10 MB comes before one
     * of 2 MB.
     */
    public void sortByCodeSize(ArrayList<CacheInfo> apps) {
        Collections.sort(apps, new Comparator() {
            public int compare(Object object1, Object object2) {
                CacheInfo app1 = (CacheInfo) object1;
                return Long.compare(((CacheInfo) object2).codeSize, app1.codeSize);
            }
        });
    }

    /**
     * Newest install first. If the comparison throws, for example when an entry has no date
     * because its package lookup failed, the pair is treated as equal.
     */
    public void sortByInstallDate(ArrayList<CacheInfo> apps) {
        Collections.sort(apps, new Comparator() {
            public int compare(Object object1, Object object2) {
                int result = 0;
                CacheInfo app1 = (CacheInfo) object1;
                try {
                    return ((CacheInfo) object2).date.compareTo(app1.date);
                } catch (Exception e) {
                    return result;
                }
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pack_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns the first public two-parameter method of the PackageManager with this name, or null
     * when none matches. Overloads with another parameter count are skipped.
     */
    private Method getMethod(String name) {
        // Searches the runtime class of pm, so it can find public methods missing from the SDK's
        // PackageManager type.
        for (Method method : pm.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 2) {
                return method;
            }
        }
        return null;
    }

    /**
     * Runs on the search_thread thread. Below API 26 it calls the hidden size API, which reports
     * each result later through an observer callback. From API 26 it queries StorageStatsManager
     * and gets the result at once. Each success increments count under the lock. When count
     * reaches apps.size(), one message asks myHandler to refresh the list: with 40 packages, the
     * 40th result triggers it.
     */
    public void getAllAppsNoSystem(final List<ApplicationInfo> apps) {
        Method getPackageSizeInfo = this.getMethod("getPackageSizeInfo");
        for (int i = 0; i < apps.size(); i++) {
            final ApplicationInfo applicationInfo = apps.get(i);
            if (Build.VERSION.SDK_INT < 26) {
                // Before Android O the sizes come from the hidden getPackageSizeInfo API
                try {
                    getPackageSizeInfo.invoke(pm, applicationInfo.packageName, new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                            // Only successful results are counted toward the refresh total.
                            if (succeeded) {
                                // The result names its package, so entries are found through the
                                // map rather than the loop variable.
                                for (CacheInfo item : mAppsMapItem.get(pStats.packageName)) {
                                    item.dataSize = pStats.dataSize;
                                    item.cacheSize = pStats.cacheSize;
                                    item.codeSize = pStats.codeSize;
                                }
                                if (index >= apps.size()) {
                                    index = 0;
                                } else {
                                    index++;
                                }
                                // The observer callback arrives on another thread, so the counter
                                // update and the total check are done under the lock.
                                lock.lock();
                                try {
                                    count++;
                                    if (count >= apps.size()) {
                                        Message message = myHandler.obtainMessage();
                                        message.what = INSTALL;
                                        myHandler.sendMessage(message);
                                        index = 0;
                                    }
                                } catch (Exception e) {
                                }
                                lock.unlock();
                            }
                        }
                    });
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } else {
                // Stats are looked up by the app's storage volume UUID and its uid.
                StorageStatsManager storageStatsManager = (StorageStatsManager) getSystemService(Context.STORAGE_STATS_SERVICE);
                StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
                try {
                    // Any exception here is printed and this package is left uncounted.
                    StorageStats storageStats = storageStatsManager.queryStatsForUid(getPackageManager().getApplicationInfo(applicationInfo.packageName, 0).storageUuid, applicationInfo.uid);
                    for (CacheInfo item : mAppsMapItem.get(applicationInfo.packageName)) {
                        item.dataSize = storageStats.getDataBytes();
                        item.cacheSize = storageStats.getCacheBytes();
                        item.codeSize = storageStats.getAppBytes();
                    }
                    if (index >= apps.size()) {
                        index = 0;
                    } else {
                        index++;
                    }
                    lock.lock();
                    try {
                        count++;
                        if (count >= apps.size()) {
                            Message message = myHandler.obtainMessage();
                            message.what = INSTALL;
                            myHandler.sendMessage(message);
                            index = 0;
                        }
                    } catch (Exception e) {
                    }
                    lock.unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The analytics agent's session tracking pairs this call with the one in onPause.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Unregisters the receiver, ignoring errors, and stops the load thread.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.mUninstallReceiver != null) {
            try {
                unregisterReceiver(this.mUninstallReceiver);
                this.mUninstallReceiver = null;
            } catch (Exception e) {
            }
        }
        if (this.mLoadDataThread != null) {
            try {
                // Quitting the looper ends the thread. Messages still queued are dropped.
                this.mLoadDataThread.quit();
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Opens the system uninstall confirmation for the package. The result is not awaited; the list
     * updates when the package-removed broadcast arrives.
     */
    public void uninstallAPK(String pkg) {
        startActivity(new Intent("android.intent.action.DELETE", Uri.parse("package:" + pkg)));
    }

    /**
     * The toolbar's up arrow behaves like the back button.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
