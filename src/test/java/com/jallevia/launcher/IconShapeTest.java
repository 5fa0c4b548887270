/*
 * Checks that an app whose icon is a plain square ends up in the all-apps list with the
 * rounded-square shape from the settings. The test gives the package manager a solid blue 96-pixel
 * bitmap as the app's icon, starts the launcher and waits for the drawer to bind. It then samples
 * the bound icon: the corners must be fully transparent, and the centre and a point near the top
 * edge must still be blue.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Icon shapes: the launcher's icons take the icon shape of the settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconShapeTest {

    @Test
    public void aSquareAppIconIsCutToTheRoundedSquareOfTheSettings() {
        ComponentName square = new ComponentName("com.example.square", "com.example.square.Main");
        LauncherTest.installApp(square, "Square");
        Bitmap solid = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        solid.eraseColor(Color.BLUE);
        // The unbadged icon is what the launcher receives for this package, so any transparency in
        // the result comes only from the shape cut.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setUnbadgedApplicationIcon(
                square.getPackageName(), new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), solid));

        Launcher launcher = LauncherTest.start().get();
        // The waitFor poll is needed because the app list is only complete once finishAllAppsBind
        // is set, and reading mApps earlier could miss the app.
        LauncherTest.waitFor(launcher, () -> launcher.mAppsCustomizeContent.finishAllAppsBind);
        Bitmap icon = null;
        // The loop keeps the last match, and icon stays null if the app was never bound, which the
        // assertNotNull below reports.
        for (AppInfo app : launcher.mAppsCustomizeContent.mApps) {
            if (square.equals(app.componentName)) {
                icon = app.iconBitmap;
            }
        }
        assertNotNull(icon);
        int w = icon.getWidth();
        int h = icon.getHeight();
        // The corners are cut away; the middle and the middle of each side keep the app's colour.
        assertEquals(0, Color.alpha(icon.getPixel(1, 1)));
        assertEquals(0, Color.alpha(icon.getPixel(w - 2, h - 2)));
        assertEquals(Color.BLUE, icon.getPixel(w / 2, h / 2));
        // The point h / 8 lies on the vertical centre line near the top edge, and only the corners
        // are rounded away. For a 96-pixel icon it is (48, 12), so it must keep the solid colour.
        assertEquals(Color.BLUE, icon.getPixel(w / 2, h / 8));
    }
}
