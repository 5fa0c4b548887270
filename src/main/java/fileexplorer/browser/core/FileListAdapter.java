/*
 * Binds each FileItem to a recycled row. A folder's owning app is found by turning its full path
 * into a storage-relative name, looking that up in FileBrowserFragment.folderPackages, and
 * matching the package against the installed apps passed in. Taps go back to the PathNavigator,
 * which also supplies the current folder that row paths are built from.
 */
package fileexplorer.browser.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.io.File;
import java.util.List;

import app.solrilor.FileBrowserFragment;

/**
 * Rows of the listed folder: icon, name, the app a folder belongs to, and entries or size with the
 * date. A tap on a folder opens it.
 */
public class FileListAdapter extends ArrayAdapter<FileItem> {

    private final int layout;
    private final PathNavigator navigator;
    private final IconCache2 iconCache;
    private final List<ApplicationInfo> apps;

    public FileListAdapter(Context context, int layout, List<FileItem> items, PathNavigator navigator,
                           IconCache2 iconCache, List<ApplicationInfo> apps) {
        super(context, layout, items);
        this.layout = layout;
        this.navigator = navigator;
        this.iconCache = iconCache;
        this.apps = apps;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Rows are inflated only when the list has none to recycle. Every field below is set on
        // each bind, so a reused row shows nothing left from its last item.
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        final FileItem item = getItem(position);
        ((ImageView) view.findViewById(R.id.file_image)).setImageDrawable(iconCache.getIcon(item));
        ((TextView) view.findViewById(R.id.file_name)).setText(item.name);
        // lastModified is formatted in the user's locale date format, without the time.
        String date = DateFormat.getDateFormat(getContext()).format(item.lastModified);
        // Folders show a pluralised entry count, and files show a human-readable size such as 2.5
        // MB.
        String info = item.directory
                ? getContext().getResources().getQuantityString(R.plurals.file_entries, item.childCount, item.childCount)
                : Formatter.formatFileSize(getContext(), item.size);
        ((TextView) view.findViewById(R.id.file_info)).setText(info + "  " + date);
        TextView appView = view.findViewById(R.id.file_app);
        // Only folders can belong to an app; the full path is the current folder plus the entry
        // name.
        String app = item.directory ? appLabel(new File(navigator.getCurrentPath(), item.name).getPath()) : null;
        appView.setText(app);
        // GONE rather than just empty text, so rows without an app take no space for the label.
        appView.setVisibility(app != null ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this row's item, so a recycled row never opens the
        // entry it showed before.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.open(item);
            }
        });
        return view;
    }

    /**
     * The label of the installed app that owns the folder, as app_dir.db names it.
     */
    private String appLabel(String path) {
        String root = DirectoryInit.storageRoot;
        // The trailing slash makes the check match whole folders. With root /storage/emulated/0,
        // the path /storage/emulated/0/Android gives the key Android, while the root itself or a
        // sibling like /storage/emulated/01 gives null.
        if (root == null || !path.startsWith(root + "/"))
            return null;
        String pkg = FileBrowserFragment.folderPackages.get(path.substring(root.length() + 1));
        if (pkg == null)
            return null;
        PackageManager pm = getContext().getPackageManager();
        // A linear scan over the app list; a package that isn't among them gives no label.
        for (ApplicationInfo app : apps) {
            if (app.packageName.equals(pkg))
                return app.loadLabel(pm).toString();
        }
        return null;
    }
}
