/*
 * Runs ImageSelectorActivity against a content provider registered under MediaStore.AUTHORITY
 * whose queries all return one fixed three-row cursor, so the selector sees three pictures.
 * startSelector is called from a plain caller activity with 2 as the allowed count, and the intent
 * it starts is used to build the selector. The test waits for the grid to fill, lays it out, taps
 * three cells, confirms, and expects RESULT_OK carrying two paths in the order they were tapped.
 */
package com.lanbetec.imageselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /** The media store of the test: it lists the pictures of the cursor. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set it before the provider is created. It stays set for any later
         * test in this class.
         */
        static Cursor cursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored, so the rows always come back as added:
            // a, b, c. The newest-first order c, b, a that the test expects is therefore produced
            // by the selector itself.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksAtMostTheAskedNumberOfPicturesAndReturnsTheirPaths() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID});
        // DATE_ADDED values of 1, 2 and 3 make c the newest picture.
        media.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", "a.jpg", 1L, 1L});
        media.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg", "b.jpg", 2L, 2L});
        media.addRow(new Object[]{"/sdcard/Pictures/c.jpg", "c.jpg", 3L, 3L});
        MediaProvider.cursor = media;
        // Registering under MediaStore.AUTHORITY sends the selector's media queries to this
        // provider.
        Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);

        ImageSelectorActivity.startSelector(caller, 0, 2, new ArrayList<String>());
        Intent started = shadowOf(caller).getNextStartedActivity();
        ActivityController<ImageSelectorActivity> controller =
                Robolectric.buildActivity(ImageSelectorActivity.class, started).setup();
        ImageSelectorActivity selector = controller.get();
        RecyclerView grid = selector.findViewById(R.id.selector_images);
        // Loading happens off the main thread. The loop sleeps 20 ms and drains the main looper
        // until three items arrive, and fails after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (grid.getAdapter().getItemCount() < 3) {
            if (System.currentTimeMillis() > end) {
                fail("the pictures never loaded");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring and laying out at 1080x1920 creates the view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);

        // Newest first: c, b, a. The third pick is refused, as at most two may be chosen.
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Confirming sets the result that the caller will receive.
        selector.findViewById(R.id.selector_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        // The result is c then b, in tap order. a, the third tap, was refused and is absent.
        assertEquals(Arrays.asList("/sdcard/Pictures/c.jpg", "/sdcard/DCIM/Camera/b.jpg"),
                shadowOf(selector).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
