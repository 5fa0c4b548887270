/*
 * Asks the activity manager for the running app processes. Null comes back when that service can't
 * be got, so callers must handle null as well as a short list.
 */
package app.system.process.info;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The running app processes, as the activity manager reports them (on newer systems only the
 * caller's own, which the cleaner then skips).
 */
public class ProcessInfoProvider {
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null ? am.getRunningAppProcesses() : null;
    }
}
