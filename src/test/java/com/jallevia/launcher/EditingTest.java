/*
 * Robolectric tests that drive the running Launcher through home-screen editing: moving icons
 * between cells, making and emptying folders, removing items, the edit-mode tabs, the rename and
 * icon editors, the classify and tidy tools, and settings changed while the launcher is stopped.
 * Each test starts through startLauncher or LauncherTest.start and then builds items with
 * addShortcut or addApp, which write a favorites row and put a matching view on a page. Gestures
 * are synthetic MotionEvents fed to the DragController: a down through onInterceptTouchEvent, a
 * drag started on the workspace or folder, then a move and an up through onTouchEvent. Results are
 * checked on the views and on the favorites rows, read back through the content resolver with
 * storedPlace or title. Main-looper idling through layoutAll and LauncherTest.settle sits between
 * steps so queued work has run before each assertion.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** Home-screen editing, each job started from the running Launcher. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {

    /**
     * The welcome flag is written before the activity is built, so the launcher is created as if
     * first run were already done.
     */
    private Launcher startLauncher() {
        // The home screen as after the first-run welcome.
        common.prefs.store.PreferenceAccessor.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .putBoolean("AppStartFirstActions", "IsFirstRunWelcome", false);
        Launcher launcher = LauncherTest.start().get();
        // The launcher is returned only after settle has run, so callers see the workspace after
        // its start-up queue has drained.
        LauncherTest.settle();
        return launcher;
    }

    /** An app shortcut stored and shown at the cell of the launcher's current page. */
    private static BubbleTextView addShortcut(Launcher launcher, String pkg, int x, int y) {
        // The item is filled in by hand: the title is the package name, and the intent is a
        // launcher MAIN intent for the component pkg + ".Main", so "com.example.one" gets
        // "com.example.one.Main".
        ShortcutInfo info = new ShortcutInfo();
        info.title = pkg;
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(pkg, pkg + ".Main"));
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        Workspace ws = launcher.mWorkspace;
        // The screen id comes from the page now showing, so the item goes onto whichever page is
        // current; the view is created against that page's CellLayout.
        long screenId = ws.getScreenIdForPageIndex(ws.getCurrentPage());
        CellLayout layout = ws.getScreenWithId(screenId);
        BubbleTextView view = ws.createShortcut(layout, info);
        // The row is written before the view is added, and later checks look the row up by info.id
        // after this call, so the item must have its id by then.
        LauncherModel.addItemToDatabase(launcher, info,
                LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, x, y, false);
        // The view gets the same container, screen and cell as the row, with a 1x1 span, so view
        // and row agree. Nothing here checks that the cell is empty, which is why every caller
        // picks its cell from vacantCells.
        ws.addInScreen(view, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, x, y, 1, 1);
        // Layout runs here so the new view has a size and position before centreOf measures it.
        layoutAll(launcher);
        return view;
    }

    /** Lets the next frames lay the views out. */
    private static void layoutAll(Launcher launcher) {
        // requestLayout on the decor view marks the whole tree. The three idles of 20 ms each, 60
        // ms of scheduler time in all, give the looper room for the layout passes and for short
        // delayed posts.
        launcher.getWindow().getDecorView().requestLayout();
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Empty cells of the page, in reading order. */
    private static java.util.List<int[]> vacantCells(CellLayout layout) {
        // Rows are the outer loop and columns the inner one, so the list is in reading order. On a
        // 4x4 page with only (0,0) taken, the list starts at (1,0) and ends at (3,3). A cell
        // counts as empty when getChildAt returns null. A full page gives an empty list, and the
        // callers' get(0) would then throw.
        java.util.List<int[]> cells = new java.util.ArrayList<>();
        for (int y = 0; y < layout.getCountY(); y++) {
            for (int x = 0; x < layout.getCountX(); x++) {
                if (layout.getChildAt(x, y) == null) cells.add(new int[]{x, y});
            }
        }
        return cells;
    }

    /** The centre of the view in drag-layer coordinates. */
    private static int[] centreOf(Launcher launcher, View v) {
        // getLocationInDragLayer fills in the view's top-left corner in drag-layer coordinates,
        // and half the size is added to that. A 100x120 view at (40, 200) gives (90, 260). Odd
        // sizes round down through integer division.
        int[] xy = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(v, xy);
        return new int[]{xy[0] + v.getWidth() / 2, xy[1] + v.getHeight() / 2};
    }

    /** Long-press-drags the item view from where it stands and lets it go at (x, y). */
    private static void dragTo(Launcher launcher, View item, int x, int y) {
        DragController dc = launcher.getDragController();
        // The down goes at the item's own centre so the controller records where the touch began
        // before the drag starts.
        int[] from = centreOf(launcher, item);
        dc.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        // The CellInfo pairs the view with its tag. A tag that is not an ItemInfo makes this cast
        // throw.
        CellLayout.CellInfo cellInfo = new CellLayout.CellInfo(item, (ItemInfo) item.getTag());
        launcher.mWorkspace.startDrag(cellInfo);
        // The drag must be running before the move and up are sent; otherwise they would fall to
        // nothing and the test would fail later at a less clear check.
        assertTrue(dc.isDragging());
        // A single move and then an up at the same point, so the drop happens at (x, y).
        dc.onTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        dc.onTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        // settle runs after the up so the caller's checks see the state after the drop's queued
        // work.
        LauncherTest.settle();
    }

    private static MotionEvent event(int action, int x, int y) {
        // Down time and event time are the same uptime, and the last argument is a meta state of
        // 0.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** The (container, screen, cellX, cellY) of the item's row, or null when it has none. */
    private static long[] storedPlace(Launcher launcher, long id) {
        // Four columns are asked for, and the array keeps their order: index 0 is the container, 1
        // the screen, 2 cellX and 3 cellY, as the assertions read them. A missing row, such as one
        // for a deleted item, gives null, and dropOnRemoveTargetDeletesItem relies on that.
        // try-with-resources closes the cursor.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"container", "screen", "cellX", "cellY"}, "_id=?",
                new String[]{String.valueOf(id)}, null)) {
            if (c == null || !c.moveToFirst()) return null;
            return new long[]{c.getLong(0), c.getLong(1), c.getLong(2), c.getLong(3)};
        }
    }

    private static CellLayout currentPage(Launcher launcher) {
        // Goes from page index to screen id to CellLayout, the same lookup addShortcut uses.
        Workspace ws = launcher.mWorkspace;
        return ws.getScreenWithId(ws.getScreenIdForPageIndex(ws.getCurrentPage()));
    }

    /**
     * cellToRect gives the cell's rectangle relative to the layout, and adding the layout's own
     * drag-layer origin puts the centre in the frame that centreOf and the drag events use. A
     * layout at (0, 150) with the cell centred at (60, 70) gives (60, 220).
     */
    private static int[] cellCentre(Launcher launcher, CellLayout layout, int cellX, int cellY) {
        int[] xy = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(layout, xy);
        Rect r = new Rect();
        layout.cellToRect(cellX, cellY, 1, 1, r);
        return new int[]{xy[0] + r.centerX(), xy[1] + r.centerY()};
    }

    @Test
    public void anEditedIconStaysWhenTheIconThemeIsReadAgain() {
        Launcher launcher = startLauncher();
        android.graphics.Bitmap mine = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // The bitmap is stored as the settings app's icon for the current user. After clear(), the
        // lookup must hand back the very same object (== compares identity), so the edit outlives
        // a cache clear; the bitmap's size plays no part in the check.
        launcher.mIconCache.resetComponentNameCache(new com.jallevia.launcher.util.ComponentKey(LauncherTest.SETTINGS,
                com.jallevia.launcher.compat.UserHandleCompat.myUserHandle()), mine, "Mine");
        launcher.mIconCache.clear();
        assertTrue(mine == launcher.mIconCache.getThemeIconFromIconCache(LauncherTest.SETTINGS));
    }

    // An icon dragged to another cell moves there and its new place is saved.
    @Test
    public void dragMovesIconToAnotherCellAndSavesIt() {
        Launcher launcher = startLauncher();
        CellLayout layout = currentPage(launcher);
        // The icon takes the first vacant cell and the target is the last one, so the two differ
        // whenever the page has at least two free cells.
        java.util.List<int[]> free = vacantCells(layout);
        BubbleTextView icon = addShortcut(launcher, "com.example.one", free.get(0)[0], free.get(0)[1]);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        int[] cell = free.get(free.size() - 1);
        int[] target = cellCentre(launcher, layout, cell[0], cell[1]);

        dragTo(launcher, icon, target[0], target[1]);

        // Both the in-memory item and its stored row must show the new cell; place[2] and place[3]
        // are cellX and cellY.
        assertEquals(cell[0], info.cellX);
        assertEquals(cell[1], info.cellY);
        long[] place = storedPlace(launcher, info.id);
        assertNotNull(place);
        assertEquals(cell[0], place[2]);
        assertEquals(cell[1], place[3]);
    }

    // An icon dropped on another makes a folder holding both, drawn in the preview style
    // of the settings; the folder opens, takes a new name and lets an app be dragged out.
    @Test
    public void dropOnIconMakesFolderToRenameAndEmpty() {
        Launcher launcher = startLauncher();
        // The preview style is written before the folder exists; the check on the folder icon
        // expects the style value 1 for this setting.
        android.preference.PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString("pref_key_folder_preview_style", "fan").commit();
        CellLayout layout = currentPage(launcher);
        java.util.List<int[]> free = vacantCells(layout);
        // The first two vacant cells in reading order get the shortcuts, and the second is dropped
        // onto the first, so the folder takes cell c1.
        int[] c1 = free.get(0);
        BubbleTextView first = addShortcut(launcher, "com.example.one", c1[0], c1[1]);
        BubbleTextView second = addShortcut(launcher, "com.example.two", free.get(1)[0], free.get(1)[1]);
        ShortcutInfo dragged = (ShortcutInfo) second.getTag();
        int[] onFirst = centreOf(launcher, first);

        dragTo(launcher, second, onFirst[0], onFirst[1]);

        // After the drop, cell c1 holds a FolderIcon instead of the first shortcut.
        View made = layout.getChildAt(c1[0], c1[1]);
        assertTrue(made instanceof FolderIcon);
        FolderInfo folder = (FolderInfo) made.getTag();
        // Two entries means both shortcuts are inside. The folder has its own row, and the dragged
        // shortcut's row now names the folder's id as its container.
        assertEquals(2, folder.contents.size());
        assertNotNull(storedPlace(launcher, folder.id));
        long[] inFolder = storedPlace(launcher, dragged.id);
        assertNotNull(inFolder);
        assertEquals(folder.id, inFolder[0]);
        FolderIcon folderIcon = (FolderIcon) made;
        assertEquals(1, folderIcon.mPreViewStyle);

        // The folder opens, the 600 ms idle lets the opening run, and a layout pass gives the
        // folder's children positions before centreOf reads them.
        launcher.openFolder(folderIcon);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        layoutAll(launcher);
        Folder open = folderIcon.getFolder();
        assertTrue(folder.opened);
        FolderEditText name = (FolderEditText) open.findViewById(com.model.x.launcher.R.id.folder_name);
        // The name is typed into the folder's name field and committed with
        // doneEditingFolderName(true); then both the in-memory title and the title column are
        // checked.
        name.setText("Games");
        open.doneEditingFolderName(true);
        LauncherTest.settle();
        assertEquals("Games", String.valueOf(folder.title));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"title"}, "_id=?", new String[]{String.valueOf(folder.id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Games", c.getString(0));
        }

        // Take the dragged app out again onto a free cell of the page.
        View inside = open.getItemsInReadingOrder().get(1);
        ShortcutInfo out = (ShortcutInfo) inside.getTag();
        int[] from = centreOf(launcher, inside);
        DragController dc = launcher.getDragController();
        // The down is recorded first, then the folder's own long-click starts the drag. The folder
        // is closed while the drag is still running, so the later move and up are handled over the
        // workspace page.
        dc.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        open.onLongClick(inside);
        launcher.closeFolder();
        layoutAll(launcher);
        // free was computed before either shortcut was placed; its last entry is the cell the drop
        // aims at.
        int[] last = free.get(free.size() - 1);
        int[] spot = cellCentre(launcher, layout, last[0], last[1]);
        dc.onTouchEvent(event(MotionEvent.ACTION_MOVE, spot[0], spot[1]));
        dc.onTouchEvent(event(MotionEvent.ACTION_UP, spot[0], spot[1]));
        LauncherTest.settle();
        // Leaving the folder is checked twice: the item is no longer in the folder's contents, and
        // its row's container is the desktop.
        assertFalse(folder.contents.contains(out));
        long[] outside = storedPlace(launcher, out.id);
        assertNotNull(outside);
        assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, outside[0]);
    }

    // A folder tapped again while it is still closing opens on the home screen.
    @Test
    public void folderTappedWhileClosingOpensAgain() {
        Launcher launcher = startLauncher();
        CellLayout layout = currentPage(launcher);
        java.util.List<int[]> free = vacantCells(layout);
        BubbleTextView first = addShortcut(launcher, "com.example.one", free.get(0)[0], free.get(0)[1]);
        BubbleTextView second = addShortcut(launcher, "com.example.two", free.get(1)[0], free.get(1)[1]);
        int[] onFirst = centreOf(launcher, first);
        // The folder is made the same way as in the previous test.
        dragTo(launcher, second, onFirst[0], onFirst[1]);
        FolderIcon folderIcon = (FolderIcon) layout.getChildAt(free.get(0)[0], free.get(0)[1]);
        // The first tap opens the folder and the idle lets it finish. closeFolder then starts the
        // close, and the second tap comes straight after it with no idle between them. This is the
        // tap made while the folder is still closing.
        folderIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        launcher.closeFolder();
        folderIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(folderIcon.getFolderInfo().opened);
        // The folder must end up open, with its view attached to the drag layer.
        assertTrue(folderIcon.getFolder().getParent() == launcher.getDragLayer());
    }

    // Dropped on the remove target, an item leaves the page and the database.
    @Test
    public void dropOnRemoveTargetDeletesItem() {
        Launcher launcher = startLauncher();
        int[] cell = vacantCells(currentPage(launcher)).get(0);
        BubbleTextView icon = addShortcut(launcher, "com.example.one", cell[0], cell[1]);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        assertNotNull(storedPlace(launcher, info.id));
        DragController dc = launcher.getDragController();
        int[] from = centreOf(launcher, icon);
        dc.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        // The drag is started by hand, as dragTo does, so the drop bar can be prepared before the
        // move.
        launcher.mWorkspace.startDrag(new CellLayout.CellInfo(icon, info));
        View bar = launcher.mSearchDropTargetBar;
        // The bar is measured and laid out again at its current bounds after the drag starts, so
        // its remove target has a real size and position when centreOf reads it.
        bar.measure(View.MeasureSpec.makeMeasureSpec(bar.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bar.getHeight(), View.MeasureSpec.EXACTLY));
        bar.layout(bar.getLeft(), bar.getTop(), bar.getRight(), bar.getBottom());
        View remove = launcher.findViewById(com.model.x.launcher.R.id.delete_target_text);
        int[] onRemove = centreOf(launcher, remove);
        Rect hit = new Rect();
        ((DropTarget) remove).getHitRectRelativeToDragLayer(hit);
        assertTrue(hit.contains(onRemove[0], onRemove[1]) && ((DropTarget) remove).isDropEnabled());
        dc.onTouchEvent(event(MotionEvent.ACTION_MOVE, onRemove[0], onRemove[1]));
        dc.onTouchEvent(event(MotionEvent.ACTION_UP, onRemove[0], onRemove[1]));
        LauncherTest.settle();

        // When the icon still has a View parent, it must no longer belong to any page's
        // CellLayout. When it has no View parent, the expression gives null at once, so a detached
        // icon passes as well.
        assertNull(icon.getParent() instanceof View
                ? launcher.mWorkspace.getParentCellLayoutForView(icon) : null);
        // A null result means the favorites row is gone.
        assertNull(storedPlace(launcher, info.id));
    }

    /** Opens "edit home" from the edit-mode buttons and lays the panel out. */
    private static EditModePagedView openEditPanel(Launcher launcher) {
        // Edit mode must already be on before the edit-panel button is tapped.
        assertTrue(LauncherTest.editMode(launcher));
        launcher.findViewById(com.model.x.launcher.R.id.overview_edit_panel).performClick();
        // A 2-second idle and then two layout rounds let the panel show and lay out its pages, and
        // the tab host is then asserted visible.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        layoutAll(launcher);
        layoutAll(launcher);
        assertEquals(View.VISIBLE, launcher.mEditModeTabHost.getVisibility());
        return launcher.mEditModeTabHost.getPagedView();
    }

    /** The views of the panel's current pages whose tag passes the filter. */
    private static java.util.List<View> panelItems(EditModePagedView panel, Class<?> tagType) {
        // A breadth-first walk from the panel itself. It collects every view whose tag is an
        // instance of tagType; a null tag never matches, because isInstance(null) is false.
        java.util.List<View> found = new java.util.ArrayList<>();
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(panel);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (tagType.isInstance(v.getTag())) found.add(v);
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) queue.add(g.getChildAt(i));
            }
        }
        return found;
    }

    // Edit mode from a long press on empty space; its tabs add an app, a system widget
    // (through the system's picker) and a wallpaper.
    @Test
    public void editModeTabsAddItems() {
        // The app is installed before the launcher starts, so it is in the list when the panel is
        // built.
        LauncherTest.installApp(new ComponentName("com.example.mail", "com.example.mail.Main"), "Mail");
        Launcher launcher = startLauncher();
        EditModePagedView panel = openEditPanel(launcher);

        // Apps (the tools lead the list when the launcher is not the iOS flavour): a tap puts
        // the app on the current page.
        View app = null;
        // The loop keeps the last view whose package matches; the entries with no component are
        // skipped.
        for (View v : panelItems(panel, AppInfo.class)) {
            AppInfo info = (AppInfo) v.getTag();
            if (info.componentName != null && "com.example.mail".equals(info.componentName.getPackageName())) app = v;
        }
        assertNotNull(app);
        app.performClick();
        LauncherTest.settle();
        boolean[] onPage = new boolean[1];
        // The callback returns true once a desktop shortcut for the mail package has been seen.
        // The flag sits in a one-slot array so the lambda can set it.
        launcher.mWorkspace.mapOverItems(false, (info, v, parent) -> {
            if (info instanceof ShortcutInfo && info.getIntent() != null && info.getIntent().getComponent() != null
                    && "com.example.mail".equals(info.getIntent().getComponent().getPackageName())) {
                onPage[0] = true;
            }
            return onPage[0];
        });
        assertTrue(onPage[0]);

        // Widgets: the first entry picks a system widget through the AppWidgetHost's id.
        launcher.mEditModeTabHost.findViewById(com.model.x.launcher.R.id.edit_mode_tab_widgets).performClick();
        layoutAll(launcher);
        layoutAll(launcher);
        View systemWidget = null;
        for (View v : panelItems(panel, PendingAddKKWidgetInfo.class)) {
            // The system-widget entry is chosen by that exact appWidgetId.
            if (((PendingAddKKWidgetInfo) v.getTag()).info.appWidgetId == -1000) systemWidget = v;
        }
        assertNotNull(systemWidget);
        systemWidget.performClick();
        // The tap must start ACTION_APPWIDGET_PICK carrying an allocated widget id. The -1 default
        // makes a missing extra fail the >= 0 check.
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(pick);
        assertEquals(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        assertTrue(pick.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1) >= 0);

        // Wallpapers: the first entry opens the wallpaper chooser.
        launcher.mEditModeTabHost.findViewById(com.model.x.launcher.R.id.edit_mode_tab_wallpapers).performClick();
        layoutAll(launcher);
        layoutAll(launcher);
        java.util.List<View> wallpapers = panelItems(panel, com.jallevia.wallpaper.EditModeWallpapers.WallpaperItem.class);
        assertEquals(4, wallpapers.size());
        for (View v : wallpapers) {
            if (((com.jallevia.wallpaper.EditModeWallpapers.WallpaperItem) v.getTag()).type
                    == com.jallevia.wallpaper.EditModeWallpapers.TYPE_SYSTEM_GRID) {
                v.performClick();
            }
        }
        // getNextStartedActivity takes intents off the queue one at a time, and the widget picker
        // was already taken, so this is the intent started by the wallpaper tap. It must be a
        // chooser whose EXTRA_INTENT is ACTION_SET_WALLPAPER.
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(chooser);
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SET_WALLPAPER, inner.getAction());
    }

    // EditInfoActivity renames an item: the new title is shown and saved.
    @Test
    public void editInfoActivityRenamesItem() {
        Launcher launcher = startLauncher();
        int[] cell = vacantCells(currentPage(launcher)).get(0);
        BubbleTextView icon = addShortcut(launcher, "com.example.one", cell[0], cell[1]);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        // The launcher starts the editor itself; the recorded intent is then used to build the
        // activity, and setup() takes it through create, start and resume.
        EditInfoActivity.startActivity(launcher, info.id, "one", info.getIcon(launcher.mIconCache),
                info.intent.getComponent(), false);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        ((android.widget.EditText) editor.findViewById(com.model.x.launcher.R.id.edit_icon_name)).setText("Post");
        editor.findViewById(com.model.x.launcher.R.id.edit_ok).performClick();
        // After OK, the idle and settle let the save reach the item, its view and its row, and all
        // three are checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        LauncherTest.settle();

        assertTrue(editor.isFinishing());
        assertEquals("Post", String.valueOf(info.title));
        assertEquals("Post", String.valueOf(icon.getText()));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"title"}, "_id=?", new String[]{String.valueOf(info.id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Post", c.getString(0));
        }
    }

    // A reset tapped while the icon base is ticked is sent as a reset.
    @Test
    public void editInfoResetWithIconBaseSendsAReset() {
        Launcher launcher = startLauncher();
        int[] cell = vacantCells(currentPage(launcher)).get(0);
        ShortcutInfo info = (ShortcutInfo) addShortcut(launcher, "com.example.one", cell[0], cell[1]).getTag();
        EditInfoActivity.startActivity(launcher, info.id, "one", info.getIcon(launcher.mIconCache),
                info.intent.getComponent(), false);
        Intent open = shadowOf(launcher).getNextStartedActivity();
        EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, open).setup().get();
        // The icon-base box is ticked before the reset is tapped, which is the order the test
        // covers.
        editor.findViewById(com.model.x.launcher.R.id.checkbox2).performClick();
        editor.findViewById(com.model.x.launcher.R.id.reset_icon).performClick();
        editor.findViewById(com.model.x.launcher.R.id.edit_ok).performClick();
        // Only the last broadcast the application sent is checked, and it must carry isReset set
        // to true.
        java.util.List<Intent> sent = shadowOf(launcher.getApplication()).getBroadcastIntents();
        assertTrue(sent.get(sent.size() - 1).getBooleanExtra("isReset", false));
    }

    /** The first view under root that passes the test, in breadth-first order. */
    private static View find(View root, java.util.function.Predicate<View> test) {
        // Breadth-first, with root itself tested first. It returns null when nothing matches;
        // callers use the result directly, so a miss surfaces as a NullPointerException.
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (test.test(v)) return v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) queue.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    // A long press shows the icon's menu; its "Edit icon" opens the icon editor
    // (EditItemInfo); a gallery pick (request 14) goes on to the crop app (request 15), an icon
    // pack's icon (request 16) becomes the icon, and the new name and icon are saved.
    @Test
    public void quickMenuEditsNameAndIcon() {
        Launcher launcher = startLauncher();
        CellLayout layout = currentPage(launcher);
        int[] cell = vacantCells(layout).get(0);
        BubbleTextView icon = addShortcut(launcher, "com.example.one", cell[0], cell[1]);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        int[] at = centreOf(launcher, icon);
        DragController dc = launcher.getDragController();
        // The down records the touch. setTagToCellInfoForPoint takes layout-relative coordinates,
        // which cellToRect gives directly, so the page's tag names the pressed cell before the
        // long-click, and the long-click must report that it was handled.
        dc.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, at[0], at[1]));
        Rect r = new Rect();
        layout.cellToRect(cell[0], cell[1], 1, 1, r);
        layout.setTagToCellInfoForPoint(r.centerX(), r.centerY());
        assertTrue(launcher.onLongClick(icon));
        // The up ends the press, so the menu is then checked with no drag in progress.
        dc.onTouchEvent(event(MotionEvent.ACTION_UP, at[0], at[1]));
        LauncherTest.settle();

        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The menu entry is found by its tag, and the click goes to the tagged view's parent, not
        // to the tagged view itself.
        View edit = menu.getContentView().findViewWithTag(com.jallevia.launcher.widget.QuickAction.ACTION_ITEM_EDIT_ICON);
        ((View) edit.getParent()).performClick();
        assertNotNull(launcher.mEditItemInfo);
        android.app.Dialog editor = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) editor.findViewById(com.model.x.launcher.R.id.info_edit_text)).setText("Post");
        // The icon button opens a second dialog whose list is found by type; the item click uses
        // position 2 and id 2.
        editor.findViewById(com.model.x.launcher.R.id.info_icon).performClick();
        android.app.Dialog select = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView choices = (android.widget.ListView) find(select.getWindow().getDecorView(), v -> v instanceof android.widget.ListView);
        choices.performItemClick(null, 2, 2); // crop as a square

        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(14, gallery.requestCode);
        Intent picked = new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7"));
        // A content URI is handed back as the gallery's result. The launcher must then ask for
        // request 15 with the crop action on that same URI.
        shadowOf(launcher).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, picked);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(15, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(picked.getData(), crop.intent.getData());
        // The icon an icon pack hands back (request 16) is the one kept.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888);
        // The bitmap is filled with one colour and saved as PNG, which is lossless, so the quality
        // argument of 100 has no effect. Because every pixel is the same, the centre pixel keeps
        // that colour even if the icon is scaled before it is stored.
        picture.eraseColor(0xFF00AA00);
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);
        // The icon pack's answer goes straight to onActivityResult with request 16 and the PNG
        // bytes under "package_icon".
        launcher.onActivityResult(16, android.app.Activity.RESULT_OK, new Intent().putExtra("package_icon", bytes.toByteArray()));

        // The confirm button is found by its text matching R.string.confirm.
        find(editor.getWindow().getDecorView(), v -> v instanceof android.widget.Button
                && launcher.getString(com.model.x.launcher.R.string.confirm).contentEquals(((android.widget.Button) v).getText())).performClick();
        LauncherTest.settle();
        // After confirm the editor state is cleared, and the view and the row must both carry the
        // new name. The row's iconType must be 1, and its icon blob must decode to a bitmap with
        // the fill colour at its centre.
        assertNull(launcher.mEditItemInfo);
        assertEquals("Post", String.valueOf(icon.getText()));
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"title", "iconType", "icon"}, "_id=?", new String[]{String.valueOf(info.id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Post", c.getString(0));
            assertEquals(1, c.getInt(1));
            android.graphics.Bitmap saved = android.graphics.BitmapFactory.decodeByteArray(c.getBlob(2), 0, c.getBlob(2).length);
            assertEquals(0xFF00AA00, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        }
    }

    // The icon pack picker (request 16) runs in the launcher's process: closing it leaves the
    // launcher running to take the icon.
    @Test
    public void iconPackPickerClosesWithoutEndingTheLauncher() {
        Launcher launcher = startLauncher();
        // An activity is registered for the pack's package so the picker has something to resolve.
        shadowOf(launcher.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.acme.icons", "com.acme.icons.Main"));
        Intent pick = new Intent(launcher, com.jallevia.launcher.desktop.ChangeIconSelectActivity.class)
                .putExtra("package_name", "com.acme.icons").putExtra("app_name", "Acme");
        // The picker is taken through its whole lifecycle up to destroy, and the process must not
        // have been marked as killed afterwards.
        Robolectric.buildActivity(com.jallevia.launcher.desktop.ChangeIconSelectActivity.class, pick).setup().pause().stop().destroy();
        assertFalse(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // A row of the picker shows the icons that decode even when another id in it is missing;
    // the missing one is left blank and can't be tapped.
    @Test
    public void iconPickerRowShowsTheIconsThatDecode() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The row is inflated from its layout and bound with two ids as strings: a real drawable,
        // and 2147483647 (Integer.MAX_VALUE), the id the test expects not to decode.
        android.view.ViewGroup row = (android.view.ViewGroup) android.view.LayoutInflater.from(app)
                .inflate(com.model.x.launcher.R.layout.single_list_view_item, null);
        ((com.jallevia.launcher.desktop.IconSingleListItemView) row).bind(0, new java.util.ArrayList<>(java.util.Arrays.asList(
                String.valueOf(com.model.x.launcher.R.drawable.switch_wifi_on), "2147483647")), app.getPackageName(), v -> { });
        android.view.ViewGroup cells = (android.view.ViewGroup) row.getChildAt(0);
        android.widget.ImageView first = (android.widget.ImageView) ((android.view.ViewGroup) cells.getChildAt(0)).getChildAt(0);
        android.widget.ImageView second = (android.widget.ImageView) ((android.view.ViewGroup) cells.getChildAt(1)).getChildAt(0);
        // The placeholder is captured right after bind, so any change to the first cell's drawable
        // shows that its icon has loaded.
        android.graphics.drawable.Drawable placeholder = first.getDrawable();
        // Real time passes between idles, so work outside the main looper has time to post its
        // result. The loop stops as soon as the drawable changes, or after 50 rounds of 100 ms,
        // about 5 seconds.
        for (int i = 0; i < 50 && first.getDrawable() == placeholder; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.getDrawable() != placeholder && first.isEnabled());
        // The cell whose id did not decode must not respond to taps.
        assertFalse(second.isEnabled());
    }

    // A dock placeholder left for a missing phone app offers the phone apps there are; the
    // chosen one, with "Default" on, takes the placeholder's place and row, and is started.
    @Test
    public void placeholderChooserReplacesShortcutAndStartsApp() throws Exception {
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Main");
        LauncherTest.installApp(dialer, "Dialer");
        // The ACTION_DIAL filter is what makes the installed app count as a phone app for the
        // chooser.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(dialer, new android.content.IntentFilter(Intent.ACTION_DIAL));
        Launcher launcher = startLauncher();
        BubbleTextView[] holder = new BubbleTextView[1];
        // The placeholder is found as a shortcut whose intent data has the host choose_apps_phone;
        // the callback returns true once one has been found.
        launcher.mWorkspace.mapOverItems(true, (item, v, parent) -> {
            if (item instanceof ShortcutInfo && item.getIntent() != null && item.getIntent().getData() != null
                    && "choose_apps_phone".equals(item.getIntent().getData().getHost())) {
                holder[0] = (BubbleTextView) v;
            }
            return holder[0] != null;
        });
        assertNotNull("the default layout leaves a phone placeholder", holder[0]);
        BubbleTextView placeholder = holder[0];
        long id = ((ShortcutInfo) placeholder.getTag()).id;

        // Tapping the placeholder must put a ChooseAppsLayout into the drag layer, and its list
        // must hold exactly one entry, the installed dialer.
        launcher.onClick(placeholder);
        com.jallevia.launcher.dialog.ChooseAppsLayout chooser = (com.jallevia.launcher.dialog.ChooseAppsLayout)
                find(launcher.getDragLayer(), v -> v instanceof com.jallevia.launcher.dialog.ChooseAppsLayout);
        assertNotNull(chooser);
        android.widget.ListView list = chooser.findViewById(com.model.x.launcher.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The row names its app, dark on the white panel.
        android.widget.TextView row = (android.widget.TextView) list.getAdapter().getView(0, null, list);
        assertEquals("Dialer", row.getText().toString());
        assertTrue(android.graphics.Color.luminance(row.getCurrentTextColor()) < 0.5f);
        // Tapping the switch container must turn "Default" on before the app is picked.
        chooser.findViewById(com.model.x.launcher.R.id.choose_switch_container).performClick();
        assertTrue(chooser.isSetDefault());
        list.performItemClick(null, 0, 0);
        LauncherTest.settle();

        // After the pick, the chooser must be off screen and the dialer must have been started.
        assertNull(chooser.getParent());
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.dialer", started.getComponent().getPackageName());
        // The placeholder's own row id now holds the dialer's intent, parsed back with
        // Intent.parseUri using no flags.
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"intent"}, "_id=?", new String[]{String.valueOf(id)}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(dialer, Intent.parseUri(c.getString(0), 0).getComponent());
        }
    }

    /** An app shortcut stored and shown at the cell of the page. */
    private static long addApp(Launcher launcher, ComponentName cn, String title, int page, int x, int y) {
        // Works like addShortcut, but takes a page index, a component and a title, and settles
        // rather than laying out. It returns the id the item has after its row is written.
        ShortcutInfo info = new ShortcutInfo();
        info.title = title;
        info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn);
        info.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        Workspace ws = launcher.mWorkspace;
        long screenId = ws.getScreenIdForPageIndex(page);
        BubbleTextView view = ws.createShortcut(ws.getScreenWithId(screenId), info);
        LauncherModel.addItemToDatabase(launcher, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, x, y, false);
        ws.addInScreen(view, LauncherSettings.Favorites.CONTAINER_DESKTOP, screenId, x, y, 1, 1);
        LauncherTest.settle();
        return info.id;
    }

    private static ComponentName installCategorised(String pkg, String label, int category) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        LauncherTest.installApp(cn, label);
        // The category is set on the package's mutable info after install, so anything reading the
        // installed app's info sees the given category.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.category = category;
        return cn;
    }

    /** Taps the tool box's "Classify apps" and answers its dialog with the button. */
    private static void classifyTool(Launcher launcher, int button) {
        ShortcutInfo tool = new ShortcutInfo();
        tool.title = launcher.getString(com.model.x.launcher.R.string.classify_app);
        // The tool shortcut is only shown on the page, never written to the database, and its
        // intent comes from AppUtil.getIntentURI with "classify_folder".
        tool.intent = com.jallevia.launcher.util.AppUtil.getIntentURI(launcher.getPackageName(), "classify_folder");
        Workspace ws = launcher.mWorkspace;
        CellLayout page = currentPage(launcher);
        int[] cell = vacantCells(page).get(0);
        BubbleTextView view = ws.createShortcut(page, tool);
        ws.addInScreen(view, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                ws.getScreenIdForPageIndex(ws.getCurrentPage()), cell[0], cell[1], 1, 1);
        layoutAll(launcher);
        launcher.onClick(view);
        // The tap must show an AlertDialog, and the caller's button answers it: positive
        // classifies, negative runs "A to Z".
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        LauncherTest.settle();
    }

    private static String title(Launcher launcher, long id) {
        try (Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"title"}, "_id=?", new String[]{String.valueOf(id)}, null)) {
            // A missing row gives null, and the classify test uses that to show that a folder has
            // been deleted.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    // "Classify apps" puts the apps off the first page into one folder per kind; its
    // "A to Z" undoes that: the folders go, the apps are laid out by name from the second page,
    // and the launcher restarts on the new layout.
    @Test
    public void classifyToolFoldsAppsByKindAndAToZUndoesIt() throws Exception {
        // The labels are chosen so that A to Z ordering puts "Apple notes" ahead of "Zap".
        ComponentName gameApp = installCategorised("com.example.game", "Zap", android.content.pm.ApplicationInfo.CATEGORY_GAME);
        ComponentName notesApp = installCategorised("com.example.notes", "Apple notes", android.content.pm.ApplicationInfo.CATEGORY_UNDEFINED);
        Launcher launcher = startLauncher();
        Workspace ws = launcher.mWorkspace;
        // A second page is added only when there is none, and the new screen order is saved so
        // both apps can be put on page index 1.
        if (ws.getChildCount() < 2) {
            ws.insertNewWorkspaceScreen(ws.getNextScreenId());
            LauncherModel.updateWorkspaceScreenOrder(launcher, ws.getScreenOrder());
            layoutAll(launcher);
        }
        long game = addApp(launcher, gameApp, "Zap", 1, 0, 0);
        long notes = addApp(launcher, notesApp, "Apple notes", 1, 1, 0);

        classifyTool(launcher, android.content.DialogInterface.BUTTON_POSITIVE);
        long[] inGames = storedPlace(launcher, game);
        long[] inOther = storedPlace(launcher, notes);
        // Both containers must be positive and must differ, so each app sits in its own folder.
        assertTrue(inGames[0] > 0 && inOther[0] > 0 && inGames[0] != inOther[0]);
        // The game folder is titled with the platform's category title, and the uncategorised
        // app's folder with classify_other.
        assertEquals(String.valueOf(android.content.pm.ApplicationInfo.getCategoryTitle(launcher,
                android.content.pm.ApplicationInfo.CATEGORY_GAME)), title(launcher, inGames[0]));
        assertEquals(launcher.getString(com.model.x.launcher.R.string.classify_other), title(launcher, inOther[0]));

        // The second tap waits until dragging is enabled again after the first run of the tool.
        LauncherTest.waitFor(launcher, () -> launcher.isDraggingEnabled());
        classifyTool(launcher, android.content.DialogInterface.BUTTON_NEGATIVE);
        LauncherTest.settle();
        long[] zap = storedPlace(launcher, game);
        long[] apple = storedPlace(launcher, notes);
        // Null titles for the old folder ids mean their rows are gone.
        assertNull(title(launcher, inGames[0]));
        assertNull(title(launcher, inOther[0]));
        assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, zap[0]);
        assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, apple[0]);
        // Apple must come before Zap: either on an earlier screen id, or on the same screen with a
        // smaller reading index cellY * columns + cellX. With 4 columns, (1,0) gives 1 and (0,1)
        // gives 4.
        long columns = (long) launcher.getDeviceProfile().numColumns;
        assertTrue(apple[1] < zap[1] || (apple[1] == zap[1] && apple[3] * columns + apple[2] < zap[3] * columns + zap[2]));
        // After a 1.5-second real-time wait, the process must have been marked as killed.
        Thread.sleep(1500);
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // The tidy chooser's first choice opens IOSSelectUsedAppsActivity (request 20206);
    // the chosen apps stay on the pages, the others go into the "Rarely used" folder.
    @Test
    public void chosenUsedAppsStayAndTheRestGoIntoRarelyUsed() {
        ComponentName keptApp = new ComponentName("com.example.kept", "com.example.kept.Main");
        ComponentName otherApp = new ComponentName("com.example.other", "com.example.other.Main");
        LauncherTest.installApp(keptApp, "Kept");
        LauncherTest.installApp(otherApp, "Other");
        Launcher launcher = startLauncher();
        Workspace ws = launcher.mWorkspace;
        // A new last page is always added and its order saved, so both apps sit together on that
        // page.
        ws.insertNewWorkspaceScreen(ws.getNextScreenId());
        LauncherModel.updateWorkspaceScreenOrder(launcher, ws.getScreenOrder());
        int page = ws.getChildCount() - 1;
        long kept = addApp(launcher, keptApp, "Kept", page, 0, 0);
        long other = addApp(launcher, otherApp, "Other", page, 1, 0);

        // The dialog is built with single choice 0 and its positive button is clicked, which must
        // start IOSSelectUsedAppsActivity for REQUEST_SELECT_USED_APPS.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(launcher)
                .items("select", "unused", "classify", "a-z")
                .itemsCallbackSingleChoice(0, new TidyChoiceCallback(launcher))
                .positiveText(android.R.string.ok)
                .callback(new TidyChooserCallback(launcher))
                .show().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Launcher.REQUEST_SELECT_USED_APPS, request.requestCode);
        IOSSelectUsedAppsActivity select = Robolectric.buildActivity(IOSSelectUsedAppsActivity.class, request.intent).setup().get();
        // Sixty idles of 50 ms each, 3 seconds in all, let the selection screen load until its
        // cancel button shows.
        for (int i = 0; i < 60; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        assertEquals(View.VISIBLE, select.findViewById(com.model.x.launcher.R.id.select_used_cancel).getVisibility());
        // The selection is replaced by the kept app alone, so done returns only that app.
        select.select.clear();
        select.select.add(keptApp);
        select.findViewById(com.model.x.launcher.R.id.select_used_done).performClick();
        assertTrue(select.isFinishing());
        // The activity's own result code and intent are handed back to the launcher as the answer
        // to the request.
        shadowOf(launcher).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        LauncherTest.settle();

        assertEquals(LauncherSettings.Favorites.CONTAINER_DESKTOP, storedPlace(launcher, kept)[0]);
        // The other app's container must be a folder whose title is the rarely_used_folder string.
        long folder = storedPlace(launcher, other)[0];
        assertEquals(launcher.getString(com.model.x.launcher.R.string.rarely_used_folder), title(launcher, folder));
    }

    /** The packages of the apps that edit mode's Apps tab shows. */
    private static java.util.Set<String> panelPackages(EditModePagedView panel) {
        java.util.Set<String> packages = new java.util.HashSet<>();
        for (View v : panelItems(panel, AppInfo.class)) {
            // Entries with no component are skipped, so only real apps give package names.
            ComponentName cn = ((AppInfo) v.getTag()).componentName;
            if (cn != null) packages.add(cn.getPackageName());
        }
        return packages;
    }

    private static void broadcast(Launcher launcher, String action, String pkg) {
        // The data URI uses the "package:" scheme form that package broadcasts carry; settle runs
        // afterwards so the launcher has handled it.
        launcher.sendBroadcast(new Intent(action, android.net.Uri.parse("package:" + pkg)));
        LauncherTest.settle();
    }

    // Edit mode's Apps tab lists the apps installed after the start, and drops a removed one.
    @Test
    public void editModeAppsTabFollowsInstallsAndRemovals() {
        Launcher launcher = startLauncher();
        // Both apps are installed and announced after start-up, and the panel is opened only
        // afterwards.
        LauncherTest.installApp(new ComponentName("com.example.first", "com.example.first.Main"), "First");
        broadcast(launcher, Intent.ACTION_PACKAGE_ADDED, "com.example.first");
        LauncherTest.installApp(new ComponentName("com.example.second", "com.example.second.Main"), "Second");
        broadcast(launcher, Intent.ACTION_PACKAGE_ADDED, "com.example.second");
        EditModePagedView panel = openEditPanel(launcher);
        assertTrue(panelPackages(panel).containsAll(java.util.Arrays.asList("com.example.first", "com.example.second")));

        // The package is taken out of the package manager before the removal broadcast, and a
        // layout round follows so the panel is rebuilt before it is read again.
        shadowOf(launcher.getPackageManager()).removePackage("com.example.second");
        broadcast(launcher, Intent.ACTION_PACKAGE_REMOVED, "com.example.second");
        layoutAll(launcher);
        assertTrue(panelPackages(panel).contains("com.example.first"));
        assertFalse(panelPackages(panel).contains("com.example.second"));
    }

    // Desktop settings made while the home screen is away show when it comes back: the
    // hidden status bar (the launcher's own bar stands in), the desktop margins, and the colour
    // wallpaper picked in edit mode, which shows at once, opaque as its swatch.
    @Test
    public void desktopSettingsShowWhenTheLauncherComesBack() {
        // Same start as startLauncher, but the controller is kept so the test can stop and restart
        // the activity later.
        common.prefs.store.PreferenceAccessor.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .putBoolean("AppStartFirstActions", "IsFirstRunWelcome", false);
        org.robolectric.android.controller.ActivityController<Launcher> controller = LauncherTest.start();
        Launcher launcher = controller.get();
        LauncherTest.settle();
        EditModePagedView panel = openEditPanel(launcher);
        launcher.mEditModeTabHost.findViewById(com.model.x.launcher.R.id.edit_mode_tab_wallpapers).performClick();
        layoutAll(launcher);
        for (View v : panelItems(panel, com.jallevia.wallpaper.EditModeWallpapers.WallpaperItem.class)) {
            if (((com.jallevia.wallpaper.EditModeWallpapers.WallpaperItem) v.getTag()).type
                    == com.jallevia.wallpaper.EditModeWallpapers.TYPE_COLOR) {
                v.performClick();
            }
        }
        android.app.AlertDialog colours = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The colour swatch is found by its content description, and the dialog's positive button
        // then applies it.
        find(colours.getWindow().getDecorView(), v -> v.getContentDescription() != null
                && v.getContentDescription().toString().equals("#FFF44336")).performClick();
        colours.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        layoutAll(launcher);
        // The stored colour must match the chosen swatch, and the sliding menu's background must
        // already show it as a ColorDrawable before the launcher leaves.
        int colour = com.jallevia.launcher.setting.data.SettingData.getDesktopKKColorWallpaper(launcher);
        assertEquals(0xFFF44336, colour);
        assertEquals(colour, ((android.graphics.drawable.ColorDrawable) launcher.getSlidingMenu().getBackground()).getColor());
        // Back leaves edit mode, and the left padding is taken only after that, as the baseline
        // for the margin change.
        launcher.onBackPressed();
        int paddingBefore = launcher.mWorkspace.getPaddingLeft();

        // The launcher is paused and stopped while the settings activity, built from the intent
        // the launcher started, is in front.
        launcher.startSettings();
        controller.pause().stop();
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        setting.findPreference("pref_desktop_hide_notification_bar").performClick(setting.getPreferenceScreen());
        android.view.ViewGroup buttons = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow()
                .getDecorView().findViewById(com.model.x.launcher.R.id.buttonLayout);
        // The hide-bar preference is answered with the first button of its dialog, and the margin
        // list with position 2.
        buttons.getChildAt(0).performClick();
        setting.findPreference("pref_desktop_horizontal_margin").performClick(setting.getPreferenceScreen());
        android.widget.ListView margins = (android.widget.ListView) find(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), v -> v instanceof android.widget.ListView);
        margins.performItemClick(null, 2, 2);
        layoutAll(launcher);
        // While the launcher is stopped, its own status-bar frame must be gone.
        assertEquals(View.GONE, launcher.statusBarFrameLayout.getVisibility());

        // After restart and resume, the frame must be visible, the left padding larger than the
        // baseline, and the colour wallpaper unchanged.
        controller.restart().resume();
        layoutAll(launcher);
        assertEquals(View.VISIBLE, launcher.statusBarFrameLayout.getVisibility());
        assertTrue(launcher.mWorkspace.getPaddingLeft() > paddingBefore);
        assertEquals(colour, ((android.graphics.drawable.ColorDrawable) launcher.getSlidingMenu().getBackground()).getColor());
    }
}
