/*
 * Shows the used and total space of the external storage directory as text and as a percentage
 * bar, refreshed in every onResume. It opens either FileViewActivity rooted at that directory or a
 * CleanJunkFragment inside this screen. The two static helpers check and request the app's
 * usage-stats permission for any caller.
 */
package com.welrovan.sidebar;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvetec.activities.FileViewActivity;
import com.model.x.launcher.R;

import app.solrilor.CleanJunkFragment;
import app.util3.SizeFormatter;

/**
 * The storage screen the side page's storage card opens: how full the storage is, and the way to
 * the file browser and the junk cleaner.
 */
public class StorageManageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Whether this app may read app usage statistics.
     */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts, so a default or ignored mode reads as no access.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_manage);
        Toolbar toolbar = findViewById(R.id.storage_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.open_file_browser).setOnClickListener(this);
        findViewById(R.id.open_junk_cleaner).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume so the figures are current after returning from the file browser or
        // the cleaner.
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stats.getTotalBytes();
        // Used space is total minus available. The bar shows used × 100 / total in long
        // arithmetic, so 48 GB of 64 GB gives 75, and it shows 0 when the total is 0.
        long used = total - stats.getAvailableBytes();
        ((TextView) findViewById(R.id.storage_summary)).setText(
                getString(R.string.storage_used, SizeFormatter.formatSize(used), SizeFormatter.formatSize(total)));
        ((ProgressBar) findViewById(R.id.storage_progress)).setProgress(total > 0 ? (int) (used * 100 / total) : 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.open_file_browser) {
            String root = Environment.getExternalStorageDirectory().getPath();
            Intent intent = new Intent(this, FileViewActivity.class);
            intent.putExtra("root_directory", root);
            // The same path goes in as both root_directory and storage_path.
            intent.putExtra("storage_path", root);
            intent.putExtra("from_path", "storage");
            startActivity(intent);
        } else if (view.getId() == R.id.open_junk_cleaner) {
            // The cleaner replaces this screen's fragment container and goes on the back stack, so
            // back returns to the storage view.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.storage_fragment_container, new CleanJunkFragment())
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts like back, so it leaves the cleaner before leaving the
        // activity.
        onBackPressed();
        return true;
    }
}
