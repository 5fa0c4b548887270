/*
 * Formats byte counts as readable sizes, sends Umeng analytics events and checks whether the
 * launcher process is in the foreground. Each method is static and does not depend on the others.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class SizeFormatter {

    /**
     * Byte counts are shifted to whole KB or MB before formatting, so fractions are dropped: 1536
     * gives 1.00KB and 5.5 MB gives 5MB. Exactly 1073741824 falls into the MB branch and gives
     * 1024MB; only larger values use GB with two decimals, as in 1610612736 giving 1.50GB.
     * DecimalFormat uses the default locale's decimal separator.
     */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "byte";
        } else if (size < 1048576) {
            final DecimalFormat decimalFormat = new DecimalFormat("####.00");
            final float sizeF = (float) (size >> 10);
            return decimalFormat.format(sizeF) + "KB";
        } else if (size > 1073741824) {
            final DecimalFormat decimalFormat = new DecimalFormat("####.00");
            final double sizeD = size / 1024d / 1024 / 1024;
            return decimalFormat.format(sizeD) + "GB";
        } else {
            final DecimalFormat decimalFormat = new DecimalFormat("####");
            final float sizeF = (float) (size >> 20);
            return decimalFormat.format(sizeF) + "MB";
        }
    }

    /**
     * Anything under 1 MB reads 1MB; above that, whole MB round down to a multiple of 50, so 130
     * MB gives 100MB and 40 MB gives 0MB.
     */
    public static String formatSizeRoundedBy50(long size) {
        if (size < 1048576) {
            return "1MB";
        } else {
            final DecimalFormat decimalFormat = new DecimalFormat("####");
            final int users = (int) (size >> 20);
            final int round = users / 50 * 50;
            return decimalFormat.format(round) + "MB";
        }
    }

    /**
     * Works like the 50 variant but in steps of 100, so 250 MB gives 200MB.
     */
    public static String formatSizeRoundedBy100(long size) {
        if (size < 1048576) {
            return "1MB";
        } else {
            final DecimalFormat decimalFormat = new DecimalFormat("####");
            final int users = (int) (size >> 20);
            final int round = users / 100 * 100;
            return decimalFormat.format(round) + "MB";
        }
    }

    public static void trackEvent(Context context, String Id) {
        MobclickAgent.onEvent(context, Id);
    }

    /**
     * The value is sent as the event's type attribute.
     */
    public static void trackEventWithType(Context context, String Id, String value) {
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", value);
        MobclickAgent.onEvent(context, Id, map);
    }

    /**
     * Returns true only if a process named exactly com.model.x.launcher has foreground or
     * foreground-service importance; a missing ActivityManager or process list gives false.
     */
    public static boolean isSelfFrontProcess(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return false;
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (int i = 0; i < appProcesses.size(); i++) {
            final ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);
            if ("com.model.x.launcher".equals(appProcess.processName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                    return true;
                }
            }
        }
        return false;
    }
}
