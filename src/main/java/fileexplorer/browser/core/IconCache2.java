/*
 * Keeps one Drawable per resource id, either the folder icon or the file icon. Each is loaded on
 * first request, and that same instance is returned for every later row.
 */
package fileexplorer.browser.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.model.x.launcher.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Icons of the browser's entries, loaded once per kind.
 */
public class IconCache2 {

    private final Context context;
    /**
     * Keyed by drawable resource id, so it never holds more than two entries.
     */
    private final Map<Integer, Drawable> icons = new HashMap<>();

    public IconCache2(Context context) {
        this.context = context;
    }

    public Drawable getIcon(FileItem item) {
        int res = item.directory ? R.drawable.file_icon_folder : R.drawable.file_icon_file;
        Drawable icon = icons.get(res);
        if (icon == null) {
            icon = ContextCompat.getDrawable(context, res);
            icons.put(res, icon);
        }
        return icon;
    }
}
