/*
 * Boots the Launcher under Robolectric and reports its home screen as text and as an image. The
 * main looper's clock is moved by hand throughout: first until the Launcher allows dragging, then
 * through the welcome's ripple if that screen is up, and only then are the workspace pages and the
 * hotseat walked by the recursive print. The wallpaper must be set before buildActivity runs, and
 * it is drawn into the screenshot before the decor view, so the Launcher's window lands on top of
 * it.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.FolderInfo;
import com.jallevia.launcher.ItemInfo;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.ShortcutInfo;
import com.andexert.library.RippleView;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: starts the Launcher as home (HOME intent) and prints what the home screen
 * shows, page by page and the dock, then writes a screenshot to target/home-screen.png, the
 * device's plain dark wallpaper beneath the Launcher's window.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi") // a phone's screen, so the grid has its usual rows
public class Start {

    @Test
    public void start() throws Exception {
        // The first-run welcome animates without end: frames come only as the clock is moved.
        ShadowChoreographer.setPaused(true);
        // The host's part: the device's wallpaper, plain and dark, set before the Launcher starts.
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // The wallpaper matches the display's pixel size; with the configured w360dp-h780dp at
        // xhdpi that comes to 720 by 1560 pixels.
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap dark = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        dark.eraseColor(0xFF263238);
        wallpapers.setBitmap(dark);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        // At most 400 steps of 16 ms, about 6.4 seconds of looper time; the short real sleep lets
        // work on other threads post its results. The loop ends quietly if dragging never turns
        // on.
        for (int i = 0; i < 400 && !launcher.isDraggingEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        // A further 100 ms runs what was posted once dragging came on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // A first start shows the welcome: tap its "Go", as the user does, and let the ripple run.
        View terms = launcher.findViewById(R.id.welcome_terms);
        if (terms != null && terms.getVisibility() == View.VISIBLE) {
            RippleView go = (RippleView) terms.findViewById(R.id.terms_go);
            go.animateRipple(go.getWidth() / 2f, go.getHeight() / 2f);
            // A bitmap can't have a zero side, so a button not yet laid out still gets a 1 by 1
            // canvas.
            Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, go.getWidth()),
                    Math.max(1, go.getHeight()), Bitmap.Config.ARGB_8888));
            // Each round draws a frame, which moves the ripple on, then advances 16 ms; it stops
            // once the welcome is gone or after 400 rounds.
            for (int i = 0; i < 400 && terms.getVisibility() != View.GONE; i++) {
                go.draw(canvas);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            System.out.println("welcome: shown on this first start; \"Go\" tapped");
        }

        StringBuilder out = new StringBuilder("\n=== Home screen ===\n");
        // Each child of the workspace is taken as one page; the current page is printed counting
        // from 1.
        int pages = launcher.mWorkspace.getChildCount();
        out.append("pages: ").append(pages).append(", current page: ")
                .append(launcher.mWorkspace.getCurrentPage() + 1).append('\n');
        for (int p = 0; p < pages; p++) {
            out.append("page ").append(p + 1).append(":\n");
            print((ViewGroup) launcher.mWorkspace.getChildAt(p), out);
        }
        out.append("dock:\n");
        print(launcher.getHotseat(), out);
        System.out.println(out);

        View root = launcher.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // As a phone does, the wallpaper is drawn beneath the Launcher's window.
        Canvas canvas = new Canvas(shot);
        // With a null source rectangle the whole wallpaper is scaled into the full shot.
        canvas.drawBitmap(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM), null,
                new Rect(0, 0, shot.getWidth(), shot.getHeight()), null);
        root.draw(canvas);
        File file = new File("target/home-screen.png");
        // The relative path resolves against the working directory, and its parent is created so
        // the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /** One line per item: its cell, its kind and its title. */
    private static void print(View v, StringBuilder out) {
        // A view tagged with an ItemInfo yields exactly one line and its children are not visited;
        // for cellX 2, cellY 3 and a shortcut titled Phone the line reads "  [2,3] icon   Phone",
        // since the kind is padded to six characters.
        Object tag = v.getTag();
        if (tag instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) tag;
            // FolderInfo is tested before ShortcutInfo; any other ItemInfo is reported as a
            // widget.
            String kind = tag instanceof FolderInfo ? "folder" : tag instanceof ShortcutInfo ? "icon" : "widget";
            CharSequence title = info.title != null ? info.title
                    : v instanceof TextView ? ((TextView) v).getText() : "";
            out.append(String.format("  [%d,%d] %-6s %s", info.cellX, info.cellY, kind, title));
            // The component is added only when the shortcut has an intent that names one.
            if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).intent != null
                    && ((ShortcutInfo) tag).intent.getComponent() != null) {
                out.append("  (").append(((ShortcutInfo) tag).intent.getComponent().flattenToShortString()).append(')');
            }
            out.append('\n');
            return;
        }
        // Views without an ItemInfo tag print nothing themselves; groups among them are searched
        // depth first.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), out);
        }
    }
}
