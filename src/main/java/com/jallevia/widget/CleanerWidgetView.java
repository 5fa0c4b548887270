/*
 * Shows used and free memory with a progress bar, and on click kills background apps and animates
 * the bar from its last stored level to the new one. onAttachedToWindow draws the current figures
 * and stores the used amount and used fraction in the cleanup_widget_pref preferences.
 * MemoryCleanTask reads those stored values in onPreExecute, both as the animation's starting
 * point and as the baseline for the released-memory toast. The cleaning flag is set in
 * onPreExecute and cleared in onPostExecute, so the click listener can refuse a second task while
 * one runs. The view fields stay null if inflation throws, so later uses check them first.
 */
package com.jallevia.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.cleanupwidget.CleanupWidgetUtil;
import common.prefs.store.PreferenceAccessor;
import app.util3.SizeFormatter;

public class CleanerWidgetView extends LauncherKKWidgetHostView {
    /**
     * True from a MemoryCleanTask's onPreExecute until its onPostExecute;
     * CleanerWidgetClickListener reads it to ignore clicks during a clean.
     */
    boolean cleaning;
    private Context context;
    private ProgressBar progressBar;
    private TextView usedMemView;
    private TextView freeMemView;

    /**
     * Kills background apps off the UI thread and drives the bar in two phases: first a countdown
     * from the stored level, then, once results exist, a count up to the new level.
     */
    class MemoryCleanTask extends AsyncTask<Integer, Integer, Integer> {
        String usedText;
        String remainText;
        long totalMemory;
        /**
         * Holds total minus available memory, which is the used amount shown in usedText and
         * stored as RemainMemorySize.
         */
        long remainMemory;

        Runnable progressRunnable;

        float savedProgress;
        long savedRemain;
        int startProgress;
        int animatedProgress;
        /**
         * Stays -1 until onPostExecute sets the new used fraction; the runnable reads -1 as
         * "results not ready yet".
         */
        float newProgress;

        MemoryCleanTask() {
            this.usedText = "";
            this.remainText = "";
            this.totalMemory = 0;
            this.remainMemory = 0;
        }

        final CleanerWidgetView getOuter() {
            return CleanerWidgetView.this;
        }

        protected Integer doInBackground(Integer... numArr) {
            CleanupWidgetUtil.killBackgroundApps(CleanerWidgetView.this.context);
            this.totalMemory = CleanupWidgetUtil.getTotalMemory();
            // Uses the same formula as onAttachedToWindow, so stored and new values compare
            // directly; for example, total 4000 and available 1000 give 3000 used.
            this.remainMemory = this.totalMemory - CleanupWidgetUtil.getAvailableMemory(CleanerWidgetView.this.context);
            this.usedText = SizeFormatter.formatSize(this.remainMemory);
            this.remainText = CleanupWidgetUtil.getFreeMemoryText(CleanerWidgetView.this.context);
            return Integer.valueOf(0);
        }

        protected void onPostExecute(Integer num) {
            super.onPostExecute(num);
            if (CleanerWidgetView.this.usedMemView != null) {
                CleanerWidgetView.this.usedMemView.setText(CleanerWidgetView.this.context.getString(R.string.cleaner_widget_memory_used, new Object[]{this.usedText}));
            }
            if (CleanerWidgetView.this.freeMemView != null) {
                CleanerWidgetView.this.freeMemView.setText(CleanerWidgetView.this.context.getString(R.string.cleaner_widget_memory_free, new Object[]{this.remainText}));
            }
            CleanerWidgetView.this.context.getSharedPreferences("cleanup_widget_pref", 0);
            // Used fraction: 3000 of 4000 gives 0.75, which the runnable rounds to a target bar
            // position of 75.
            this.newProgress = ((float) this.remainMemory) / ((float) this.totalMemory);
            // The runnable stops posting itself if its countdown reaches 0 while newProgress is
            // still -1, so it is posted again here to run the count up toward the new level.
            if (!(CleanerWidgetView.this.progressBar == null || this.progressRunnable == null)) {
                CleanerWidgetView.this.progressBar.postDelayed(this.progressRunnable, 15);
            }
            PreferenceAccessor accessor = PreferenceAccessor.getInstance(CleanerWidgetView.this.context);
            // These stored values become the next clean's starting level and the baseline for its
            // toast.
            accessor.putLong("cleanup_widget_pref", "RemainMemorySize", this.remainMemory);
            accessor.putFloat("cleanup_widget_pref", "progress", this.newProgress);
            accessor.commit("cleanup_widget_pref");
            CleanerWidgetView.this.cleaning = false;
        }

        protected void onPreExecute() {
            SharedPreferences sharedPreferences = CleanerWidgetView.this.context.getSharedPreferences("cleanup_widget_pref", 0);
            // Previous fraction and used amount, written by onAttachedToWindow or by the last
            // clean; both default to 0 if never saved.
            this.savedProgress = sharedPreferences.getFloat("progress", 0.0f);
            this.savedRemain = sharedPreferences.getLong("RemainMemorySize", 0);
            CleanerWidgetView.this.cleaning = true;
            // Bar position to count down from; a saved 0.75 gives 75 steps of 15 ms each.
            this.startProgress = Math.round(this.savedProgress * 100.0f);
            this.animatedProgress = 0;
            this.newProgress = -1.0f;
            if (CleanerWidgetView.this.progressBar != null) {
                this.progressRunnable = new Runnable() {
                    public void run() {
                        // Phase one: lowers the bar by one each step until it reaches 0.
                        if (MemoryCleanTask.this.startProgress > 0) {
                            MemoryCleanTask.this.startProgress--;
                            MemoryCleanTask.this.getOuter().progressBar.setProgress(MemoryCleanTask.this.startProgress);
                        } else if (MemoryCleanTask.this.newProgress == -1.0f) {
                            // cleaning has not finished yet
                            return;
                        } else if (MemoryCleanTask.this.animatedProgress >= Math.round(MemoryCleanTask.this.newProgress * 100.0f)) {
                            // Target reached. Both used amounts are shifted right by 20 bits
                            // (divided by 1,048,576) before subtracting, so 2100 and 1900 after
                            // shifting report 200 released. A result of zero or less shows the
                            // nothing-to-release toast instead.
                            int releasedMb = (int) ((MemoryCleanTask.this.savedRemain >> 20) - (MemoryCleanTask.this.remainMemory >> 20));
                            Toast result;
                            Context context = MemoryCleanTask.this.getOuter().context;
                            if (releasedMb <= 0) {
                                result = Toast.makeText(context, R.string.cleaner_widget_toast_have_nothing_to_release, Toast.LENGTH_SHORT);
                            } else {
                                result = Toast.makeText(context, CleanerWidgetView.this.context.getString(R.string.cleaner_widget_toast_have_release, new Object[]{Integer.valueOf(releasedMb)}), Toast.LENGTH_SHORT);
                            }
                            result.show();
                            // Removes any still-queued copy of this runnable, such as one also
                            // posted from onPostExecute, then returns without reposting so the
                            // animation ends.
                            CleanerWidgetView.this.progressBar.removeCallbacks(this);
                            return;
                        } else {
                            // Phase two: raises the bar by one each step from 0 toward the rounded
                            // new level.
                            MemoryCleanTask.this.animatedProgress = MemoryCleanTask.this.animatedProgress + 1;
                            MemoryCleanTask.this.getOuter().progressBar.setProgress(MemoryCleanTask.this.animatedProgress);
                        }
                        CleanerWidgetView.this.progressBar.postDelayed(this, 15);
                    }
                };
                // The first step runs after 300 ms; each later step reposts itself at 15 ms.
                CleanerWidgetView.this.progressBar.postDelayed(this.progressRunnable, 300);
            }
            super.onPreExecute();
        }
    }

    /**
     * Inflates the layout into this view and wires the click area. Any exception is swallowed and
     * leaves the remaining view fields null, which onPostExecute and onAttachedToWindow check
     * before use.
     */
    public CleanerWidgetView(Context context) {
        super(context, null);
        this.context = context;
        View scanMemPart;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.cleaner_widget_base, this);
            scanMemPart = findViewById(R.id.part_fastclean);
            this.usedMemView = (TextView) findViewById(R.id.used_mem);
            this.freeMemView = (TextView) findViewById(R.id.last_mem);
            // Applies the user's font to both memory labels only when one is set.
            Typeface typefaceFromPref = UserFonts.getTypefaceFromPref(this.context);
            if (typefaceFromPref != null) {
                int style = UserFonts.getTypefaceStyleFromPref(this.context);
                this.usedMemView.setTypeface(typefaceFromPref, style);
                this.freeMemView.setTypeface(typefaceFromPref, style);
            }
            this.progressBar = (ProgressBar) findViewById(R.id.memory_progress);
            scanMemPart.setOnClickListener(new CleanerWidgetClickListener(this));
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the current figures without killing anything, and stores them as the baseline the next
     * MemoryCleanTask animates from and compares against.
     */
    @Override
    protected void onAttachedToWindow() {
        long totalMemory = CleanupWidgetUtil.getTotalMemory();
        long remainMemory = totalMemory - CleanupWidgetUtil.getAvailableMemory(this.context);
        String usedText = SizeFormatter.formatSize(remainMemory);
        String remainText = CleanupWidgetUtil.getFreeMemoryText(this.context);
        if (this.usedMemView != null) {
            this.usedMemView.setText(this.context.getString(R.string.cleaner_widget_memory_used, new Object[]{usedText}));
        }
        if (this.freeMemView != null) {
            this.freeMemView.setText(this.context.getString(R.string.cleaner_widget_memory_free, new Object[]{remainText}));
        }
        float progress;
        // The bar is set and the baseline saved only when the bar exists.
        if (this.progressBar != null) {
            progress = ((float) remainMemory) / ((float) totalMemory);
            this.progressBar.setProgress(Math.round(progress * 100.0f));
            PreferenceAccessor accessor = PreferenceAccessor.getInstance(this.context);
            accessor.putLong("cleanup_widget_pref", "RemainMemorySize", remainMemory);
            accessor.putFloat("cleanup_widget_pref", "progress", progress);
            accessor.commit("cleanup_widget_pref");
        }
        super.onAttachedToWindow();
    }
}
