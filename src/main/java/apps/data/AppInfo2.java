/*
 * Carries one app's title, icon, package, user, launch intent and component, together with a
 * mutable checked flag that a picker flips as rows are selected. Every field is public and is set
 * without checks, so any of them may be null as passed.
 */
package apps.data;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.UserHandle;

import java.util.ArrayList;

/**
 * An app in the multi-app picker, with its rendered icon and whether it is checked.
 */
public class AppInfo2 {
    /**
     * The launcher apps loaded once per process; pickers copy it under its lock.
     */
    public static final ArrayList<AppInfo2> allAppsCache = new ArrayList<>();

    public String title;
    public Bitmap iconBitmap;
    public String packageName;
    public UserHandle user;
    public Intent intent;
    public ComponentName componentName;
    /**
     * Starts false on construction; it is the only field the constructor leaves out.
     */
    public boolean checked;

    public AppInfo2(String title, Bitmap iconBitmap, String packageName, UserHandle user, Intent intent,
                    ComponentName componentName) {
        this.title = title;
        this.iconBitmap = iconBitmap;
        this.packageName = packageName;
        this.user = user;
        this.intent = intent;
        this.componentName = componentName;
    }
}
