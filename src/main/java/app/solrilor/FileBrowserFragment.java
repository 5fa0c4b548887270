/*
 * Shows one directory's contents as a list and acts as the host that the path navigator calls back
 * into. navigateTo reads a folder and builds a FileItem for each listed entry, with a child count
 * for folders or a byte size for files. It sorts them by the saved sort preference and refreshes
 * the shared adapter, while a stack of saved scroll positions restores where the user was on
 * leaving a branch. onCreateView builds the views, navigator and adapter and copies a bundled
 * folder-to-app database on a background thread. onViewCreated then sets the root and start paths
 * and registers receivers that rerun the storage check.
 */
package app.solrilor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.calvetec.util.PathUtil;
import com.model.x.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import fileexplorer.browser.core.BookmarkStore;
import fileexplorer.browser.core.DatabaseHelper;
import fileexplorer.browser.core.DirectoryInit;
import fileexplorer.browser.core.FileBrowserHost;
import fileexplorer.browser.core.FileItem;
import fileexplorer.browser.core.FileListAdapter;
import fileexplorer.browser.core.FileSortOrder;
import fileexplorer.browser.core.IconCache2;
import fileexplorer.browser.core.PathNavigator;
import fileexplorer.browser.core.SettingsStore;
import fileexplorer.browser.core.Tracker;

public class FileBrowserFragment extends Fragment implements FileBrowserHost {

    /**
     * Handles media mount and unmount broadcasts; it is registered in onViewCreated and
     * unregistered in onDestroyView.
     */
    private final BroadcastReceiver mediaReceiver;
    /**
     * Handles the FILE_LIST_CHANGED broadcast by redoing the storage check, which re-lists the
     * current folder when storage is mounted.
     */
    private final BroadcastReceiver fileListReceiver;
    private View rootView;
    private Activity activity;
    private IconCache2 iconCache;
    private RelativeLayout refreshView;
    private View browseFrame;
    /**
     * Saved first-visible positions for ancestor folders, ordered shallowest to deepest as the
     * user descends; navigateTo pushes, updates and trims it.
     */
    private ArrayList<ScrollPosition> scrollStack;
    private ListView fileList;
    public PathNavigator navigator;
    /**
     * Adapter over files; AdapterRefresher reaches it directly because both classes share a
     * package.
     */
    ArrayAdapter<FileItem> adapter;
    private List<ApplicationInfo> installedApps = new ArrayList<ApplicationInfo>();
    /**
     * Entries of the current folder; each successful navigateTo clears and refills this same list,
     * which the adapter holds by reference.
     */
    private ArrayList<FileItem> files = new ArrayList<FileItem>();
    /**
     * Package names of installed apps, used to keep only the folder mappings whose app is
     * installed.
     */
    private List<String> installedPackages;
    /**
     * The "from" argument; only the value "storage" lets onActivityCreated jump to initialPath.
     */
    private String sourceTag;
    private String initialPath;
    /**
     * Folder last listed by navigateTo; null until the first successful call, which makes that
     * call skip all scroll handling.
     */
    private String currentPath;

    private BookmarkStore bookmarkStore;

    public FileBrowserFragment() {
        Environment.getExternalStorageDirectory().getPath();
        this.scrollStack = new ArrayList<ScrollPosition>();

        this.mediaReceiver = new BroadcastReceiver() {
            public void onReceive(Context param1Context, Intent param1Intent) {
                String str = param1Intent.getAction();
                // Mount and unmount lead to the same refresh, and refreshStorageState touches
                // views, so it is posted to the UI thread.
                if (str.equals("android.intent.action.MEDIA_MOUNTED") || str.equals("android.intent.action.MEDIA_UNMOUNTED"))
                    FileBrowserFragment.this.runOnUi(new Runnable() {
                        public void run() {
                            FileBrowserFragment.this.refreshStorageState();
                        }
                    });
            }
        };

        this.fileListReceiver = new BroadcastReceiver() {
            public void onReceive(Context param1Context, Intent param1Intent) {
                if (param1Intent.getAction().equals("android.intent.action.FILE_LIST_CHANGED") )
                    FileBrowserFragment.this.runOnUi(new Runnable() {
                        public void run() {
                            FileBrowserFragment.this.refreshStorageState();
                        }
                    });
            }
        };
    }

    /**
     * emptyFlag shows the empty hint when the folder has no listed entries; readable false swaps
     * the icon and text for the no-access tip. Returns early if the layout lacks the empty view,
     * icon or text. Example: an empty unreadable folder leaves the empty view and tip visible and
     * the icon and text gone.
     */
    private void updateEmptyState(boolean emptyFlag, boolean readable) {

        View viewW = this.rootView.findViewById(R.id.empty_view);
        View tipNoRoot = this.rootView.findViewById(R.id.tips_no_root);
        View iconEmpty = this.rootView.findViewById(R.id.iv_empty);
        View tips = this.rootView.findViewById(R.id.tv_empty);
        if ( viewW == null|| iconEmpty == null|| tips == null) {
            return;
        }
        viewW.setVisibility(emptyFlag ? View.VISIBLE : View.GONE);
        iconEmpty.setVisibility(emptyFlag ? View.VISIBLE : View.GONE);
        tips.setVisibility(emptyFlag ? View.VISIBLE : View.GONE);
        if (tipNoRoot != null) {
            // the no-access tip replaces the empty hint when the folder can't be read
            tipNoRoot.setVisibility(readable ? View.GONE : View.VISIBLE);
            iconEmpty.setVisibility(readable ? View.VISIBLE : View.GONE);
            tips.setVisibility(readable ? View.VISIBLE : View.GONE );
        }
    }

    /**
     * Shows the storage-unavailable page in place of the list when external storage is not
     * mounted, and re-lists the current folder through the navigator only when it is mounted.
     */
    private void refreshStorageState() {
        boolean mounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        rootView.findViewById(R.id.sd_not_available_page).setVisibility(
                mounted? View.GONE:View.VISIBLE);
        fileList.setVisibility(mounted ? View.VISIBLE : View.GONE);
        if (mounted) {
            navigator.refresh();
        }
    }


    /**
     * Reads every folder and package row from app_folder_map and keeps those whose package is in
     * installedPackages; a later row for the same folder overwrites an earlier one. It needs
     * activity and installedPackages, which onCreateView sets.
     */
    public Map<String, String> queryFolderPackages() {


        String qu = "select folder, package_name from app_folder_map";

        Map<String, String> map = new HashMap<String, String>();

        Cursor result = null;
        try {
            SQLiteDatabase sd = DatabaseHelper.getInstance(activity).getDatabase();
            result = sd.rawQuery(qu, null);
            while (result.moveToNext()) {

                String folder = result.getString(0);
                String pkg = result.getString(1);
                // Linear scan for each row; a repeated package name only repeats the same put.
                for (String p : installedPackages) {
                    if (p.equals(pkg)) {
                        map.put(folder, pkg);
                    }

                }
            }
        } catch (SQLException e) {
            // a failed query yields whatever was collected so far
        } catch (Exception e) {
            // Other failures also return the map built so far; the finally block still closes the
            // cursor.
            return map;
        } finally {
            if (result != null)
                result.close();
        }

        return map;
    }


    /*
    folder to package relations of installed apps
    */
    public static Map<String, String> folderPackages = new HashMap<String, String>();

    @Override
    public View findView(int id) {
        // Lets the navigator and other core classes find views in this fragment's layout.
        return this.rootView.findViewById(id);
    }

    @Override
    public Context getContext() {
        // Returns the activity saved in onCreateView, so it is null before that call.
        return this.activity;
    }

    @Override
    public void notifyAdapterChanged() {
        // Adapter notification is posted to the UI thread because callers such as the
        // database-loading thread run on other threads.
        this.activity.runOnUiThread(new AdapterRefresher(this));
    }

    @Override
    public boolean navigateTo(String path, FileSortOrder fileSortOrder) {
        this.browseFrame.setVisibility(View.VISIBLE);
        System.currentTimeMillis();
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            dir.canRead();
            // Position to scroll to after listing; it stays 0 for the first navigation.
            int firstVisiblePosition = 0;
            if (this.currentPath != null) {
                // Re-listing the same folder keeps the current scroll.
                if (path.equals(this.currentPath)) {
                    firstVisiblePosition = fileList.getFirstVisiblePosition();
                } else if (!path.startsWith(this.currentPath)) {
                    // leaving the current branch: restore the position saved for the deepest
                    // matching ancestor and drop the entries below it
                    int i = 0;
                    // Counts leading stack entries that are prefixes of the new path. Example:
                    // with stack [/a, /a/b], currentPath /a/b/c and target /a/x, only /a matches,
                    // so i is 1 and the position saved for /a is restored.
                    while (i < this.scrollStack.size() && path.startsWith(this.scrollStack.get(i).path)) {
                        i++;
                    }
                    if (i > 0)
                        firstVisiblePosition = this.scrollStack.get(i - 1).position;
                    // Removes entries from the top down to index i-1 inclusive, so in the example
                    // both /a and /a/b go and the stack ends empty; when i is 0 every entry is
                    // removed.
                    int k = this.scrollStack.size();

                    while (true) {
                        k--;
                        if (k < i - 1 || k < 0)
                            break;
                        this.scrollStack.remove(k);
                    }
                } else {
                    // Descending: the new path starts with the current one, so the parent's scroll
                    // is recorded before the child is listed.
                    firstVisiblePosition = fileList.getFirstVisiblePosition();
                    // Pushes a new entry and opens the child at the top unless the top entry
                    // already belongs to currentPath; in that case only its position is
                    // overwritten.
                    if (this.scrollStack.size() == 0 || !this.currentPath.equals(this.scrollStack.get(this.scrollStack.size() - 1).path)) {
                        scrollStack.add(new ScrollPosition(this.currentPath, firstVisiblePosition));
                        firstVisiblePosition = 0;
                    } else {
                        this.scrollStack.get(this.scrollStack.size() - 1).position = firstVisiblePosition;
                    }
                }
            }

            // Set before listing so the next call compares against this folder.
            this.currentPath = path;
            this.files.clear();
            // listFiles returns null when the folder can't be listed; that case is treated as an
            // empty folder.
            File[] arrayOfFile = dir.listFiles(FileFilters.getFilter());
            File child = null;
            if (arrayOfFile == null) {
                arrayOfFile = new File[0];
            }
            int j = arrayOfFile.length;
            for (int i = 0; i < j; i++) {
                child = arrayOfFile[i];
                String str = child.getAbsolutePath();
                // Skips the .android_secure folder and any path that PathUtil rejects.
                if (!str.equals("/mnt/sdcard/.android_secure") && PathUtil.isValid(str)) {

                    FilenameFilter filter = FileFilters.getFilter();
                    // Read once per entry; it decides whether hidden children count toward a
                    // folder's child total.
                    boolean showHiddenFiles = SettingsStore.getInstance().isShowHiddenFiles();

                    FileItem item = new FileItem();
                    String path1 = child.getPath();
                    File file = new File(path1);
                    boolean canRead = file.canRead();
                    boolean canWrite = file.canWrite();
                    boolean isHidden = file.isHidden();
                    item.name = child.getName();
                    item.lastModified = file.lastModified();
                    item.directory = file.isDirectory();

                    // A folder's childCount counts children passing the filter, leaving out hidden
                    // ones unless the setting shows them and the .android_secure path; files get
                    // their byte length instead.
                    if (item.directory) {
                        File[] files = file.listFiles(filter);
                        if (files == null) {
                            files = new File[0];
                        }
                        int count = 0;
                        for (File subFile : files) {
                            if (subFile.isHidden() && !showHiddenFiles) {
                                continue;
                            }
                            String absolutePath = subFile.getAbsolutePath();
                            if (absolutePath.equals("/mnt/sdcard/.android_secure")) {
                                continue;
                            }
                            count++;
                        }
                        item.childCount = count;
                    } else {
                        item.size = file.length();
                    }
                    this.files.add(item);
                }
            }

            System.currentTimeMillis();

            // A saved SortMethod value picks a comparator by name; with no saved value the order's
            // default comparator is used.
            String sortMethod = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("SortMethod", null);
            if(sortMethod==null)Collections.sort(this.files, fileSortOrder.getDefaultComparator());
            else{
                Collections.sort(this.files, fileSortOrder.getComparator(sortMethod));
            }

            // Posted only after the list is fully rebuilt and sorted, so the adapter never redraws
            // a half-filled list.
            this.activity.runOnUiThread(new AdapterRefresher(this));
            boolean dirRead = dir.canRead();
            int size = this.files.size();

            // An unreadable folder passes readable false, which shows the no-access tip in place
            // of the empty hint.
            if (!dirRead) {
                updateEmptyState(size == 0, false);

            } else {
                updateEmptyState(size==0,dir.canRead());
            }


            // Hides the refreshing overlay after 100 ms; a Handler built without a Looper argument
            // binds to the calling thread's Looper, so that thread needs one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    FileBrowserFragment.this.refreshView.setVisibility(View.GONE);
                }
            }, 100L);
            // Copied to a final local so the delayed runnable can read it; the 10 ms delay lets
            // the list take the new data before the selection is set.
            final int savedPosition = firstVisiblePosition;
            this.fileList.postDelayed(new Runnable() {
                public void run() {
                    fileList.setSelection(savedPosition);
                }
            }, 10L);

            return true;
        }

        return false;

    }

    /**
     * Posts work to the activity's UI thread; both broadcast receivers use it.
     */
    public void runOnUi(Runnable paramRunnable)
    {
        this.activity.runOnUiThread(paramRunnable);
    }

    /**
     * When opened from storage with a start path under the navigator's root, moves there and
     * refreshes; any exception is printed and the method returns.
     */
    public void onActivityCreated(Bundle paramBundle)
    {
        super.onActivityCreated(paramBundle);
        if ((this.sourceTag != null) && (this.sourceTag.equals("storage")))
        {
            if ((this.initialPath != null) && (this.initialPath != null) && (this.navigator != null) && (this.initialPath.startsWith(this.navigator.getRootPath())))
            {
                try
                {
                    this.navigator.setCurrentPath(this.initialPath);
                    this.navigator.refresh();
                    return;
                }
                catch (Exception localException)
                {
                    localException.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Reads the path and from arguments, so getArguments must return a bundle here; then inflates
     * the layout and creates the icon cache, navigator and adapter.
     */
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        Bundle localBundle = getArguments();
        this.initialPath = localBundle.getString("path");
        this.sourceTag = localBundle.getString("from");
        this.activity = getActivity();
        this.rootView = paramLayoutInflater.inflate(R.layout.file_explorer_list, paramViewGroup, false);
        this.browseFrame = this.rootView.findViewById(R.id.file_browse_frame);
        this.fileList = ((ListView)this.rootView.findViewById(R.id.file_path_list));
        this.refreshView = ((RelativeLayout)this.rootView.findViewById(R.id.refreshing));
        this.iconCache = new IconCache2(this.activity);
        // Keeps only package names, for the installed check in queryFolderPackages.
        List<ApplicationInfo> localList = this.activity.getPackageManager().getInstalledApplications(0);
        ArrayList<String> list2 = new ArrayList<String>();
        Iterator<ApplicationInfo> localIterator = localList.iterator();
        while (true){

            if (!localIterator.hasNext()){
                break;
            }
            list2.add(localIterator.next().packageName);
        }

        this.installedPackages = list2;
        // Full ApplicationInfo list handed to the adapter.
        this.installedApps = this.activity.getPackageManager().getInstalledApplications(0);
        this.bookmarkStore = new BookmarkStore(this.activity);
        this.navigator = new PathNavigator(this);
        // copy the bundled folder/app database on first run, then load the folder map
        new Thread(new Runnable(){
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                // Parent folder of the app_dir.db database path, created if it does not exist yet.
                File f = context.getDatabasePath("app_dir.db").getParentFile();
                if(!f.exists()){
                    try{
                        f.mkdir();
                    }
                    catch (Exception e) {
                        Log.e("FileViewFragment", "--->创建数据库目录失败");
                        e.printStackTrace();
                    }
                }
                File targetF = new File(f,"app_dir.db");

                // Before the first copy, an older folder_app.db in the same folder is deleted.
                if(!targetF.exists()){
                    File old = new File(f,"folder_app.db");
                    if(old.exists()){
                        old.delete();
                    }
                }

                if(!targetF.exists()){
                    InputStream in = null;
                    FileOutputStream o = null;
                    try{
                        if(targetF.exists())targetF.delete();
                        targetF.createNewFile();
                        in = context.getAssets().open("app_dir.db", Context.MODE_PRIVATE);
                        o = new FileOutputStream(targetF);
                        // Copies the bundled asset in 1 KB chunks until read returns no more
                        // bytes.
                        byte[] bb = new byte[1024];
                        int k = 0;
                        while((k = in.read(bb))>0){
                            o.write(bb, 0,k);
                        }
                    }
                    catch(Exception e){
                        e.printStackTrace();
                    }
                    finally{
                        if(o!=null)
                            try {
                                o.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        if(in!=null)
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                    }
                }

                // Replaces the static map from this background thread, then asks the adapter to
                // redraw on the UI thread.
                folderPackages = queryFolderPackages();
                notifyAdapterChanged();
            }}).start();


        // The adapter gets files itself rather than a copy, so navigateTo's refills show after
        // notifyDataSetChanged.
        this.adapter = new FileListAdapter(this.activity, R.layout.file_browser_item, this.files, this.navigator, this.iconCache, this.installedApps);
        this.fileList.setAdapter(this.adapter);
        return this.rootView;
    }

    public void onDestroyView()        {
        super.onDestroyView();

        // Undoes the two registrations made in onViewCreated, one unregister for each receiver.
        this.activity.unregisterReceiver(this.mediaReceiver);
        this.activity.unregisterReceiver(this.fileListReceiver);
    }

    public void onResume()        {
        super.onResume();
    }

    /**
     * Runs after onCreateView, so the navigator and views already exist.
     */
    public void onViewCreated(View paramView, Bundle paramBundle)
    {
        Tracker.getInstance().track("FileView", this.activity);

        // Loads the hidden-files preference into SettingsStore before any listing, because
        // navigateTo reads it while counting children.
        SettingsStore.getInstance().setShowHiddenFiles(PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("showDotAndHiddenFiles", false));
        Intent localIntent = this.activity.getIntent();
        String str1 = localIntent.getAction();
        String str2 = localIntent.getStringExtra("root_directory");
        // A missing or empty root_directory extra falls back to the filesystem root.
        if (TextUtils.isEmpty(str2))
            str2 = "/";
        this.navigator.setRootPath(str2);
        DirectoryInit.init(this.activity);
        Uri localUri = localIntent.getData();
        if (localUri != null){
            localUri.getPath();
        }
        // The start path comes from the fragment's path argument, not from the intent data.
        this.navigator.setCurrentPath(this.initialPath);
        IntentFilter localIntentFilter1 = new IntentFilter();
        localIntentFilter1.addAction("android.intent.action.MEDIA_MOUNTED");
        localIntentFilter1.addAction("android.intent.action.MEDIA_UNMOUNTED");
        // Media broadcasts carry file: data URIs, so this filter must name that scheme to match
        // them.
        localIntentFilter1.addDataScheme("file");
        this.activity.registerReceiver(this.mediaReceiver, localIntentFilter1);
        IntentFilter localIntentFilter2 = new IntentFilter();
        localIntentFilter2.addAction("android.intent.action.FILE_LIST_CHANGED");
        this.activity.registerReceiver(this.fileListReceiver, localIntentFilter2);
        // The first listing comes from here, through the navigator refresh when storage is
        // mounted.
        refreshStorageState();
    }


    /**
     * One scroll-stack entry: a folder path and the list's first visible position there;
     * navigateTo updates position in place.
     */
    private class ScrollPosition {
        String path;
        int position;

        ScrollPosition(String path, int position) {
            this.path = path;
            this.position = position;
        }
    }
}
