/*
 * Background job that reads recently used package names from AppScanner and turns up to four of
 * them into AppInfo2 rows in the fragment's appList. It then tells the fragment's CoolHandler to
 * show the result.
 */
package app.solrilor;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import java.util.List;

import com.calvetec.util.AppScanner;
import app.model.AppInfo2;

class AppInfoLoader
implements Runnable {
    final CoolerFragment fragment;

    AppInfoLoader(CoolerFragment coolerFragment) {
        this.fragment = coolerFragment;
    }

    @Override
    public void run() {
        List<String> list = AppScanner.getUsagePackages(this.fragment.activity);
        PackageManager packageManager = this.fragment.activity.getPackageManager();
        // The i <= 3 bound allows indices 0 to 3, so a list of ten names yields at most four rows.
        // Names the PackageManager cannot find are skipped, so fewer rows may be added.
        for (int i = 0; i < list.size() && i <= 3; ++i) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(list.get(i), 0);
                AppInfo2 appInfo = new AppInfo2();
                appInfo.title = applicationInfo.loadLabel(packageManager).toString();
                appInfo.icon = applicationInfo.loadIcon(packageManager);
                appInfo.packageName = applicationInfo.packageName;
                this.fragment.appList.add(appInfo);
            }
            catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
        }
        // Message 1 sends the fragment down CoolHandler's appList branch. The 3300 ms delay keeps
        // the scanning view up before the swap.
        Message message = this.fragment.handler.obtainMessage();
        message.what = 1;
        this.fragment.handler.sendMessageDelayed(message, 3300L);
    }
}
