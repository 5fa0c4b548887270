/*
 * Builds the list of apps to show on the cleaning screen, on a worker thread started by
 * CleanAppFragment. It lists packages through AppScanner, using the SDK 24 variant from Android N
 * on. Each package becomes an AppInfo2 with its icon and package name and is appended to the
 * fragment's shared apps list. When at least one entry was added, it sends message 1 to the
 * fragment's handler, which decides whether a clean runs. A null or empty package list sends
 * nothing.
 */
package app.solrilor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;

import app.model.AppInfo2;

import com.calvetec.util.AppScanner;

import java.util.List;

class AppListLoader implements Runnable {

    final CleanAppFragment fragment;

    AppListLoader(CleanAppFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void run() {
        List<String> packages;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            packages = AppScanner.listPackagesSdk24(fragment.activity);
        else
            packages = AppScanner.listPackages(fragment.activity);
        if (packages != null && packages.size() > 0) {
            ApplicationInfo info;
            PackageManager packageManager = fragment.activity.getPackageManager();
            for (int i = 0; i < packages.size(); i++) {
                try {
                    // A package that cannot be resolved throws here and is skipped, so apps can
                    // end up shorter than packages.
                    info = packageManager.getApplicationInfo(packages.get(i), 0);
                    AppInfo2 appInfo = new AppInfo2();
                    appInfo.icon = info.loadIcon(packageManager);
                    appInfo.packageName = info.packageName;
                    fragment.apps.add(appInfo);
                } catch (Exception e) {

                }
            }
            if (fragment.apps.size() > 0) {
                Message msg = fragment.handler.obtainMessage();
                msg.what = 1;
                fragment.handler.sendMessage(msg);
            }
        }
    }
}
