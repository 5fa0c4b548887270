/*
 * Shows used and free memory as texts and a progress bar, and frees memory by killing background
 * processes that belong to other packages. RefreshTask measures total and available memory off the
 * main thread and then updates the texts and the bar. CleanTask animates the bar down, kills
 * processes in the background, animates the bar up to the new usage and shows a toast with the
 * amount released. The fields progress, remainMemory and targetProgress pass values between the
 * tasks and the animation runnable. The last result is also stored in the cleanup_widget_pref
 * preferences for a later CleanTask.
 */
package com.welrovan.sidebar.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.slidingmenu.BaseContainer;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.AndroidAppProcess;
import com.welrovan.sidebar.utils.AppLauncher;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CleanupToolView extends BaseContainer {

    Context context;
    private ProgressBar memoryProgress;
    private View fastCleanPart;
    private TextView usedMemText;
    private TextView freeMemText;
    private RefreshTask refreshTask;
    /**
     * Animation step posted on memoryProgress every 15 ms. It is created in CleanTask.onPreExecute
     * and reposted by onPostExecute.
     */
    Runnable progressRunnable;
    /**
     * Fraction of total memory in use (total minus available, divided by total), from 0 to 1. The
     * last RefreshTask or CleanTask result is kept here.
     */
    float progress;
    /**
     * Bytes of total minus available memory from the last measurement; despite the name, this is
     * the amount in use.
     */
    long remainMemory;
    /**
     * Set to -1 while a clean runs, which makes the runnable wait. onPostExecute replaces it with
     * the new usage fraction.
     */
    float targetProgress;
    /**
     * True from CleanTask.onPreExecute until its onPostExecute finishes.
     */
    boolean cleaning;
    public int styleMode = 0;

    public CleanupToolView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any exception during inflation or setup is only printed, which can leave some child
        // views null. The null checks in the task callbacks allow for that.
        try {
            styleMode = SiderBarConfigActivity.getBackgroundStyle(context);
            // The layout is chosen by background style. Each variant must contain the ids looked
            // up below, including a bar whose progress drawable is a layer list with a
            // GradientDrawable at index 0 and a ClipDrawable at index 1.
            int layout = R.layout.memory_clean_view;
            if (styleMode == 1) {
                layout = R.layout.memory_clean_view_blur;
            } else if (styleMode == 3) {
                layout = R.layout.memory_clean_view_card;
            } else if (styleMode == 4) {
                layout = R.layout.memory_clean_view_card2;
            }
            layoutInflater.inflate(layout, this);
            fastCleanPart = findViewById(R.id.part_fastclean);
            usedMemText = findViewById(R.id.used_mem);
            freeMemText = findViewById(R.id.last_mem);
            // If a theme color is set (not -1), it is combined with the layout's current text
            // color. That result tints both texts and also the bar below.
            int color = AppLauncher.getThemeColor(context,3);
            int textColor = usedMemText.getCurrentTextColor();
            if(color != -1) {
                int color_temp = AppLauncher.colorWithAlpha(color,textColor);
                usedMemText.setTextColor(color_temp);
                freeMemText.setTextColor(color_temp);
                color = color_temp;
            }
            LinearLayout mainFrameLayout = (LinearLayout)findViewById(R.id.main_frame);
            memoryProgress = findViewById(R.id.memory_progress);
            LayerDrawable progressDrawable = (LayerDrawable) memoryProgress.getProgressDrawable();
            GradientDrawable gradientDrawable = (GradientDrawable) progressDrawable.getDrawable(0);
            ClipDrawable clipDrawable = (ClipDrawable) progressDrawable.getDrawable(1);
            if(color != -1) {
                // The RGB channels are extracted from the color. For example, 0xFF3366CC gives r =
                // 51, g = 102, b = 204, which becomes argb(48, 51, 102, 204), roughly 19% opaque.
                int redComponent = (color & 0xFF0000) >> 16;
                int greenComponent = (color & 0x00FF00) >> 8;
                int blueComponent = (color & 0x0000FF);
                int color_temp1 =android.graphics.Color.argb(48, redComponent, greenComponent, blueComponent);
                // The same translucent color draws a 1 px outline on the track and tints the fill.
                gradientDrawable.setStroke(1,color_temp1);
                clipDrawable.setColorFilter(color_temp1,PorterDuff.Mode.SRC_ATOP);
            }
            // The bar stays empty until the first RefreshTask or CleanTask result arrives.
            memoryProgress.setProgress(0);

            fastCleanPart.setOnClickListener(new FastCleanClickListener(this));
            memoryProgress.setOnClickListener(new MemoryProgressClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an analytics event, then runs a new CleanTask on the shared thread pool, so it can
     * overlap a running RefreshTask.
     */
    public void startCleanup() {
        MobclickAgent.onEvent(context, "new_click_sidebar_cleaner");
        new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Each call creates a new task because an AsyncTask can only be executed once. It takes one
     * measurement and does not repeat.
     */
    public void startMonitoring() {
        refreshTask = new RefreshTask();
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Cancelling with interruption stops a pending onPostExecute from updating the views. The
     * reference is cleared so a later cancel does nothing.
     */
    public void cancelRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
    }

    /**
     * Does the same as startMonitoring: one new one-shot measurement.
     */
    public void resumeMonitoring() {
        refreshTask = new RefreshTask();
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Measures memory once. The background step only computes values, and onPostExecute applies
     * them to the views on the main thread.
     */
    class RefreshTask extends AsyncTask<Integer, Void, Void> {

        private String freeMemoryText;
        private long freeMemory;
        private long totalMemory;
        private String usedMemoryText;

        @Override
        protected Void doInBackground(Integer... arg0) {
            totalMemory = com.jallevia.cleanupwidget.CleanupWidgetUtil.getTotalMemory();
            // freeMemory here is total minus available, so it is the memory in use and is shown
            // through usedMemText. Available memory is queried a second time for the free text, so
            // the two figures can differ slightly.
            freeMemory = totalMemory - com.jallevia.cleanupwidget.CleanupWidgetUtil.getAvailableMemory(context);
            usedMemoryText = app.util3.SizeFormatter.formatSize(freeMemory);
            freeMemoryText = app.util3.SizeFormatter.formatSize(com.jallevia.cleanupwidget.CleanupWidgetUtil.getAvailableMemory(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (usedMemText != null) {
                if (styleMode == 4) {
                    usedMemText.setText(context.getString(
                            R.string.clean_memory_used_card2, usedMemoryText));
                } else {
                    usedMemText.setText(context.getString(
                            R.string.clean_memory_used, usedMemoryText));
                }
            }

            if (freeMemText != null) {
                if (styleMode == 4) {
                    freeMemText.setText(context.getString(
                            R.string.clean_memory_free_card2, freeMemoryText));
                } else {
                    freeMemText.setText(context.getString(
                            R.string.clean_memory_free, freeMemoryText));
                }
            }

            if (memoryProgress != null) {
                // Usage fraction. For example, 4 GiB used of 6 GiB gives 0.667, and the bar is set
                // to 67.
                float p = (float) freeMemory
                        / totalMemory;
                progress = (float) p;
                remainMemory = freeMemory;
                memoryProgress.setProgress(Math.round(p * 100));
            }
        }
    }

    /**
     * Runs one clean cycle. onPreExecute starts the countdown animation, doInBackground kills
     * processes and re-measures, and onPostExecute shows the results and lets the animation climb
     * to the new value.
     */
    class CleanTask extends AsyncTask<Integer, Void, Void> {

        /**
         * animationCountdown counts the bar down from the old usage. animationStep then counts it
         * up from 0 to the new usage.
         */
        private int animationCountdown;
        private int animationStep;
        String freeMemoryText = "";
        String usedMemoryText = "";
        long totalMemory = 0;
        long freeMemory = 0;
        /**
         * Usage in bytes before cleaning, kept separately because onPostExecute overwrites
         * remainMemory before the toast is shown.
         */
        long usedBefore;

        @Override
        protected void onPreExecute() {
            SharedPreferences prefs = context.getSharedPreferences(
                    "cleanup_widget_pref", 0);
            // Values are restored from preferences only when this view has no in-memory value yet,
            // for example when a clean starts before any refresh.
            if (progress == 0f)
                progress = prefs.getFloat("progress", 0);
            if (remainMemory == 0)
                remainMemory = prefs.getLong("RemainMemorySize", 0);
            // Kept for the toast: onPostExecute overwrites remainMemory before the toast is shown.
            usedBefore = remainMemory;

            cleaning = true;
            targetProgress = -1f;
            // One animation tick per bar percent. For example, a progress of 0.67 gives 67 ticks
            // at 15 ms each, about one second down to 0.
            animationCountdown = Math.round(progress * 100f);
            animationStep = 0;

            if (memoryProgress != null) {
                // The runnable first counts the bar down, then waits, then counts up to the target
                // and finally shows a toast. Each call moves only one step.
                progressRunnable = new Runnable() {

                    public void run() {
                        if (animationCountdown > 0) {
                            animationCountdown--;
                            memoryProgress.setProgress(animationCountdown);
                        } else if (targetProgress == -1f) {
                            return;
                        } else if (animationStep >= Math.round(targetProgress
                                * 100f)) {
                            // Shifting right by 20 converts bytes to whole MiB. For example, 3 GiB
                            // before gives 3072 and 2.5 GiB after gives 2560.
                            float freeMemoryMB = (float) (freeMemory >> 20);
                            float remainMemoryMB = (float) (usedBefore >> 20);

                            // Released MiB is the usage before minus the usage after. For example,
                            // 3072 - 2560 gives 512, while zero or a negative value selects the
                            // nothing-to-release toast.
                            int releasedMemory = (int) (remainMemoryMB - freeMemoryMB);

                            Toast toast;
                            if (releasedMemory <= 0) {
                                toast = Toast.makeText(
                                        context,
                                        R.string.cleaner_widget_toast_have_nothing_to_release,
                                        Toast.LENGTH_SHORT);
                            } else {
                                toast = Toast.makeText(
                                        context,
                                        context.getString(R.string.cleaner_widget_toast_have_release,
                                                releasedMemory),
                                        Toast.LENGTH_SHORT);
                            }
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            memoryProgress.removeCallbacks(this);
                            return;
                        } else {
                            memoryProgress.setProgress(++animationStep);
                        }

                        // Schedules the next step 15 ms later. Only the stop branch and the
                        // waiting return end the chain.
                        memoryProgress.postDelayed(this, 15);
                    }
                };
                memoryProgress.postDelayed(progressRunnable, 15);
            }

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Kills background processes of other packages, then re-measures memory. It runs off
            // the main thread and writes only task fields that onPostExecute reads.
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            final PackageManager pm = context.getPackageManager();

            List<ActivityManager.RunningAppProcessInfo> appProcesses;

            // On SDK 22 and newer, processes are listed from the numeric directories under /proc
            // instead of through getRunningAppProcesses.
            if (Build.VERSION.SDK_INT >= 22) {
                ArrayList<AndroidAppProcess> processes = new ArrayList<>();

                File[] files = new File("/proc").listFiles();
                for(File file : files) {
                    if(file.isDirectory()) {
                        int pid;
                        try {
                            // Entries whose names are not numbers are not processes and are
                            // skipped.
                            pid = Integer.parseInt(file.getName());
                        } catch(NumberFormatException e) {
                            continue;
                        }

                        // A process that cannot be read, for example because it exited, is left
                        // out.
                        try {
                            AndroidAppProcess process = new AndroidAppProcess(pid);
                            processes.add(process);
                        } catch(AndroidAppProcess.ProcessException e) {
                        } catch(IOException e) {
                        } catch(Exception e) {
                            continue;
                        }
                    }
                }
                appProcesses = new ArrayList<>();
                for(AndroidAppProcess process: processes) {
                    // The package list holds only the process name, so the kill loop below uses
                    // the process name as the package name.
                    ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo(process.processName, process.pid, new String[]{ process.processName });
                    processInfo.uid = process.uid;
                    appProcesses.add(processInfo);

                }
            } else {
                final ActivityManager mActivityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                appProcesses = mActivityManager.getRunningAppProcesses();

            }
            if (appProcesses == null) {
                MobclickAgent.reportError(context, "getRunningAppProcesses = null");
            } else {
                for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
                    // Skips null entries and every process whose name starts with this app's own
                    // package name, including its own sub-processes.
                    if (info == null
                                || info.processName == null
                                || info.processName.startsWith(context.getPackageName())) {
                        continue;
                    }
                    if (info.pkgList == null) {
                        continue;
                    }
                    if (null != info.pkgList) {
                        // A process with no packages is killed by its process name.
                        if (0 == info.pkgList.length) {
                            am.killBackgroundProcesses(info.processName);
                        }
                        for (String pkgName : info.pkgList) {
                            boolean canDelete = true;
                            if(pkgName == null) {
                                continue;
                            }
                            try {
                                // Non-updated system apps are kept. A NameNotFoundException leaves
                                // canDelete true, so the name is still passed to
                                // killBackgroundProcesses.
                                ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
                                int flags = ai.flags;
                                // system apps are kept unless they were updated
                                if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                                        && (flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                    canDelete = false;
                                }
                            } catch (PackageManager.NameNotFoundException ex) {
                                ex.printStackTrace();
                            }
                            if ((canDelete)) {
                                am.killBackgroundProcesses(pkgName);
                            }
                        }
                    }
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // From Android M on, up to 64 running services are also checked. Here an
                    // unknown package is not killed, unlike in the process loop above.
                    List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(64);
                    if (runningServices != null) {
                        for (ActivityManager.RunningServiceInfo next2 : runningServices) {
                            if (next2.service != null) {
                                String pkg = next2.service.getPackageName();
                                if (!pkg.startsWith(context.getPackageName())) {
                                    boolean canDelete2 = true;
                                    try {
                                        ApplicationInfo ai2 = pm.getApplicationInfo(next2.service.getPackageName(), 0);
                                        int flags2 = ai2.flags;
                                        if ((flags2 & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0
                                                && (flags2 & ApplicationInfo.FLAG_SYSTEM) != 0) {
                                            canDelete2 = false;
                                        }
                                    } catch (PackageManager.NameNotFoundException ex2) {
                                        ex2.printStackTrace();
                                        canDelete2 = false;
                                    }
                                    if ((canDelete2)) {
                                        am.killBackgroundProcesses(pkg);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Memory is re-measured after the kills, so the released amount reflects them.
            totalMemory = com.jallevia.cleanupwidget.CleanupWidgetUtil.getTotalMemory();

            freeMemory = totalMemory
                    - com.jallevia.cleanupwidget.CleanupWidgetUtil.getAvailableMemory(context);

            usedMemoryText = app.util3.SizeFormatter.formatSize(freeMemory);
            freeMemoryText = app.util3.SizeFormatter.formatSize(com.jallevia.cleanupwidget.CleanupWidgetUtil.getAvailableMemory(context));

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (usedMemText != null) {
                usedMemText.setText(styleMode == 4 ? context
                        .getString(R.string.clean_memory_used_card2, usedMemoryText) : context
                        .getString(R.string.clean_memory_used, usedMemoryText));
            }

            if (freeMemText != null) {
                freeMemText.setText(styleMode == 4 ? context
                        .getString(R.string.clean_memory_free_card2, freeMemoryText) : context
                        .getString(R.string.clean_memory_free, freeMemoryText));
            }

            SharedPreferences prefs = context.getSharedPreferences(
                    "cleanup_widget_pref", 0);
            // New usage fraction, saved synchronously with commit on the main thread before it
            // becomes the animation target.
            float p = (float) freeMemory
                    / totalMemory;
            prefs.edit().putFloat("progress", p).commit();
            progress = p;
            // A target other than -1 lets the runnable move past its wait and count up to round(p
            // * 100).
            targetProgress = p;
            if (memoryProgress != null && progressRunnable != null) {
                memoryProgress.postDelayed(progressRunnable, 15);
            }

            // Saved for the next CleanTask, which reads it in onPreExecute when remainMemory is
            // still 0.
            prefs.edit().putLong("RemainMemorySize", freeMemory)
                    .commit();
            remainMemory = freeMemory;

            cleaning = false;
        }
    }


}
