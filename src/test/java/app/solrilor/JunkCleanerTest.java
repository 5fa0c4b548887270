/*
 * Robolectric tests that drive the junk cleaner from the storage screen. They seed files on
 * emulated external storage, open the cleaner and wait for the scan to hide the before list. They
 * then check the listed groups, which files are deleted or kept, and touch handling during a
 * clean. Background work is awaited with waitFor, which advances the main looper between real
 * sleeps so that results posted to it are delivered. The third test clears CleanJunkFragment's
 * installed apps so the package it installs is read.
 */
package app.solrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import app.cleaner.ui.CacheConfig;

import com.calvetec.activities.CleanJunkResultActivity;
import com.calvetec.database.CacheDatabase;
import com.model.x.launcher.R;
import com.welrovan.sidebar.StorageManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** The junk cleaner, from the storage screen. */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    /**
     * Writes a zero-filled file of the given size, making any missing parent folders first.
     */
    private static void write(File f, int bytes) throws Exception {
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
    }

    /** The scan and the clean run on background threads and report to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of a 25 ms real sleep and 100 ms of main looper time, about 10 s of
        // real waiting, before the final assert fails the test.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void scansTheJunkAndCleansIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is marked mounted before the screen opens, so the scan sees the files written
        // below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File log = new File(root, "Download/app.log");
        File tmp = new File(root, "Documents/draft.tmp");
        File keep = new File(root, "Documents/notes.txt");
        // The log and temp files total 2048 + 1024 = 3072 bytes; notes.txt is the control file
        // that must survive.
        write(log, 2048);
        write(tmp, 1024);
        write(keep, 10);

        StorageManageActivity storage = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        storage.findViewById(R.id.open_junk_cleaner).performClick();
        // Runs the main-thread work that the click posted before the test looks for the list.
        shadowOf(Looper.getMainLooper()).idle();
        View list = storage.findViewById(R.id.expandable_list);
        assertNotNull(list);
        // the groups list gives way to the results when the scan is over
        waitFor(() -> storage.findViewById(R.id.before_list).getVisibility() == View.GONE);
        // At least 3072, since both junk files are selected; other files the scan finds may add
        // more.
        assertTrue(CleanJunkFragment.selectedSize >= 3072);
        assertEquals(root.getPath(), CacheConfig.cachePath);

        // Clean asks for confirmation in a dialog, and the dialog's confirm button starts the
        // clean.
        storage.findViewById(R.id.clean_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_clean_clean).performClick();
        waitFor(() -> {
            // peek leaves the intent queued, so getNextStartedActivity below still returns it.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && CleanJunkResultActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertFalse(log.exists());
        assertFalse(tmp.exists());
        assertTrue(keep.exists());
        Intent result = shadowOf(app).getNextStartedActivity();
        // The result screen must start from the intent it was given without finishing itself.
        CleanJunkResultActivity shown = Robolectric.buildActivity(CleanJunkResultActivity.class, result).setup().get();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void aReusedHeaderRowShowsItsGroup() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageManageActivity storage = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        storage.findViewById(R.id.open_junk_cleaner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> storage.findViewById(R.id.before_list).getVisibility() == View.GONE);
        ExpandableListView list = storage.findViewById(R.id.expandable_list);
        // the hidden system cache header is handed back for the temp files group
        View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        // Group 0's view is passed back in as the view to reuse, which is the case under test; the
        // earlier null made a fresh view.
        header = list.getExpandableListAdapter().getGroupView(1, false, header, list);
        // The reused header must be shown again for a group that isn't hidden.
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_root).getVisibility());
    }

    @Test
    public void theListTakesATapWhileAnAppsCacheIsCleaned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // an installed app that owns a known cache folder, here the last one in the table
        Cursor known = CacheDatabase.query(app.getContentResolver());
        // The last row of the cache table: column 3 is read as the package name and column 4 as a
        // folder under external storage.
        known.moveToLast();
        File cache = new File(Environment.getExternalStorageDirectory(), known.getString(4));
        write(new File(cache, "photo.jpg"), 4096);
        PackageInfo owner = new PackageInfo();
        owner.packageName = known.getString(3);
        owner.applicationInfo = new ApplicationInfo();
        owner.applicationInfo.packageName = owner.packageName;
        // Installs a package with that name so its folder counts as an installed app's cache.
        shadowOf(app.getPackageManager()).installPackage(owner);
        known.close();
        // a fresh process, which reads the installed apps anew
        CleanJunkFragment.installedApps = null;

        StorageManageActivity storage = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        storage.findViewById(R.id.open_junk_cleaner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> storage.findViewById(R.id.before_list).getVisibility() == View.GONE);
        ExpandableListView list = storage.findViewById(R.id.expandable_list);
        // the app's cache group comes after the four fixed groups
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());
        // Ticks the check box on the row at index 4, the app's cache group.
        list.getChildAt(4).findViewById(R.id.item_check).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        storage.findViewById(R.id.clean_all).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_clean_clean).performClick();
        // the clean deletes on a worker thread; once it is done, and before the screen has its
        // result, the user taps the temp files row
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Polls in real time only, without running the main looper, until the folder is gone and
        // the pool has no active task. The clean's result therefore stays queued when the tap
        // comes.
        for (int i = 0; i < 400 && (cache.exists() || pool.getActiveCount() > 0); i++) {
            Thread.sleep(25);
        }
        assertFalse(cache.exists());
        View row = list.getChildAt(1);
        // The tap lands a third of the way across the list and halfway down the temp files row.
        float x = list.getWidth() / 3f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down at the same point, so the list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Once the queued result is delivered, the list is expected to drop back to the four fixed
        // groups.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 4);
    }
}
