/*
 * Seeds a small tree on the emulated external storage, opens the file browser through the storage
 * screen's button, and replays the intent that button started into FileViewActivity. With size
 * sorting set in the default preferences, it checks the listed order. It then opens a folder by
 * clicking its row and climbs back with path_up, which stops at the storage root.
 */
package app.solrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvetec.activities.FileViewActivity;
import com.welrovan.sidebar.StorageManageActivity;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import fileexplorer.browser.core.FileItem;

/** The file browser as the storage screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserTest {

    /**
     * Writes the given number of zero bytes, so the file's length equals it; parent folders must
     * already exist.
     */
    private static void write(File f, int bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[bytes]);
        out.close();
    }

    /**
     * Every adapter item is cast to FileItem; its name field is collected in adapter order.
     */
    private static List<String> names(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FileItem) adapter.getItem(i)).name);
        }
        return names;
    }

    @Test
    public void browsesSortedBySizeOpensAFolderAndGoesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The storage is reported as mounted before anything reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        // mkdirs is false for a folder that already exists, so both must be new; Music then holds
        // one entry and Docs none, while big.txt has 100 bytes and small.txt one.
        assertTrue(music.mkdirs() && new File(root, "Docs").mkdirs());
        write(new File(music, "song.mp3"), 3);
        write(new File(root, "big.txt"), 100);
        write(new File(root, "small.txt"), 1);
        // commit writes synchronously, so the SortMethod value is in place before the browser
        // starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SortMethod", "size").commit();

        StorageManageActivity storage = Robolectric.buildActivity(StorageManageActivity.class).setup().get();
        storage.findViewById(R.id.open_file_browser).performClick();
        Intent intent = shadowOf(storage).getNextStartedActivity();
        FileViewActivity activity = Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.file_path_list);
        // folders first (more entries first), then files largest first
        assertEquals(List.of("Music", "Docs", "big.txt", "small.txt"), names(list));

        // A row built by getView with no view to reuse is clicked directly: index 0 is Music under
        // the order above.
        list.getAdapter().getView(0, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("song.mp3"), names(list));
        assertEquals(music.getPath(), ((TextView) activity.findViewById(R.id.current_path)).getText().toString());

        activity.findViewById(R.id.path_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back at the root all four entries are listed again.
        assertEquals(4, list.getAdapter().getCount());
        // the root is the top: up stays there
        activity.findViewById(R.id.path_up).performClick();
        assertEquals(root.getPath(), ((TextView) activity.findViewById(R.id.current_path)).getText().toString());
    }
}
