/*
 * Robolectric tests that drive a running Launcher with simulated taps, swipes and long presses,
 * then check what each gesture reaches. The areas covered are the tool-box shortcuts, the
 * edit-mode tidy chooser, the App Library's tiles, search and closing, the page dots, the
 * edit-mode plus page and the desktop lock. Every test starts from home() and acts through shared
 * helpers: touch() feeds a whole gesture into the window's root view, tidy() answers the tidy
 * dialog, appOnSecondPage() and folderOf() seed and read the favorites table, and started() pops
 * the next started intent. Native graphics mode lets tests draw views into bitmaps and compare the
 * pixels.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.widget.ListView;

import com.calvetec.battery.BatteryActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.GestureAndButtonsPrefActivity;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.widget.QuickAction;
import com.model.x.launcher.R;
import com.welrovan.mirror.MirrorActivity;
import com.welrovan.sidebar.EyeProtectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the home screen reaches with a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenToolsTest {

    /**
     * Every test starts here: LauncherTest builds and starts the activity, and tapGo is applied
     * before the launcher is returned, so tests act on its workspace.
     */
    private static Launcher home() {
        Launcher launcher = LauncherTest.start().get();
        LauncherTest.tapGo(launcher);
        return launcher;
    }

    /** A left swipe on the last page pulls in the App Library. */
    private static void openLibrary(Launcher launcher) {
        // Swipes from 80% to 20% of the width at mid height, then blocks until the library
        // controller reports open, so callers can query the library's views at once.
        HomeGesturesTest.swipe(launcher, HomeGesturesTest.at(launcher, 0.8f, 0.5f), HomeGesturesTest.at(launcher, 0.2f, 0.5f));
        LauncherTest.waitFor(launcher, () -> launcher.mLibraryController.mIsOpen);
    }

    /** The class of the screen the last tap started. */
    private static String started(Launcher launcher) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each tap needs its
        // own call, in order. An explicit intent yields its class name and an implicit one its
        // action. For example, the feedback shortcut yields its action string.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getAction();
    }

    // The tool box's own shortcuts, tapped in their folder, open their screens.
    @Test
    public void toolBoxShortcutsOpenTheirScreens() {
        // The shortcut intents come from AppUtil.getIntentURI with the package name and a host, so
        // the order of hosts fixes which icon index must open which screen.
        Launcher launcher = home();
        String[] hosts = {"battery", "hide_app", "gestures", "desktop_lock_switch", "feedback",
                "desktop_eye_protection", "mirror", "t9_search"};
        ArrayList<ShortcutInfo> tools = new ArrayList<ShortcutInfo>();
        for (String host : hosts) {
            ShortcutInfo tool = new ShortcutInfo();
            tool.title = host;
            tool.intent = AppUtil.getIntentURI(launcher.getPackageName(), host);
            tools.add(tool);
        }
        // settle lets the workspace bind the new folder before the lookup below.
        launcher.addToolboxFolder(tools);
        LauncherTest.settle();
        // The folder is picked by holding exactly eight items, which sets it apart from folders
        // already on the pages.
        FolderIcon box = (FolderIcon) LauncherTest.itemViews(launcher.mWorkspace).stream()
                .filter(v -> v instanceof FolderIcon && ((FolderIcon) v).getFolderInfo().contents.size() == hosts.length)
                .findFirst().get();
        box.performClick();
        // The folder counts as open once its Folder view has a parent.
        LauncherTest.waitFor(launcher, () -> box.getFolder().getParent() != null);
        List<View> icons = LauncherTest.itemViews(box.getFolder());
        assertEquals(hosts.length, icons.size());

        icons.get(0).performClick();
        assertEquals(BatteryActivity.class.getName(), started(launcher));
        icons.get(1).performClick();
        assertEquals(HideAppsShowActivity.class.getName(), started(launcher));
        icons.get(2).performClick();
        assertEquals(GestureAndButtonsPrefActivity.class.getName(), started(launcher));
        // Index 3 starts no screen but toggles the desktop-lock setting: the first tap sets it and
        // the second clears it, so later taps are not refused.
        icons.get(3).performClick();
        assertTrue(SettingData.getDesktopLockDesktop(launcher));
        icons.get(3).performClick();
        assertFalse(SettingData.getDesktopLockDesktop(launcher));
        icons.get(4).performClick();
        assertEquals("feedback.intent.openactivity", started(launcher));
        icons.get(5).performClick();
        assertEquals(EyeProtectionActivity.class.getName(), started(launcher));
        icons.get(6).performClick();
        // The intent is read directly rather than through started(), because it is then used to
        // build the MirrorActivity.
        Intent mirror = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MirrorActivity.class.getName(), mirror.getComponent().getClassName());
        // The mirror opens with its light bar's brightness.
        assertEquals(0.8f, Robolectric.buildActivity(MirrorActivity.class, mirror).setup().get()
                .getWindow().getAttributes().screenBrightness, 0.01f);
        // The t9_search host opens the all-apps drawer with the search view's quick keyboard
        // visible; waitFor covers the drawer's transition.
        icons.get(7).performClick();
        LauncherTest.waitFor(launcher, () -> launcher.isAllAppsVisible());
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.mAppsCustomizeTabHost.getSearchKBView().mQuickKeyboard.getVisibility());
    }

    /** Edit mode's "Tidy icons", answered with a choice and OK. */
    private static void tidy(Launcher launcher, int choice) {
        // Edit mode is entered only after dragging is enabled. The chooser must list exactly four
        // items. performItemClick passes the same number as position and id, and the positive
        // button confirms. Choice 0 starts the used-apps picker, 1 fills the rarely-used folder, 2
        // classifies, and 3 ends by killing the process.
        LauncherTest.waitFor(launcher, () -> launcher.isDraggingEnabled());
        LauncherTest.editMode(launcher);
        launcher.findViewById(R.id.overview_tidy).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The ListView is searched for from the dialog's decor view.
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals(4, list.getCount());
        list.performItemClick(null, choice, choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LauncherTest.settle();
    }

    /**
     * Depth-first search in child order. It returns root itself when it matches, otherwise the
     * first match among its descendants, and null when nothing matches or root has no children.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** An installed app put on the second page; its id. */
    private static long appOnSecondPage(Launcher launcher, String pkg) {
        // The component is pkg + ".Main"; for example, "com.example.notes" gives
        // com.example.notes.Main.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        LauncherTest.installApp(cn, pkg);
        Workspace ws = launcher.mWorkspace;
        // A page is inserted only when the workspace has just one. The new screen order is then
        // written through LauncherModel so the database knows the page.
        if (ws.getChildCount() < 2) {
            ws.insertNewWorkspaceScreen(ws.getNextScreenId());
            LauncherModel.updateWorkspaceScreenOrder(launcher, ws.getScreenOrder());
        }
        CellLayout page = (CellLayout) ws.getChildAt(1);
        int[] cell = new int[2];
        // getVacantCell fills cell with a free 1x1 spot; the test fails here if the page is full.
        assertTrue(page.getVacantCell(cell, 1, 1));
        ShortcutInfo info = new ShortcutInfo();
        info.title = pkg;
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        // The row is written to the database and a view is placed in the same screen and cell, so
        // the model and the screen agree. The id returned is info.id as it stands after these
        // calls.
        LauncherModel.addItemToDatabase(launcher, info, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                ws.getIdForScreen(page), cell[0], cell[1], false);
        ws.addInScreen(ws.createShortcut(page, info), LauncherSettings.Favorites.CONTAINER_DESKTOP,
                ws.getIdForScreen(page), cell[0], cell[1], 1, 1);
        LauncherTest.settle();
        return info.id;
    }

    /** The title of the folder that holds the item, from the database. */
    private static String folderOf(Launcher launcher, long id) {
        // The subquery reads the item's container, and the outer query reads the title of the row
        // whose _id is that container, which is the folder. The result is null when no row has
        // that id. try-with-resources closes the cursor.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"title"}, "_id=(SELECT container FROM favorites WHERE _id=?)",
                new String[]{String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // Edit mode's "Tidy icons" offers the four ways to tidy, and each runs.
    @Test
    public void tidyChooserRunsItsFourChoices() {
        Launcher launcher = home();
        // Choice 0 leads to a startActivityForResult with REQUEST_SELECT_USED_APPS.
        tidy(launcher, 0);
        assertEquals(Launcher.REQUEST_SELECT_USED_APPS, shadowOf(launcher).getNextStartedActivityForResult().requestCode);

        // With choice 2, an app of no known kind is expected in the folder titled by
        // classify_other.
        long kept = appOnSecondPage(launcher, "com.example.notes");
        tidy(launcher, 2);
        assertEquals(launcher.getString(R.string.classify_other), folderOf(launcher, kept));

        // Usage-stats access is allowed through the AppOpsManager shadow before choice 1 runs. A
        // freshly placed app is then expected in the rarely_used_folder folder.
        shadowOf(launcher.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), launcher.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long unused = appOnSecondPage(launcher, "com.example.unused");
        tidy(launcher, 1);
        assertEquals(launcher.getString(R.string.rarely_used_folder), folderOf(launcher, unused));

        // Choice 3 ends with the launcher killing its own process; ShadowProcess records the kill,
        // and waitFor polls until it is seen.
        tidy(launcher, 3);
        LauncherTest.waitFor(launcher, () -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // The fourth choice lays the apps out from the second page on, in no cell a widget there covers.
    @Test
    public void undoingTheClassifyFoldersPutsNoAppUnderAWidget() {
        Launcher launcher = home();
        appOnSecondPage(launcher, "com.example.notes");
        // The page's index is turned into its screen id, which is what the database's screen
        // column holds.
        long page = launcher.mWorkspace.getScreenIdForPageIndex(1);
        // A 2x2 widget at cell (0,0) covers cells (0,0) to (1,1). It is written to the database
        // only, with no view.
        LauncherAppWidgetInfo widget = new LauncherAppWidgetInfo(7, LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET);
        widget.spanX = widget.spanY = 2;
        LauncherModel.addItemToDatabase(launcher, widget, LauncherSettings.Favorites.CONTAINER_DESKTOP, page, 0, 0, false);
        tidy(launcher, 3);
        // After choice 3, at least one itemType 0 row must be on that screen, and none may lie
        // where cellX < 2 and cellY < 2. For example, an app at (2,0) passes and one at (1,1)
        // fails.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "screen = ? and itemType = 0", new String[]{String.valueOf(page)}, null)) {
            assertTrue(c.getCount() > 0);
            while (c.moveToNext()) {
                assertFalse(c.getInt(c.getColumnIndexOrThrow("cellX")) < 2 && c.getInt(c.getColumnIndexOrThrow("cellY")) < 2);
            }
        }
    }

    // "Add to home screen" on an App Library icon puts the app on a page and shows it.
    @Test
    public void addToHomeScreenFromTheAppLibraryPutsTheAppOnAPage() {
        // The app is installed before the launcher starts, so it may already sit on a page. Any
        // such icon is deleted from the database and its parent, so the later add is the one that
        // is seen.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
        LauncherTest.installApp(mail, "Mail");
        Launcher launcher = home();
        View onPage = LauncherTest.viewFor(launcher, mail);
        if (onPage != null) {
            LauncherModel.deleteItemFromDatabase(launcher, (ItemInfo) onPage.getTag());
            ((ViewGroup) onPage.getParent()).removeView(onPage);
            LauncherTest.settle();
        }
        assertNull(LauncherTest.viewFor(launcher, mail));

        launcher.openAppLibrary();
        // A null mStateAnimation marks the open transition as finished.
        LauncherTest.waitFor(launcher, () -> launcher.mStateAnimation == null);
        View icon = viewIn(launcher.mOSAppLibraryLayout.findViewById(R.id.app_library_recyclerview), mail);
        icon.performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The quick-action entry is found by its tag. The click goes to its RelativeLayout parent
        // when it has one, otherwise to the tagged view itself.
        View item = menu.getContentView().findViewWithTag(QuickAction.ACTION_ITEM_ADD_TO_HOME_SCREEN);
        ((View) (item.getParent() instanceof RelativeLayout ? item.getParent() : item)).performClick();
        LauncherTest.settle();

        View added = LauncherTest.viewFor(launcher, mail);
        assertNotNull(added);
        // The new icon's page must be the page the workspace is settling on, so the user sees it.
        // Its id must match exactly one desktop row in the database.
        assertEquals(launcher.mWorkspace.indexOfChild(launcher.mWorkspace.getParentCellLayoutForView(added)),
                launcher.mWorkspace.getNextPage());
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "_id=? AND container=?", new String[]{String.valueOf(((ItemInfo) added.getTag()).id),
                        String.valueOf(LauncherSettings.Favorites.CONTAINER_DESKTOP)}, null)) {
            assertEquals(1, c.getCount());
        }
    }

    /** The shown view of the app in a list of the App Library, laid out on a phone's screen; null if none. */
    private static View viewIn(View list, ComponentName cn) {
        // The list is measured and laid out at exactly 1080x1920 so it creates its item views.
        // Only VISIBLE views count, and only the first whose tag's intent has component cn is
        // returned. Every item view must carry an ItemInfo tag, or the cast fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (View v : LauncherTest.itemViews(list)) {
            if (v.getVisibility() == View.VISIBLE && cn.equals(((ItemInfo) v.getTag()).getIntent().getComponent())) return v;
        }
        return null;
    }

    // An app installed while the Launcher runs is in the App Library's tiles and
    // its search, pulled in with a finger from the last page; it leaves both when it is removed.
    @Test
    public void appLibraryShowsAnAppInstalledMeanwhileUntilItIsRemoved() {
        Launcher launcher = home();
        ComponentName notes = new ComponentName("org.example.notes", "org.example.notes.Main");
        LauncherTest.installApp(notes, "Notes");
        // Installing the package is not enough on its own. The ACTION_PACKAGE_ADDED broadcast with
        // a package: URI makes the launcher pick it up, and waitFor holds until an icon appears.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.notes")));
        LauncherTest.waitFor(launcher, () -> LauncherTest.viewFor(launcher, notes) != null);
        openLibrary(launcher);
        View library = launcher.mOSAppLibraryLayout;
        assertNotNull(viewIn(library.findViewById(R.id.app_library_recyclerview), notes));
        // A tap on the bar opens the search list; typing "Notes" filters app_list_recyclerview.
        library.findViewById(R.id.app_library_search).performClick();
        ((TextView) library.findViewById(R.id.app_list_edittext)).setText("Notes");
        assertNotNull(viewIn(library.findViewById(R.id.app_list_recyclerview), notes));

        // Removal mirrors the install: the package is dropped from the shadow PackageManager, then
        // the broadcast is sent.
        shadowOf(launcher.getPackageManager()).removePackage("org.example.notes");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.notes")));
        LauncherTest.waitFor(launcher, () -> LauncherTest.viewFor(launcher, notes) == null);
        ((TextView) library.findViewById(R.id.app_list_edittext)).setText("Notes");
        assertNull(viewIn(library.findViewById(R.id.app_list_recyclerview), notes));
        assertNull(viewIn(library.findViewById(R.id.app_library_recyclerview), notes));
    }

    // The library's search box, opened by a tap on its bar, shows what is
    // typed, not the bar beneath it, and Cancel closes it; Back closes the search, then the library,
    // and the pages take a swipe again.
    @Test
    public void appLibrarySearchShowsWhatIsTypedAndBackClosesItThenTheLibrary() {
        Launcher launcher = home();
        openLibrary(launcher);
        View library = launcher.mOSAppLibraryLayout, bar = library.findViewById(R.id.app_library_search);
        View search = library.findViewById(R.id.app_list_container);
        // A hold of 0 and a null target make touch() a plain tap at the bar's centre.
        touch(bar, 0, null);
        LauncherTest.frame();
        ViewGroup list = library.findViewById(R.id.app_list_recyclerview);
        // The rows read on the library's darkened ground as its Cancel does.
        assertEquals(((TextView) library.findViewById(R.id.cancel)).getCurrentTextColor(), ((TextView) list.getChildAt(1)).getCurrentTextColor());
        TextView box = library.findViewById(R.id.app_list_edittext);
        // Text goes in through the box's input connection, the way a keyboard sends it. New cursor
        // position 1 leaves the cursor after "Zep".
        box.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("Zep", 1);
        LauncherTest.frame();
        assertEquals("Zep", box.getText().toString());
        assertTrue(box.isShown() && library.findViewById(R.id.cancel).isShown());
        // While the search is open, the bar beneath it must not be shown.
        assertFalse(bar.isShown());
        touch(library.findViewById(R.id.cancel), 0, null);
        // Cancel must set the search container to GONE, not merely hide its contents.
        assertEquals(View.GONE, search.getVisibility());
        assertTrue(bar.isShown());

        // After reopening the search, Back is pressed twice. The first press closes only the
        // search, leaving the library open; the second closes the library.
        touch(bar, 0, null);
        assertEquals(View.VISIBLE, search.getVisibility());
        launcher.onBackPressed();
        assertTrue(search.getVisibility() != View.VISIBLE);
        assertTrue(launcher.mLibraryController.mIsOpen);
        launcher.onBackPressed();
        LauncherTest.waitFor(launcher, () -> !launcher.mLibraryController.mIsOpen);
        // An upward swipe from 70% to 30% of the height must then open the all-apps drawer, which
        // shows the pages take gestures again.
        HomeGesturesTest.swipe(launcher, HomeGesturesTest.at(launcher, 0.5f, 0.7f), HomeGesturesTest.at(launcher, 0.5f, 0.3f));
        assertTrue(launcher.isAllAppsVisible());
    }

    // A library tile of five games shows three icons and the other two small in the
    // fourth quarter, none over another; a tap on an icon starts its app, one on the small icons opens the group.
    @Test
    public void appLibraryTileOfFiveAppsKeepsItsFourQuarters() {
        String[] names = {"Quartz", "Ruby", "Sapphire", "Topaz", "Umber"};
        for (String name : names) {
            LauncherTest.installApp(new ComponentName("org.example." + name, "org.example." + name + ".Main"), name + " Game");
            // Each package's ApplicationInfo.category is set to CATEGORY_GAME before the launcher
            // starts, so the library can group the five apps under "Games".
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                    "org.example." + name).applicationInfo.category = ApplicationInfo.CATEGORY_GAME;
        }
        Launcher launcher = home();
        openLibrary(launcher);
        ViewGroup tiles = launcher.mOSAppLibraryLayout.findViewById(R.id.app_library_recyclerview);
        View games = null;
        // The tile is found by its title text; if several match, the last one wins.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            TextView title = tiles.getChildAt(i).findViewById(R.id.app_library_folder_item_one_text);
            if ("Games".equals(title.getText().toString())) games = tiles.getChildAt(i);
        }
        OSAppLibraryOuterFolder tile = games.findViewById(R.id.app_library_folder_item_folder_one);
        // Three single-app slots and the small-icons slot, which should fill the tile's four
        // quarters.
        int[] ids = {R.id.app_library_folder_1, R.id.app_library_folder_2, R.id.app_library_folder_3, R.id.app_library_inner_folder};
        Rect[] places = new Rect[4];
        for (int i = 0; i < 4; i++) {
            View v = tile.findViewById(ids[i]);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Each slot's rectangle is taken in window coordinates. It must be shown, non-empty,
            // the same size as the first slot, and overlap none of the slots before it. For
            // example, four equal quarters pass, while two slots sharing a corner fail.
            places[i] = new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getWidth() == places[0].width() && v.getHeight() == places[0].height());
            for (int j = 0; j < i; j++) assertFalse(Rect.intersects(places[i], places[j]));
        }
        // Taps on the first three slots must start Quartz, Ruby and Sapphire, in that order.
        for (int i = 0; i < 3; i++) {
            touch(tile.findViewById(ids[i]), 0, null);
            assertEquals("org.example." + names[i] + ".Main", started(launcher));
        }
        // A tap on the fourth slot opens a folder holding all five apps.
        touch(tile.findViewById(ids[3]), 0, null);
        LauncherTest.waitFor(launcher, () -> tile.folder.getParent() != null);
        List<View> apps = LauncherTest.itemViews(tile.folder);
        assertEquals(5, apps.size());
        // Once the window draws, the fourth and fifth icons keep the first one's size, not the tile's small places'.
        View root = launcher.getWindow().getDecorView();
        // The whole window is drawn into a bitmap so the icons' bounds are set by real drawing
        // before they are compared.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 3; i < 5; i++) {
            assertEquals(((BubbleTextView) apps.get(0)).getIcon().getBounds(), ((BubbleTextView) apps.get(i)).getIcon().getBounds());
        }
    }

    // On two home pages the dots show again once the App Library, pulled in from the
    // last page, is closed, by Back and by a swipe to the right.
    @Test
    public void pageDotsShowAgainAfterTheAppLibraryCloses() {
        Launcher launcher = home();
        Workspace ws = launcher.mWorkspace;
        // A second page is added so the library is pulled in from the last page, which the swipe
        // below reaches.
        ws.insertNewWorkspaceScreen(ws.getNextScreenId());
        LauncherTest.frame();
        View root = launcher.getWindow().getDecorView(), dots = ws.getPageIndicator();
        // right and left are reused: right to left moves to the next page and opens the library,
        // and left to right closes it.
        float[] right = HomeGesturesTest.at(launcher, 0.8f, 0.5f), left = HomeGesturesTest.at(launcher, 0.2f, 0.5f);
        HomeGesturesTest.swipe(launcher, right, left);
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // The pages scroll as they draw.
        LauncherTest.waitFor(launcher, () -> { root.draw(screen); return ws.getCurrentPage() == 1; });
        // Round 0 closes the library with Back and round 1 with a rightward swipe; each must leave
        // the dots drawn.
        for (int close = 0; close < 2; close++) {
            openLibrary(launcher);
            assertTrue(launcher.mLibraryController.mIsOpen);
            if (close == 0) launcher.onBackPressed(); else HomeGesturesTest.swipe(launcher, left, right);
            LauncherTest.waitFor(launcher, () -> !launcher.mLibraryController.mIsOpen);
            // The dots are drawn into a bitmap and compared with a blank one of the same size, so
            // dots that paint no pixel fail.
            Bitmap drawn = Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888);
            dots.draw(new Canvas(drawn));
            assertTrue(dots.isShown() && !launcher.mLibraryController.mIsOpen);
            assertFalse(drawn.sameAs(Bitmap.createBitmap(dots.getWidth(), dots.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    // In edit mode the last page is a plus sign; a tap adds a page, kept in the database.
    @Test
    public void plusPageOfEditModeAddsAPage() {
        Launcher launcher = home();
        Workspace ws = launcher.mWorkspace;
        int pages = ws.getChildCount();
        LauncherTest.editMode(launcher);
        // Edit mode adds one child after the existing pages, the plus page, so its index is pages.
        assertEquals(pages + 1, ws.getChildCount());
        ws.snapToPage(pages);
        LauncherTest.waitFor(launcher, () -> ws.getCurrentPage() == pages);
        // A tap on the plus page must add a real page: both the screen order and the
        // WorkspaceScreens table then count pages + 1.
        ws.getChildAt(pages).performClick();
        LauncherTest.settle();
        assertEquals(pages + 1, ws.getScreenOrder().size());
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.WorkspaceScreens.CONTENT_URI,
                null, null, null, null)) {
            assertEquals(pages + 1, c.getCount());
        }

        // After leaving edit mode the child count must stay at pages + 1, with the added page
        // kept.
        launcher.onBackPressed();
        LauncherTest.waitFor(launcher, () -> !ws.isInOverviewMode() && ws.isFinishedSwitchingState());
        assertEquals(pages + 1, ws.getChildCount());
    }

    /** A finger on the view's centre, through its window: held holdMs, moved to (x, y) of the window or kept, lifted. */
    private static void touch(View v, long holdMs, float[] to) {
        // Coordinates are in window space and the events go to the root view, so they pass through
        // normal touch dispatch. For example, a view at (100, 200) of size 80x60 is pressed at
        // (140, 230).
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        if (to == null) to = new float[]{x, y};
        // All events of the gesture share the down time t.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // idleFor advances the main looper's clock by holdMs, so long-press timeouts can fire:
        // 1000 gives a long press, while 0 or 50 give a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        // Ten moves step in a straight line, move i at fraction i/10, so the tenth lands on the
        // target. With to null, every move stays on the centre. A frame runs after each move.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (to[0] - x) * i / 10, y + (to[1] - y) * i / 10, 0));
            LauncherTest.frame();
        }
        // The finger lifts at the target, then settle lets queued work finish.
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to[0], to[1], 0));
        LauncherTest.settle();
    }

    // The tool box of the first page opens with its three icons side by side; a tap runs one.
    @Test
    public void toolBoxOpensWithItsIconsSideBySide() {
        Launcher launcher = home();
        // The first page's tool box is found by its title from tool_box_widget_title.
        FolderIcon box = (FolderIcon) LauncherTest.itemViews(launcher.mWorkspace).stream().filter(v -> v instanceof FolderIcon
                && launcher.getString(R.string.tool_box_widget_title).equals(((ItemInfo) v.getTag()).title)).findFirst().get();
        touch(box, 50, null);
        // The folder counts as fully open once it is attached and its scale has reached 1.
        LauncherTest.waitFor(launcher, () -> box.getFolder().getParent() != null && box.getFolder().getScaleX() == 1f);
        List<View> icons = LauncherTest.itemViews(box.getFolder());
        assertEquals(3, icons.size());
        int[] left = new int[2], right = new int[2];
        // For each pair of neighbours: both share a top edge, the right icon starts at or past the
        // left one's right edge, and it is at least the profile's iconSizePx wide. Its label's top
        // padding plus text layout height must fit within the view's height.
        for (int i = 1; i < icons.size(); i++) {
            icons.get(i - 1).getLocationInWindow(left);
            icons.get(i).getLocationInWindow(right);
            assertEquals(left[1], right[1]);
            assertTrue(right[0] >= left[0] + icons.get(i - 1).getWidth());
            assertTrue(icons.get(i).getWidth() >= LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().iconSizePx);
            TextView label = (TextView) icons.get(i); // The label's text, descenders too, fits its icon
            assertTrue(label.getExtendedPaddingTop() + label.getLayout().getHeight() <= label.getHeight());
        }
        // A tap on the first icon turns the desktop lock on.
        touch(icons.get(0), 50, null);
        assertTrue(SettingData.getDesktopLockDesktop(launcher));
    }

    // On a locked desktop a home icon's long press and drag moves nothing and shows
    // the lock dialog; unlocked from the dialog, the icon moves.
    @Test
    public void lockedDesktopKeepsHomeIconsInPlaceUntilUnlocked() {
        // The lock is set in the default shared preferences under pref_desktop_lock_desktop before
        // the launcher starts, so it is on from the first frame.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_desktop_lock_desktop", true).commit();
        Launcher launcher = home();
        CellLayout page = (CellLayout) launcher.mWorkspace.getChildAt(launcher.mWorkspace.getCurrentPage());
        View icon = LauncherTest.itemViews(page).stream().filter(v -> v instanceof BubbleTextView).findFirst().get();
        ItemInfo info = (ItemInfo) icon.getTag();
        int cellX = info.cellX, cellY = info.cellY;
        // The drop target is the centre of a vacant cell, in window coordinates: the page's origin
        // plus the cell rectangle's centre.
        Rect cell = LauncherTest.vacantCell(page);
        int[] at = new int[2];
        page.getLocationInWindow(at);
        float[] spot = {at[0] + cell.centerX(), at[1] + cell.centerY()};
        // Held and moved upward, the refused drag runs no swipe up: the drawer stays closed.
        icon.getLocationInWindow(at);
        // Held one second, then moved straight up to the icon's top edge.
        touch(icon, 1000, new float[]{at[0] + icon.getWidth() / 2f, at[1]});
        assertFalse(launcher.isAllAppsVisible());
        // A long press dragged to the vacant cell must leave cellX and cellY unchanged and show
        // the dialog titled desktop_locked_title.
        touch(icon, 1000, spot);
        assertEquals(cellX, info.cellX);
        assertEquals(cellY, info.cellY);
        AlertDialog lock = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(launcher.getString(R.string.desktop_locked_title), shadowOf(lock).getTitle().toString());
        // The dialog's positive button unlocks the desktop; the same drag must then change the
        // icon's cell.
        touch(lock.getButton(DialogInterface.BUTTON_POSITIVE), 50, null);
        touch(icon, 1000, spot);
        assertTrue(info.cellX != cellX || info.cellY != cellY);
    }
}
