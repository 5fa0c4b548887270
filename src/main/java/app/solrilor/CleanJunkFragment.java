/*
 * Finds junk in four fixed categories (system cache, temporary files, APK files and large files)
 * plus per-app cache folders listed by a database query, shows scan progress, and deletes what the
 * user selects. onCreateView builds the four fixed group headers and then starts three workers
 * together: a thread running loadCaches for the per-app caches, a ScanTask driving FileScanner,
 * and the AppSizeScanner size task. Each worker reports to MessageHandler with message codes 1 to
 * 4. Once every code has arrived, showResults builds the expandable list. While scanning, a 50 ms
 * timer refreshes the running total. Afterwards the clean button opens a confirmation, and
 * CleanJunkTask deletes the checked items and hands the rebuilt rows to the adapter. The static
 * byte counters are shared by all of these threads and runnables.
 */
package app.solrilor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvetec.activities.CleanJunkResultActivity;
import com.calvetec.database.CacheDatabase;
import com.calvetec.util.ScanThreads;
import com.calvetec.util.StorageHelper;
import com.lanbetec.imageselector.toast.ToastCompat;
import com.model.x.launcher.R;

import app.cleaner.ui.AppEntry;
import app.cleaner.ui.AppItem;
import app.cleaner.ui.AppSizeScanner;
import app.cleaner.ui.ApkInfo;
import app.cleaner.ui.CacheConfig;
import app.cleaner.ui.CacheInfo;
import app.cleaner.ui.CacheListAdapter;
import app.cleaner.ui.FileScanner;
import app.cleaner.ui.FileSizeUtil;

import app.util2.MathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The listener set on appSizeScanner in onCreateView is this fragment, so the size scan's results
 * come back through onCacheScanned.
 */
public class CleanJunkFragment extends Fragment implements AppSizeScanner.ResultListener  {
    /**
     * Holds the formatted total that cleanFinishRunnable computes and writes under "trash_size".
     * Being static, it can be read without a fragment instance.
     */
    public static String                         trashSizeText = "0B";
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment, so sendMessage and post calls from worker threads run their work on that thread.
     */
    final         MessageHandler                 messageHandler = new MessageHandler();
    /**
     * Byte totals per category. They are static and are zeroed in onCreateView on every view
     * creation, because their values would otherwise carry over from an earlier fragment.
     * uiRefreshRunnable and cleanFinishRunnable sum all five of them.
     */
    public static long systemCacheSize;
    public static long tempFileSize;
    public static long apkFileSize;
    /**
     * Per-app cache bytes: loadCaches adds each matched entry, and CleanJunkTask subtracts every
     * entry it deletes.
     */
    public static long cacheSize;
    public static long bigFileSize;
    /**
     * Label of the latest app for which loadCaches found cache entries, shown after the scanning
     * text.
     */
    public static String                         currentScanPath;
    /**
     * Bytes currently chosen for cleaning. A nonzero value is needed before the confirmation
     * opens. After a clean it is added to cleanedTotal and reset to zero.
     */
    public static long                           selectedSize;
    /**
     * Loaded only while null and never cleared here, so the installed-app list is read once and
     * reused by later fragment instances.
     */
    static         List<ApplicationInfo>         installedApps;
    /**
     * Name of the last thing CleanJunkTask deleted; cleanFinishRunnable shows it while cleaning is
     * true.
     */
    public static String                         lastDeletedName;
    static         StorageHelper                 storageHelper = StorageHelper.getInstance();
    CacheListAdapter expandableAdapter;
    GroupAdapter groupAdapter;
    public FileSizeUtil               fileHelper;
    /**
     * Extra scan root for ScanTask. onCreateView sets it only for a storage path that is a
     * directory and differs from the primary external storage directory.
     */
    public static  File customScanDir;
    /**
     * Set by ScanTask to the length of customScanDir's absolute path, and zeroed in onCreateView;
     * for example, a root of "/storage/ABCD-1234" gives 18.
     */
    public static int customPathPrefixLength;
    static StorageHelper.StorageInfo      storageInfo;
    private TextView scanPathText;
    private long cleanedTotal = 0L;
    /**
     * System cache results from the size scan, kept sorted by codeSize, largest first; sortCaches
     * locks on this list.
     */
    private List<CacheInfo>       scannedFiles     = new ArrayList<>();
    /**
     * Header rows of the expandable list. Indexes 0 to 3 are the fixed categories in the order
     * built in onCreateView, and showResults appends per-app groups from index 4 on.
     */
    private List<Map<String, GroupInfo>> groups = new ArrayList<>();
    /**
     * Shallow copy of the four fixed headers for the progress list. It shares their GroupInfo
     * objects, so size changes made through groups also show here.
     */
    private List<Map<String, GroupInfo>> groupsCopy = new ArrayList<>();
    /**
     * Used twice. During the scan it collects per-app groups in step with groupChildren. During a
     * clean, CleanJunkTask reuses it for the groups that onPostExecute removes.
     */
    private List<Map<String, GroupInfo>> removedGroups = new ArrayList<>();
    private List<Map<String, AppItem>> cacheChildren = new ArrayList<>();
    private List<Map<String, AppItem>> tempChildren = new ArrayList<>();
    private List<Map<String, AppItem>> apkChildren = new ArrayList<>();
    private List<Map<String, AppItem>> bigChildren = new ArrayList<>();
    /**
     * Per-app child lists, appended in the same order as removedGroups so that entry k of each
     * list belongs to the same app.
     */
    private List<List<Map<String, AppItem>>> groupChildren = new ArrayList<>();
    /**
     * One child list per header, in the same order as groups, so that index i here is the rows of
     * groups.get(i).
     */
    private List<List<Map<String, AppItem>>> displayedChildren = new ArrayList<>();
    private List<List<Map<String, AppItem>>> removedChildren = new ArrayList<>();
    private List<AppEntry> cacheEntries = new ArrayList<>();
    /**
     * Set for the duration of a sort, so a call made while it is true returns without sorting.
     */
    private boolean sorting;
    /**
     * True until the scan ends or the button stops it. It decides whether the button stops the
     * scan or opens the confirmation, and loadCaches stops forming app groups once it is false.
     */
    private boolean scanning = true;
    /**
     * True while CleanJunkTask works in the background, which makes cleanFinishRunnable show the
     * deleting progress text.
     */
    private boolean cleaning = false;
    /**
     * Root for the file scan and the prefix added to every database path in loadCaches and
     * CleanJunkTask.
     */
    private File sdcardRoot = Environment.getExternalStorageDirectory();
    /**
     * Chooses which cursor column loadCaches reads for an entry's display name.
     */
    private boolean chineseLocale = false;
    /**
     * Indexed by row position in GroupAdapter.getView, one icon per fixed category in header
     * order.
     */
    private int[] groupIcons = {R.drawable.icon_system_file, R.drawable.icon_temporary_file, R.drawable.icon_apk_file, R.drawable.icon_large_file};
    private Button          cleanButton;
    private ListView        beforeList;
    private ExpandableListView expandableList;
    private TextView allSizeText;
    private TextView allSizeUnitText;
    private TextView selectSizeText;
    private Timer            scanTimer;
    private TimerTask        scanTimerTask;
    private Timer            updateTimer;
    private TimerTask        updateTimerTask;
    private FileScanner      fileScanner;
    private AppSizeScanner   appSizeScanner;
    private ScanTask         scanTask;
    private SharedPreferences       prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Empties the displayed system cache rows at index 0. displayedChildren gains that index only
     * when showResults runs, so an earlier call throws IndexOutOfBoundsException.
     */
    public void clearSystemCache(long slectedSize){
        displayedChildren.get(0).clear();
    }
    /**
     * Replaces the stored results rather than appending, sorts them, then sends message 1 so
     * MessageHandler marks the system cache category as done on its own thread.
     */
    public void onCacheScanned(List<CacheInfo> cacheInfoList) {
        scannedFiles.clear();
        scannedFiles.addAll(cacheInfoList);
        sortCaches();
        Message msg = messageHandler.obtainMessage();
        msg.what = 1;
        messageHandler.sendMessage(msg);
    }

    /**
     * Sorts scannedFiles in place, largest codeSize first. The sorting flag skips a call that
     * arrives while another sort is in progress.
     */
    public void sortCaches() {
        if (!this.sorting) {
            this.sorting = true;
            synchronized (scannedFiles) {
                Collections.sort(this.scannedFiles, new Comparator<CacheInfo>() {
                    public int compare(CacheInfo o1, CacheInfo o2) {
                        if (o1 == null || o2 == null) {
                            return -1;
                        } else {
                            // Subtracting o1 from o2 gives descending order: with o1 at 200 bytes
                            // and o2 at 500 it returns 300, so the 500-byte entry sorts first.
                            return (int) (o2.codeSize - o1.codeSize);
                        }
                    }
                });
            }
            this.sorting = false;
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Resets the shared counters, builds the four fixed groups and the progress list, starts the
     * three scan workers and the refresh timer, and wires the button. The scans start before the
     * view is returned, so every result is delivered through the handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clean_junk, container, false);
        try {
            storageInfo = storageHelper.getStorageInfo();
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Storage info stays unset; the default scan directory is used.
        }
        // This preferences file receives trash_date, trash_size and trash_state later on.
        prefs = getContext().getSharedPreferences("Scan_Trash", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        fileScanner = new FileScanner(getActivity());
        cleanButton = rootView.findViewById(R.id.clean_all);
        cleanButton.setClickable(false);
        beforeList = rootView.findViewById(R.id.before_list);
        expandableList = rootView.findViewById(R.id.expandable_list);
        allSizeText = rootView.findViewById(R.id.all_size);
        allSizeUnitText = rootView.findViewById(R.id.all_size_unit);
        selectSizeText = rootView.findViewById(R.id.select_size);
        selectSizeText.setText(getResources().getString(R.string.selected));
        // These counters are static, so values left by an earlier fragment instance are cleared
        // before the new scan adds to them.
        selectedSize = 0L;
        systemCacheSize = 0L;
        cacheSize = 0L;
        apkFileSize = 0L;
        tempFileSize = 0L;
        bigFileSize = 0L;
        lastDeletedName = null;
        scanPathText = rootView.findViewById(R.id.scan_path);
        fileHelper = new FileSizeUtil();
        String currentCountry = Locale.getDefault().getCountry();
        if ("CN".equals(currentCountry)) {
            chineseLocale = true;
        }
        // The order built here (system cache, temp, APK, big) is the index order that showResults,
        // the collect methods, CleanJunkTask and groupIcons all depend on.
        Map<String, GroupInfo> map1 = new HashMap<String, GroupInfo>();
        map1.put("group",  new GroupInfo((getResources().getString(R.string.system_cache)), 0L, null));
        Map<String, GroupInfo> map2 = new HashMap<String, GroupInfo>();
        map2.put("group",  new GroupInfo((getResources().getString(R.string.temp_file)), 0L, null));
        Map<String, GroupInfo> map3 = new HashMap<String, GroupInfo>();
        map3.put("group",  new GroupInfo((getResources().getString(R.string.apk_file)), 0L, null));
        Map<String, GroupInfo> map4 = new HashMap<String, GroupInfo>();
        map4.put("group",  new GroupInfo((getResources().getString(R.string.big_file)), 0L, null));
        groups.add(map1);
        groups.add(map2);
        groups.add(map3);
        groups.add(map4);
        groupsCopy.addAll(groups);
        // A load thread left running from an earlier view is interrupted and released before a new
        // one starts, so ScanThreads.thread refers only to the current load.
        if (ScanThreads.thread != null && ScanThreads.thread.isAlive()) {
            ScanThreads.thread.interrupt();
            ScanThreads.thread = null;
        }
        // loadCaches queries the database, measures directories and loads app labels and icons, so
        // it runs off the main thread. Any exception it throws is only printed, and then its
        // message 4 is never sent.
        ScanThreads.thread = new Thread(new Runnable() {
            public void run() {
                try {
                    CleanJunkFragment.loadCaches(CleanJunkFragment.this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        ScanThreads.thread.start();
        customPathPrefixLength = 0;
        // A second storage volume is scanned only when its path is a real directory other than the
        // primary external storage directory.
        if (storageInfo != null && storageInfo.getPath() != null && new File(storageInfo.getPath()).isDirectory() && !storageInfo.getPath().equals(Environment.getExternalStorageDirectory().toString())) {
            customScanDir = new File(storageInfo.getPath());
        } else {
            String cachePath = CacheConfig.cachePath;
        }
        groupAdapter = new GroupAdapter(getActivity(), groupsCopy);
        beforeList.setAdapter(groupAdapter);
        if (!scanPathText.isShown()) {
            scanPathText.setVisibility(View.VISIBLE);
        }
        // Timer threads cannot touch views, so the task only posts uiRefreshRunnable to the
        // handler every 50 ms. showResults cancels this timer.
        scanTimerTask = new TimerTask() {
            public void run() {
                messageHandler.post(uiRefreshRunnable);
            }
        };
        scanTimer = new Timer();
        scanTimer.schedule(scanTimerTask, 0L, 50L);
        appSizeScanner = new AppSizeScanner(getActivity().getPackageManager(), getContext());
        appSizeScanner.setListener(this);
        scanTask = new ScanTask();
        // The same button first stops the scan and later starts the clean; the scanning flag
        // decides which of the two it does.
        cleanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // After the scan, the confirmation opens only if something is selected; with
                // nothing selected a toast asks the user to choose items.
                if (!scanning) {
                    if (selectedSize != 0L) {
                        showConfirmDialog(CleanJunkFragment.this, getContext());
                    } else {
                        ToastCompat.makeToast(getActivity(), getString(R.string.please_select_items), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                // Stopping clears all three scanning flags and cancels both tasks, so any worker
                // that checks its flag winds down and the partial results are shown.
                scanning = false;
                fileScanner.active = false;
                appSizeScanner.scanning = false;
                if (appSizeScanner != null && appSizeScanner.sizeTask.getStatus() == AsyncTask.Status.RUNNING) {
                    appSizeScanner.sizeTask.cancel(true);
                }
                if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    scanTask.cancel(true);
                }
                cleanButton.setText(getResources().getString(R.string.clean_junk));
                // If the handler has not built the list yet, the results gathered so far by
                // appSizeScanner are used. showResults then assigns expandableAdapter, which the
                // next two lines rely on.
                if (expandableAdapter == null) {
                    scannedFiles.clear();
                    scannedFiles.addAll(appSizeScanner.getResults());
                    sortCaches();
                    showResults(CleanJunkFragment.this);
                    beforeList.setVisibility(View.GONE);
                }
                expandableAdapter.setChildren(displayedChildren);
                expandableAdapter.notifyDataSetChanged();
            }
        });
        try {
            // Both tasks go on the thread pool executor, so ScanTask and the size task run at the
            // same time instead of one after another on AsyncTask's default serial executor.
            scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception ex) {
            // Any failure to start the file scan is rethrown as a RuntimeException, which aborts
            // view creation.
            throw new RuntimeException("Package manager has died", ex);
        }
        appSizeScanner.scanning = true;
        appSizeScanner.sizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return rootView;
    }

    /**
     * Stops all scanners and timers and removes any pending runnables, so nothing posted earlier
     * touches this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        appSizeScanner.scanning = false;
        fileScanner.active = false;
        if (appSizeScanner != null && appSizeScanner.sizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            appSizeScanner.sizeTask.cancel(true);
        }
        if (scanTask != null && scanTask.getStatus() == AsyncTask.Status.RUNNING) {
            scanTask.cancel(true);
        }
        scanTimer.cancel();
        scanTimerTask.cancel();
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (updateTimerTask != null) {
            updateTimerTask.cancel();
        }
        messageHandler.removeCallbacks(this.cleanFinishRunnable);
        messageHandler.removeCallbacks(this.uiRefreshRunnable);
        super.onDestroy();
        Log.e("Tag", "onDestroy");
    }

    /**
     * Records which workers have finished. Code 1 comes from onCacheScanned, codes 2 and 3 from
     * ScanTask, and code 4 from either loadCaches or ScanTask. The flags persist across messages.
     * For example, if ScanTask sends 2, 3 and 4 first, rows 1 and 2 show as complete, and the
     * later code 1 completes the set and builds the result list.
     */
    public class MessageHandler extends Handler {

        private boolean[] handledFlags = new boolean[4];

        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                handledFlags[0] = true;
            } else if(msg.what == 2) {
                handledFlags[1] = true;
            } else if(msg.what == 3) {
                handledFlags[2] = true;
            } else if(msg.what == 4) {
                handledFlags[3] = true;
            }
            // Flags 0 to 2 tick the matching progress rows, which GroupAdapter draws with the
            // complete icon on the next 50 ms refresh.
            if (this.handledFlags[0]) {
                groupAdapter.checked[0] = true;
            }
            if (this.handledFlags[1]) {
                groupAdapter.checked[1] = true;
            }
            if (this.handledFlags[2]) {
                groupAdapter.checked[2] = true;
            }
            if (handledFlags[0] && handledFlags[1] && handledFlags[2] && handledFlags[3]) {
                cleanButton.setText(getResources().getString(R.string.clean_junk));
                // The null check makes sure the list is built only once, even if more messages
                // arrive after all four flags are set.
                if (expandableAdapter == null) {
                    scanning = false;
                    showResults(CleanJunkFragment.this);
                    beforeList.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Counts the checked rows in the temp, APK and big file lists and shows that count in an HTML
     * message. System cache and per-app rows are not counted. On a screen 1080 pixels wide the
     * dialog is 950 pixels wide (1080 × 0.88 = 950.4, truncated).
     */
    static void showConfirmDialog(final CleanJunkFragment cjf, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cleanconfirm_dialog, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView clean = view.findViewById(R.id.confirm_clean_clean);
        TextView cancel = view.findViewById(R.id.confirm_clean_cancel);
        TextView mConfirmClearContents = view.findViewById(R.id.confirm_clean_content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.confirm_clean_dialog_bg);
            window.setGravity(Gravity.CENTER);
            window.setContentView(view);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.88);
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attr);
        }
        int count = 0;
        // Every child map built in this class holds one entry, so each checked value adds exactly
        // one to the count.
        for (int i = 0; i < cjf.tempChildren.size(); i++) {
            Map<String, AppItem> map = cjf.tempChildren.get(i);
            for (String key : map.keySet()) {
                if (map.get(key).isChecked()) {
                    count++;
                }
            }
        }
        for (int i = 0; i < cjf.apkChildren.size(); i++) {
            Map<String, AppItem> map = cjf.apkChildren.get(i);
            for (String key : map.keySet()) {
                if (map.get(key).isChecked()) {
                    count++;
                }
            }
        }
        for (int i = 0; i < cjf.bigChildren.size(); i++) {
            Map<String, AppItem> map = cjf.bigChildren.get(i);
            for (String key : map.keySet()) {
                if (map.get(key).isChecked()) {
                    count++;
                }
            }
        }
        String target1 = "Once cleaned, the selected <font color='#F86262'>";
        String target2 = " files</font> can't be recovered, or need download again, confirm to clean?";
        String str = MathUtils.concatStringIntString(target1, count, target2);
        String language = Locale.getDefault().getLanguage();
        // A device language of zh switches the message to the Chinese text, using the same count.
        if (language.equalsIgnoreCase("zh")) {
            str = MathUtils.concatStringIntString("一旦删除，选择的<font color='#F86262'>", count, "</font>个文件将无法恢复或需要重新下载，确认删除？");
        }
        // Html.fromHtml turns the font tag into colored text around the count.
        mConfirmClearContents.setText(Html.fromHtml(str));
        clean.setOnClickListener(new DialogStartClickListener(cjf, dialog));
        cancel.setOnClickListener(new DialogDismissClickListener(cjf, dialog));
        dialog.show();
    }

    /**
     * Touches views, so it has to run on the UI thread; both of its callers, the handler and the
     * click listener, do. It turns the scan results into rows, adds the per-app groups after the
     * fixed ones, creates the expandable adapter and swaps the scan timer for the update timer.
     */
    static void showResults(CleanJunkFragment cjf) {
        for (CacheInfo cacheInfo : cjf.scannedFiles) {
            AppItem appItem = new AppItem();
            appItem.setCacheInfo(cacheInfo);
            Map<String, AppItem> map = new HashMap<String, AppItem>();
            map.put("cache", appItem);
            cjf.cacheChildren.add(map);
        }
        cjf.collectTempFiles();
        cjf.collectApks();
        cjf.collectBigFiles();
        // The four fixed child lists go in first, so displayedChildren indexes 0 to 3 line up with
        // the four fixed headers.
        cjf.displayedChildren.add(cjf.cacheChildren);
        cjf.displayedChildren.add(cjf.tempChildren);
        cjf.displayedChildren.add(cjf.apkChildren);
        cjf.displayedChildren.add(cjf.bigChildren);

        cjf.groups.get(0).get("group").size = cjf.systemCacheSize;
        cjf.groups.get(1).get("group").size = cjf.tempFileSize;
        cjf.groups.get(2).get("group").size = cjf.apkFileSize;
        cjf.groups.get(3).get("group").size = cjf.bigFileSize;

        // Locked against loadCaches, which may still be appending groups. The groups and their
        // child lists are copied under the same lock, so header 4 + k matches child list 4 + k.
        synchronized (cjf.removedGroups) {
            for (Map<String, GroupInfo> groupInfo : cjf.removedGroups) {
                cjf.groups.add(groupInfo);
            }

            for (List<Map<String, AppItem>> childInfo : cjf.groupChildren) {
                cjf.displayedChildren.add(childInfo);
            }
        }
        cjf.expandableAdapter = new CacheListAdapter(cjf.getActivity(), cjf.groups, cjf.displayedChildren);
        cjf.expandableList.setGroupIndicator(null);
        cjf.expandableList.setAdapter(cjf.expandableAdapter);

        // RefreshTask takes over the 50 ms refresh, and cancelling scanTimer stops further
        // uiRefreshRunnable posts.
        cjf.updateTimer = new Timer();
        cjf.updateTimerTask = new RefreshTask(cjf);
        cjf.updateTimer.schedule(cjf.updateTimerTask, 0L, 50L);
        cjf.scanTimer.cancel();
        cjf.scanPathText.setVisibility(View.GONE);
        cjf.selectSizeText.setVisibility(View.VISIBLE);
    }

    /**
     * As an inner class it needs an enclosing fragment, which is why the static loadCaches creates
     * it with cjf.new. The fixed categories pass a null icon.
     */
    public class GroupInfo {
        public String name;
        public long size;
        public Drawable icon;

        public GroupInfo(String name, long size, Drawable icon) {
            this.name = name;
            this.size = size;
            this.icon = icon;
        }
    }

    /**
     * Reads cache locations from the database cursor: column 3 is the package, column 1 or 2 the
     * name, and column 4 a path under sdcardRoot. It measures each path and keeps only entries
     * with a nonzero size. It then groups the entries by installed package, sorts the groups and
     * sends message 4. Matching compares every installed app with every entry.
     */
    static void loadCaches(CleanJunkFragment cjf) throws IOException {

        Cursor results;
        results = CacheDatabase.query(cjf.getActivity().getContentResolver());
        if (results != null) {
            results.moveToFirst();
            do {
                String entryPackageName = results.getString(3);
                String entryName = cjf.chineseLocale ? results.getString(1) : results.getString(2);
                String entryPath = results.getString(4);
                long entrySize = 0L;
                // The database path is appended to the root's text, so it must start with a
                // separator; for example, "/storage/emulated/0" plus "/Android/data/x/cache" gives
                // the full path.
                File file = new File(cjf.sdcardRoot + entryPath);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        // A directory is measured by fileHelper.getDirSize; a regular file uses
                        // the byte count from available() on a fresh stream.
                        entrySize = cjf.fileHelper.getDirSize(file);
                    } else if (file.isFile()) {
                        if (file.exists()) {
                            FileInputStream stream = new FileInputStream(file);
                            entrySize = stream.available();
                            stream.close();
                        } else {
                            file.createNewFile();
                            entrySize = 0L;
                        }
                    }
                }

                // Paths that are missing or measure zero bytes produce no entry, so they never
                // appear as rows.
                if (entrySize != 0L) {
                    AppEntry appEntry = new AppEntry(entryName, entryPackageName, entryPath, entrySize);
                    cjf.cacheEntries.add(appEntry);
                }
            } while (results.moveToNext());
            results.close();
        }
        Collections.sort(cjf.cacheEntries, new UsageDescComparator(cjf));
        if (installedApps == null) {
            installedApps = cjf.getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        }
        for (ApplicationInfo info : installedApps) {
            // Checked for each app, so pressing stop ends the grouping early while the groups
            // already formed are kept.
            if (cjf.scanning) {
                List<Map<String, AppItem>> groupChildren = new ArrayList<>();
                long sizeSum = 0L;
                for (AppEntry ae1 : cjf.cacheEntries) {
                    // The path is checked again because files can disappear between the measuring
                    // pass and the grouping.
                    if (info.packageName.equals(ae1.getPackageName()) && new File(cjf.sdcardRoot + ae1.getPath()).exists()) {
                        Map<String, AppItem> map = new HashMap<String, AppItem>();
                        AppItem appItem = new AppItem(ae1);
                        map.put("otherCache", appItem);
                        groupChildren.add(map);
                        sizeSum += ae1.getSize();
                        // Adding to the static total here lets the running sum shown by
                        // uiRefreshRunnable grow while the scan is still going.
                        cacheSize += ae1.getSize();
                    }
                }
                if (!groupChildren.isEmpty()) {
                    Map<String, GroupInfo> group = new HashMap<String, GroupInfo>();
                    group.put("group", cjf.new GroupInfo(info.loadLabel(cjf.getActivity().getPackageManager()).toString(), sizeSum, info.loadIcon(cjf.getActivity().getPackageManager())));
                    // Locked together so that showResults never sees a group without its child
                    // list.
                    synchronized (cjf.removedGroups) {
                        cjf.removedGroups.add(group);
                        cjf.groupChildren.add(groupChildren);
                    }
                    currentScanPath = info.loadLabel(cjf.getActivity().getPackageManager()).toString();
                }
            }
        }

        synchronized (cjf.removedGroups) {
            // Sorted under the same lock that showResults takes, so readers see the lists only
            // after both sorts are done.
            Collections.sort(cjf.removedGroups, new GroupComparator(cjf));
            Collections.sort(cjf.groupChildren, new OtherCacheSizeComparator(cjf));
        }
        // Signals that the per-app cache load is finished; MessageHandler treats it as flag 3.
        Message msg = cjf.messageHandler.obtainMessage();
        msg.what = 4;
        cjf.messageHandler.sendMessage(msg);
        cjf.removedGroups.size();
    }

    /**
     * Builds four temp rows in a fixed order: log, empty, pre and tmp. Each row takes a count and
     * a byte size from fileScanner's counters, and the category total is their sum; for example,
     * 1000 + 0 + 2048 + 500 = 3548 bytes. CleanJunkTask passes a checked row's index to
     * fileScanner.cleanType, so this order ties each row to that code. When detached it returns at
     * once, since getResources needs an attached fragment.
     */
    private void collectTempFiles() {
        if (getActivity() == null) return;
        AppItem logEntry = new AppItem();
        logEntry.setLabel(getResources().getString(R.string.log_file));
        logEntry.setRank(this.fileScanner.logCount);
        logEntry.setSizeBytes(this.fileScanner.logSize);
        Map<String, AppItem> map1 = new HashMap<String, AppItem>();
        map1.put("temp", logEntry);
        tempChildren.add(map1);
        AppItem emptyEntry = new AppItem();
        emptyEntry.setLabel(getResources().getString(R.string.empty_file));
        emptyEntry.setRank(this.fileScanner.emptyDirCount);
        emptyEntry.setSizeBytes(this.fileScanner.emptyDirSize);
        Map<String, AppItem> map2 = new HashMap<String, AppItem>();
        map2.put("temp", emptyEntry);
        tempChildren.add(map2);
        AppItem preEntry = new AppItem();
        preEntry.setLabel(getResources().getString(R.string.pre_file));
        preEntry.setRank(this.fileScanner.thumbnailCount);
        preEntry.setSizeBytes(this.fileScanner.thumbnailSize);
        Map<String, AppItem> map3 = new HashMap<String, AppItem>();
        map3.put("temp", preEntry);
        tempChildren.add(map3);
        AppItem tmpEntry = new AppItem();
        tmpEntry.setLabel(getResources().getString(R.string.tmp_file));
        tmpEntry.setRank(this.fileScanner.tempCount);
        tmpEntry.setSizeBytes(this.fileScanner.tempSize);
        Map<String, AppItem> map5 = new HashMap<String, AppItem>();
        map5.put("temp", tmpEntry);
        tempChildren.add(map5);
        this.tempFileSize = this.fileScanner.logSize + this.fileScanner.emptyDirSize + this.fileScanner.thumbnailSize + this.fileScanner.tempSize;
        this.groups.get(1).get("group").size = this.tempFileSize;
    }

    /**
     * Rebuilds the APK rows from fileScanner.getSortedApps, skipping null items, and adds up their
     * sizes into apkFileSize and header 2.
     */
    private void collectApks() {
        this.apkFileSize = 0L;
        for (ApkInfo apkInfo : this.fileScanner.getSortedApps()) {
            AppItem tempApkEntry = new AppItem();
            if (apkInfo != null) {
                tempApkEntry.setApkInfo(apkInfo);
                Map<String, AppItem> map = new HashMap<String, AppItem>();
                map.put("apk", tempApkEntry);
                apkChildren.add(map);
                this.apkFileSize += apkInfo.getSize();
                this.groups.get(2).get("group").size = this.apkFileSize;
            }
        }
        this.groups.get(2).get("group").size = apkFileSize;
    }

    /**
     * Rebuilds big file rows, largest first. If the sort throws, the existing order is kept. The
     * row order must match fileScanner.largeFiles, because CleanJunkTask deletes by index.
     */
    private void collectBigFiles() {
        this.bigFileSize = 0L;
        try {
            Collections.sort(this.fileScanner.largeFiles, new Comparator<File>() {
                public int compare(File ca1, File ca2) {
                    return Long.compare(ca2.length(), ca1.length());
                }
            });
        } catch (Exception ex) {
        }
        for (File file : this.fileScanner.largeFiles) {
            AppItem tempBigEntry = new AppItem();
            // The package name field carries the absolute path and the path field carries the
            // formatted modification time, so each row can show where the file is and when it was
            // changed.
            tempBigEntry.setPackageName(file.getAbsolutePath());
            SimpleDateFormat sdf = new SimpleDateFormat("  yyyy/MM/dd   HH:mm:ss");
            String sd = sdf.format(new Date(file.lastModified()));
            tempBigEntry.setPath(sd);
            tempBigEntry.setLabel(file.getName());
            tempBigEntry.setSizeBytes(file.length());
            this.bigFileSize += file.length();
            Map<String, AppItem> map = new HashMap<String, AppItem>();
            map.put("big", tempBigEntry);
            bigChildren.add(map);
        }
        this.groups.get(3).get("group").size = this.bigFileSize;
    }

    /**
     * Adapter for the progress list of the fixed categories. checked holds one flag per row, sized
     * from the group count at construction, and a set flag replaces that row's spinner with the
     * complete icon.
     */
    private class GroupAdapter extends BaseAdapter {

        private List<Map<String, GroupInfo>> groups;
        public boolean[]                     checked;
        CleanJunkFragment.GroupAdapter.ViewHolder holder;
        private LayoutInflater               inflater;

        public GroupAdapter(Context context, List<Map<String, GroupInfo>> groups) {
            this.groups = groups;
            this.inflater = LayoutInflater.from(context);
            this.checked = new boolean[groups.size()];
        }

        public void updateGroups(List<Map<String, GroupInfo>> groups) {
            this.groups = groups;
        }

        public int getCount() {
            return this.groups.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0L;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                this.holder = new ViewHolder();
                view = this.inflater.inflate(R.layout.before_list, null);
                this.holder.titleText = (TextView) view.findViewById(R.id.tv_group);
                this.holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_scan);
                this.holder.completeIcon = (ImageView) view.findViewById(R.id.iv_complete);
                this.holder.groupIcon = (ImageView) view.findViewById(R.id.iv_group);
                this.holder.rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root);
                view.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) view.getTag();
            }
            // On API level 23 and above the system cache row is hidden from the progress list.
            if (Build.VERSION.SDK_INT >= 23 && i == 0) {
                this.holder.rootLayout.setVisibility(View.GONE);
            }
            // groupIcons has four entries, so this list can show at most four rows.
            this.holder.groupIcon.setBackgroundResource(groupIcons[i]);
            this.holder.titleText.setText(this.groups.get(i).get("group").name);
            if (this.checked[i]) {
                this.holder.progressBar.setVisibility(View.GONE);
                this.holder.completeIcon.setVisibility(View.VISIBLE);
            }
            return view;
        }

        private class ViewHolder {
            public TextView    titleText;
            public ProgressBar progressBar;
            public ImageView   completeIcon;
            public ImageView   groupIcon;
            public RelativeLayout rootLayout;
        }
    }

    /**
     * Runs every 50 ms during the scan. It splits the formatted total into a number and a unit: if
     * formatSize returns "12.5M", the digits "12.5" go to one view and the unit becomes "MB".
     * Units already ending in B are left unchanged.
     */
    Runnable uiRefreshRunnable = new Runnable() {
        public void run() {
            // The timer can still post after the fragment detaches, and getResources would then
            // throw, so such runs do nothing.
            if (!isAdded()) {
                return;
            }
            groupAdapter.updateGroups(groupsCopy);
            groupAdapter.notifyDataSetChanged();

            String sizeStr = fileHelper.formatSize(systemCacheSize + tempFileSize + apkFileSize + bigFileSize + cacheSize);
            char[] sizeChar = sizeStr.toCharArray();
            StringBuilder fileSizeSaber = new StringBuilder();
            for (char aSizeChar : sizeChar) {
                if ("0123456789.".contains("" + aSizeChar)) {
                    fileSizeSaber.append(aSizeChar);
                }
            }
            allSizeText.setText(fileSizeSaber.toString());
            // The regex keeps only letters (and any '^'), so spaces and digits are dropped from
            // the unit text.
            String unitStr = sizeStr.replaceAll("[^a-z^A-Z]", "");
            StringBuilder unitSaber = new StringBuilder(unitStr);
            if (unitStr.equalsIgnoreCase("k") || unitStr.equalsIgnoreCase("m") || unitStr.equalsIgnoreCase("g")) {
                unitSaber.append("B");
            }
            allSizeUnitText.setText(unitSaber.toString());
            scanPathText.setText(getResources().getString(R.string.scanning) + ":" + (currentScanPath != null ? currentScanPath : ""));
        }
    };

    /**
     * Runs the file scan in a fixed order: cleanType(1), thumbnails under the root, the full root
     * scan, and then the same two passes on customScanDir when one exists. onPostExecute runs on
     * the UI thread and sends codes 2, 3 and 4.
     */
    public class ScanTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void[] voids) {
            fileScanner.cleanType(1);
            fileScanner.scanThumbnails(sdcardRoot);
            fileScanner.scan(sdcardRoot);

            if (customScanDir != null && customScanDir.isDirectory()) {
                customPathPrefixLength = customScanDir.getAbsolutePath().length();
                fileScanner.scanThumbnails(customScanDir);
                fileScanner.scanDirectory(customScanDir);
            }

            return null;
        }

        protected void onPostExecute(Void aVoid) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 2;
            messageHandler.sendMessage(msg);
            msg = messageHandler.obtainMessage();
            msg.what = 3;
            messageHandler.sendMessage(msg);
            msg = messageHandler.obtainMessage();
            msg.what = 4;
            messageHandler.sendMessage(msg);
            super.onPostExecute(aVoid);
        }
    }


    /**
     * For each fixed category, a checked header cleans the whole category and otherwise only the
     * checked rows are cleaned. Per-app groups follow from index 4 on. Group removal and the
     * adapter update are left to onPostExecute on the UI thread.
     */
    public class CleanJunkTask extends AsyncTask<Void, Void, Void> {
        int removedGroupCount;

        protected Void doInBackground(Void[] voids) {
            cleaning = true;
            // The rows are rebuilt in new lists, so the adapter keeps showing the old ones until
            // onPostExecute hands these over on the UI thread.
            displayedChildren = new ArrayList<>(displayedChildren);
            int  i;
            boolean clearedApk = false;
            boolean clearedBig = false;

            // System cache is freed through appSizeScanner.requestFreeStorage with the current
            // total, and the category's header and rows are then zeroed.
            if (expandableAdapter.checkedGroups[0]) {
                appSizeScanner.requestFreeStorage(systemCacheSize);
                expandableAdapter.checkedGroups[0] = false;
                systemCacheSize = 0L;
                groups.get(0).get("group").size = 0L;
                displayedChildren.set(0, new ArrayList<>());
            }
            if (expandableAdapter.checkedGroups[1]) {
                // After cleanAll the rows are rebuilt from fileScanner's counters, so they show
                // whatever those counters now hold.
                fileScanner.cleanAll();
                expandableAdapter.checkedGroups[1] = false;
                tempChildren = new ArrayList<>();
                collectTempFiles();
                displayedChildren.set(1, tempChildren);
            } else {
                boolean cleaned = false;
                // Row index i is passed on as the cleanType code, which follows the row order set
                // by collectTempFiles.
                for (i = 0; i < displayedChildren.get(1).size(); i++) {
                    if (displayedChildren.get(1).get(i).get("temp").isChecked()) {
                        fileScanner.cleanType(i);
                        cleaned = true;
                    }
                }
                if (cleaned) {
                    tempChildren = new ArrayList<>();
                    collectTempFiles();
                    displayedChildren.set(1, tempChildren);
                }
            }
            if (expandableAdapter.checkedGroups[2]) {
                expandableAdapter.checkedGroups[2] = false;
                // Every APK path that is a regular file is deleted, lastDeletedName follows the
                // progress, and the rows are then rebuilt.
                List<ApkInfo> apkList = fileScanner.getSortedApps();
                if (apkList != null) {
                    for (ApkInfo apkInfo : apkList) {
                        if (apkInfo != null) {
                            File file = new File(apkInfo.getApkPath());
                            if (file.isFile()) {
                                lastDeletedName = file.getName();
                                file.delete();
                            }
                        }
                    }
                }
                fileScanner.cleanType(5);
                apkChildren = new ArrayList<>();
                collectApks();
                displayedChildren.set(2, apkChildren);
            } else {
                List<ApkInfo> apkList = fileScanner.getSortedApps();
                List<ApkInfo> removedApks = new ArrayList<>();
                for (i = 0; i < displayedChildren.get(2).size(); i++) {
                    // Row i is paired with apkList index i; the bounds and null checks skip rows
                    // that have no matching item.
                    if (displayedChildren.get(2).get(i).get("apk").isChecked() && i < apkList.size() && apkList.get(i) != null) {
                        clearedApk = true;
                        File file = new File(apkList.get(i).getApkPath());
                        lastDeletedName = file.getName();
                        file.delete();
                        removedApks.add(apkList.get(i));
                    }
                }
                // Deleted items are removed only after the loop, so the indexes the loop uses stay
                // stable.
                apkList.removeAll(removedApks);
                if (clearedApk) {
                    apkChildren = new ArrayList<>();
                    collectApks();
                    displayedChildren.set(2, apkChildren);
                }
            }
            if (expandableAdapter.checkedGroups[3]) {
                expandableAdapter.checkedGroups[3] = false;
                fileScanner.cleanType(4);
                clearedBig = true;
            } else {
                List<File> removedBig = new ArrayList<>();
                for (i = 0; i < displayedChildren.get(3).size(); i++) {
                    // Deleted files are collected and taken out of largeFiles only after the loop,
                    // so row i keeps pointing at list index i throughout.
                    if (displayedChildren.get(3).get(i).get("big").isChecked() && i < fileScanner.largeFiles.size() && fileScanner.largeFiles.get(i) != null) {
                        clearedBig = true;
                        File file = new File(fileScanner.largeFiles.get(i).getPath());
                        if (file.exists()) {
                            lastDeletedName = file.getName();
                            file.delete();
                        }
                        removedBig.add(fileScanner.largeFiles.get(i));
                    }
                }
                fileScanner.largeFiles.removeAll(removedBig);
            }
            // Both the whole-group case and the per-row case rebuild the big file rows from what
            // remains in largeFiles.
            if (clearedBig) {
                bigChildren = new ArrayList<>();
                collectBigFiles();
                displayedChildren.set(3, bigChildren);
            }

            removedChildren.clear();
            removedGroups.clear();
            removedGroupCount = 0;
            // Groups from index 4 on hold the per-app caches.
            for (i = 4; i < expandableAdapter.checkedGroups.length; i++) {
                long fileSizeCleared = 0L;
                // A checked per-app header deletes every entry in it and marks the header and its
                // rows for removal. removedGroupCount later shrinks checkedGroups by the same
                // number.
                if (i < expandableAdapter.checkedGroups.length && expandableAdapter.checkedGroups[i]) {
                    if (i < displayedChildren.size() && i < groups.size()) {
                        removedChildren.add(displayedChildren.get(i));
                        removedGroups.add(groups.get(i));
                        List<Map<String, AppItem>> children = displayedChildren.get(i);
                        if (children != null) {
                            for (Map<String, AppItem> item : children) {
                                File file = new File(sdcardRoot + item.get("otherCache").getEntry().getPath());
                                if (file.exists()) {
                                    fileHelper.deleteFile(file);
                                    lastDeletedName = item.get("otherCache").getEntry().getName();
                                    cacheSize -= item.get("otherCache").getEntry().getSize();
                                }
                            }
                        }
                        removedGroupCount++;
                    }
                } else {
                    List<Map<String, AppItem>> removedItems = new ArrayList<>();
                    if (i < displayedChildren.size() && i < groups.size()) {
                        for (int j = 0; j < displayedChildren.get(i).size(); j++) {
                            // Each pass starts from the header's updated size, so the end result
                            // is the old size minus the checked entries: with a 300-byte group
                            // holding a checked 100-byte entry and an unchecked 200-byte entry,
                            // the header ends at 200.
                            fileSizeCleared = groups.get(i).get("group").size;
                            if (displayedChildren.get(i).get(j).get("otherCache").isChecked()) {
                                File file = new File(sdcardRoot + displayedChildren.get(i).get(j).get("otherCache").getEntry().getPath());
                                fileHelper.deleteFile(file);
                                lastDeletedName = displayedChildren.get(i).get(j).get("otherCache").getEntry().getPackageName();
                                fileSizeCleared -= displayedChildren.get(i).get(j).get("otherCache").getEntry().getSize();
                                cacheSize -= displayedChildren.get(i).get(j).get("otherCache").getEntry().getSize();
                                removedItems.add(displayedChildren.get(i).get(j));
                            }
                            groups.get(i).get("group").size = fileSizeCleared;
                        }
                        // The list is copied before removeAll, so the list the adapter still holds
                        // is not changed from this background thread.
                        displayedChildren.set(i, new ArrayList<>(displayedChildren.get(i)));
                        displayedChildren.get(i).removeAll(removedItems);
                    }
                }
            }
            // Adds the bytes of this clean to the running total that cleanFinishRunnable shows
            // when nothing is selected.
            cleanedTotal += selectedSize;
            return null;
        }

        /**
         * Shows the result screen only while attached, then resets the selection. trash_state true
         * records that a clean has run. The removed groups and the new rows reach the adapter here,
         * on the UI thread.
         */
        protected void onPostExecute(Void result) {
            if (isAdded()) {
                Intent intent = new Intent(getContext(), CleanJunkResultActivity.class);
                intent.putExtra("Cleaned", fileHelper.formatSize(selectedSize));
                startActivity(intent);
            }
            selectedSize = 0L;
            cleaning = false;
            prefsEditor.putBoolean("trash_state", true);
            prefsEditor.apply();
            // Groups are taken out only here, on the UI thread, after the background deletion has
            // finished.
            groups.removeAll(removedGroups);
            displayedChildren.removeAll(removedChildren);
            // The new array is smaller by the number of removed groups and starts all false; for
            // example, 7 groups with 2 removed leaves 5 unchecked flags.
            expandableAdapter.checkedGroups = new boolean[expandableAdapter.checkedGroups.length - removedGroupCount];
            expandableAdapter.setChildren(displayedChildren);
            expandableAdapter.notifyDataSetChanged();
            cleanButton.setClickable(true);
            super.onPostExecute(result);
        }
    }

    /**
     * Recomputes the total from the static counters, updates the size views and stores the date,
     * the formatted size and trash_state false in preferences. It then sets the button and summary
     * text according to the cleaning flag and the current selection.
     */
    Runnable cleanFinishRunnable = new Runnable() {
        public void run() {
            if (isAdded()) {
            String sizeStr = fileHelper.formatSize(cacheSize + systemCacheSize + tempFileSize + apkFileSize + bigFileSize);
            char[] sizeChar = sizeStr.toCharArray();
            StringBuilder fileSizeSaber = new StringBuilder();
            for (char aSizeChar : sizeChar) {
                if ("0123456789.".contains("" + aSizeChar)) {
                    fileSizeSaber.append(aSizeChar);
                }
            }
            allSizeText.setText(fileSizeSaber.toString());
            // Same split as in uiRefreshRunnable: letters become the unit, and a bare K, M or G
            // gets a B appended.
            String unitStr = sizeStr.replaceAll("[^a-z^A-Z]", "");
            StringBuilder unitSaber = new StringBuilder(unitStr);
            if (unitStr.equalsIgnoreCase("k") || unitStr.equalsIgnoreCase("m") || unitStr.equalsIgnoreCase("g")) {
                unitSaber.append("B");
            }
            allSizeUnitText.setText(unitSaber.toString());
            trashSizeText = fileHelper.formatSize(cacheSize + systemCacheSize + tempFileSize + apkFileSize + bigFileSize);
            long trashSize = cacheSize + systemCacheSize + tempFileSize + apkFileSize + bigFileSize;
            if (trashSize < 314572800L) {
                int trashLevel = -1;
            } else {
                int trashLevel = (trashSize == 314572800L) ? 0 : 1;
            }
            // Each run overwrites the stored date and size with the current values.
            prefsEditor.putLong("trash_date", System.currentTimeMillis());
            prefsEditor.putString("trash_size", trashSizeText);
            prefsEditor.putBoolean("trash_state", false);
            prefsEditor.apply();
            // While cleaning, the summary names the last deleted item. Otherwise a selection
            // enables the button with the selected size, and no selection disables it and shows
            // the total cleaned so far.
            if (!cleaning) {
                if (selectedSize != 0L) {
                    selectSizeText.setText(String.format(getResources().getString(R.string.selected), fileHelper.formatSize(selectedSize)));
                    cleanButton.setText(String.format(getResources().getString(R.string.clean_junk_expand), fileHelper.formatSize(selectedSize)));
                    cleanButton.setEnabled(true);
                } else {
                    cleanButton.setText(getResources().getString(R.string.clean_junk));
                    cleanButton.setEnabled(false);
                    selectSizeText.setText(String.format(getResources().getString(R.string.cleaned), fileHelper.formatSize(cleanedTotal)));
                }
            } else {
                selectSizeText.setText(String.format(getResources().getString(R.string.cleaning), lastDeletedName));
            }
        }
        }
    };

}
