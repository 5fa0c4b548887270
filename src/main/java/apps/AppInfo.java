/*
 * Holds one installed app's package name, label and icon, set once in the constructor and only
 * read back through getters afterwards.
 */
package apps;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the music player chooser lists it.
 */
public class AppInfo {
    private final String packageName;
    private final String label;
    private final Drawable icon;

    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
