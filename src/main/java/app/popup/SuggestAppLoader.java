/*
 * Builds up to two suggested-app entries from a shuffled list of recently recommended apps and
 * loads their icons through Picasso. Each entry is a SuggestAppInfo that also serves as a Picasso
 * target, so its icon is filled in asynchronously after the list is returned. When a PNG for the
 * package is already in the cache directory, the icon comes from that file. Otherwise it is
 * downloaded, reshaped into a launcher icon when possible, saved to that file for next time, and
 * then passed to the entry.
 */
package app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.da.config.service.AppRecommendIntentService;
import com.da.config.service.DaMixggIntentService;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.IconCache;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.SuggestAppInfo;
import com.jallevia.launcher.Utilities;

import app.util2.MathUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SuggestAppLoader {

    // Keeps download targets strongly reachable until their load finishes.
    private static final Set<Target> sPendingTargets = new HashSet<Target>();

    /**
     * Returns an empty list when recents display is disabled, when getRecentApps throws (the
     * exception is swallowed), or when no recents are found.
     */
    public static final ArrayList<AppInfo> loadSuggestApps(final Context context) {
        ArrayList<AppInfo> suggestAppList = new ArrayList<AppInfo>();

        ArrayList<AppRecommendIntentService.RecommendApp> recentApps = new ArrayList<AppRecommendIntentService.RecommendApp>();
        boolean recentsShowEnabled = DaMixggIntentService.isRecentsShowEnabled(context);
        if (recentsShowEnabled) {
            try {
                recentApps = AppRecommendIntentService.getRecentApps(context);
            } catch (Exception e) {
            }
        }

        if (recentApps.size() == 0)
            return suggestAppList;

        // Shuffling lets each call pick a different pair from the recents.
        Collections.shuffle(recentApps);

        // Walks the shuffled list until two entries are kept or the list runs out; with four
        // recents where only the third has an icon, all four are visited and one entry is
        // returned.
        for (int i = 0; ; i++) {
            if (suggestAppList.size() >= 2)
                break;
            if (i >= recentApps.size())
                break;
            final AppRecommendIntentService.RecommendApp recommendApp = recentApps.get(i);
            final SuggestAppInfo suggestAppInfo = new SuggestAppInfo();
            if (!TextUtils.isEmpty(recommendApp.icon)) {
                final String pkgName = recommendApp.pkgName;
                File imgFile = null;
                File cacheDir = context.getCacheDir();
                if (cacheDir != null) {
                    // The icon file path is built from the cache directory, a recent_cache folder,
                    // the package name and the _recent_icon.png suffix.
                    imgFile = new File(MathUtils.appendThreeStrings(new StringBuilder().append(cacheDir).append(File.separator)
                            .append("recent_cache"), File.separator, pkgName, "_recent_icon.png"));
                }
                // With no cache directory no icon load starts, yet the entry is still added below
                // without an icon.
                if (imgFile != null) {
                    if (imgFile.exists()) {
                        // A cached file is loaded straight into the entry, skipping the reshaping
                        // and saving steps.
                        Picasso.with(context)
                                .load(imgFile)
                                .into(suggestAppInfo);
                    } else {
                        final File outFile = imgFile;
                        Target target = new Target() {

                                    @Override
                                    public void onBitmapFailed(Drawable drawable) {
                                        // A failed download is dropped from the pending set,
                                        // writes no file, and leaves the entry without an icon.
                                        sPendingTargets.remove(this);
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable drawable) {
                                    }

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                                        sPendingTargets.remove(this);
                                        IconCache cache = LauncherAppState.getInstance().getIconCache();
                                        Bitmap iconBitmap = null;
                                        // Reshaping is tried only when the icon cache exists; if
                                        // it throws or returns null, the downloaded bitmap is
                                        // saved and used as it is.
                                        if (cache != null) {
                                            try {
                                                Drawable icon = new BitmapDrawable(bitmap);
                                                iconBitmap = Utilities.createIconBitmap(icon, context);
                                            } catch (Exception e1) {
                                            }
                                        }
                                        if (iconBitmap != null)
                                            bitmap = iconBitmap;
                                        OutputStream os = null;
                                        try {
                                            // Creates the recent_cache folder and file on first
                                            // use; a write failure is swallowed and the entry
                                            // still gets the bitmap.
                                            if (!outFile.exists()) {
                                                outFile.getParentFile().mkdirs();
                                                outFile.createNewFile();
                                            }
                                            os = new FileOutputStream(outFile);
                                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                                            os.flush();
                                            os.close();
                                        } catch (Exception e1) {
                                        } finally {
                                            if ((os != null)) {
                                                try {
                                                    os.close();
                                                } catch (Exception e2) {
                                                }
                                            }
                                        }
                                        // Runs after the save attempt, whether or not the save
                                        // succeeded.
                                        suggestAppInfo.onBitmapLoaded(bitmap, loadedFrom);
                                    }
                                };
                        // The target is added before into() so it is tracked even if Picasso calls
                        // back at once; each callback removes it.
                        sPendingTargets.add(target);
                        Picasso.with(context)
                                .load(recommendApp.icon)
                                .into(target);
                    }
                }
            }
            // Entries with an icon are kept and counted toward the two; one still loading shows
            // when it arrives.
            if (!TextUtils.isEmpty(recommendApp.icon)) {
                suggestAppInfo.title = recommendApp.appName;
                suggestAppInfo.infoType = 107;
                suggestAppInfo.mMarketUrl = recommendApp.trackLink;
                suggestAppList.add(suggestAppInfo);
            }
        }

        return suggestAppList;
    }

}
