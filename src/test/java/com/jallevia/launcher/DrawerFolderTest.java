/*
 * Covers the two ways a drawer folder gets made in the running launcher: the drawer menu's chooser
 * flow and the drawer settings' result. Each test takes a recorded activity start and builds the
 * next activity from its intent. Results are passed back by hand with receiveResult, from picker
 * to chooser to launcher. The helpers read both the drawer's model and its views, so a folder is
 * checked in data and on screen.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.jallevia.launcher.widget.SimpleDropDownAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;

/** The drawer menu's new folder, from the running launcher. */
@RunWith(RobolectricTestRunner.class)
public class DrawerFolderTest {
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.Main");
    private static final ComponentName CAMERA = new ComponentName("com.example.camera", "com.example.camera.Main");
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Main");

    /**
     * Returns the first folder among the drawer's items, or null when there is none; each test
     * makes at most one.
     */
    private static FolderInfo drawerFolder(Launcher launcher) {
        for (ItemInfo item : launcher.mAppsCustomizeContent.getItemsWithFolders()) {
            if (item instanceof FolderInfo) {
                return (FolderInfo) item;
            }
        }
        return null;
    }

    /**
     * True when the component is among mApps. The tests expect apps put into a folder to leave
     * that list.
     */
    private static boolean loose(Launcher launcher, ComponentName cn) {
        for (AppInfo app : launcher.mAppsCustomizeContent.mApps) {
            if (cn.equals(app.componentName)) {
                return true;
            }
        }
        return false;
    }

    /** The folder's icon stands on a page of the drawer. */
    private static boolean shown(Launcher launcher, FolderInfo folder) {
        for (android.view.View v : LauncherTest.itemViews(launcher.mAppsCustomizeContent)) {
            // Matches by identity: the icon's tag must be the very FolderInfo that the model
            // holds.
            if (v instanceof FolderIcon && v.getTag() == folder) {
                return true;
            }
        }
        return false;
    }

    /**
     * A drawer folder is a premium feature: the purchase is the test's own call on the store,
     * found on the store's next connection.
     */
    private static void buyPremium() {
        Context app = RuntimeEnvironment.getApplication();
        BillingClient.setPurchased(app, PrimeActivityShow.PRODUCT);
        Robolectric.buildActivity(PrimeActivityShow.class).setup();
        // 100 ms of main-looper time lets the work the activity posted at start run before any
        // launcher is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void newFolderFromTheDrawerMenuHoldsThePickedAppsAndStaysAfterARestart() {
        LauncherTest.installApp(MAIL, "Mail");
        LauncherTest.installApp(CAMERA, "Camera");
        LauncherTest.installApp(NOTES, "Notes");
        buyPremium();
        ActivityController<Launcher> first = LauncherTest.start();
        Launcher launcher = first.get();
        LauncherTest.tapGo(launcher);
        launcher.showAllApps(false, true);
        // Item 302 starts ChoseAppsActivity for a result, as the assertion checks.
        launcher.mAppsCustomizeTabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(302, "", true, 0));
        IntentForResult choose = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ChoseAppsActivity.class.getName(), choose.intent.getComponent().getClassName());

        // The chooser hands the picker's checked apps back to the launcher.
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, choose.intent).setup().get();
        IntentForResult picker = shadowOf(chooser).getNextStartedActivityForResult();
        ArrayList<ComponentName> picked = new ArrayList<ComponentName>();
        picked.add(MAIL);
        picked.add(CAMERA);
        // The picker's result carries the checked components under extra_selected. The chooser's
        // own result code and intent are then passed on unchanged to the launcher's request.
        shadowOf(chooser).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_selected", picked));
        shadowOf(launcher).receiveResult(choose.intent, shadowOf(chooser).getResultCode(),
                shadowOf(chooser).getResultIntent());

        FolderInfo folder = drawerFolder(launcher);
        assertEquals(2, folder.contents.size());
        assertTrue(shown(launcher, folder));
        // Mail went into the folder, while Notes, which was not picked, stays loose.
        assertFalse(loose(launcher, MAIL));
        assertTrue(loose(launcher, NOTES));

        // The launcher starts again with nothing in memory: the folder comes from the database.
        first.pause().stop().destroy();
        // Resetting the model's loaded state and clearing the static folder list leaves nothing
        // cached. The second launcher must therefore read the folder from the database.
        LauncherAppState.getInstance().getModel().resetLoadedState(true, true);
        LauncherModel.sAppsFolders.clear();
        Launcher again = LauncherTest.start().get();
        // Binding and the folder can finish at different times, so the test waits for both.
        LauncherTest.waitFor(again, () -> again.mAppsCustomizeContent.finishAllAppsBind && drawerFolder(again) != null);
        folder = drawerFolder(again);
        // With no name given on this path, the folder's title is the default folder_name string.
        assertEquals(again.getString(com.model.x.launcher.R.string.folder_name), String.valueOf(folder.title));
        assertEquals(2, folder.contents.size());
        assertFalse(loose(again, CAMERA));
        assertTrue(loose(again, NOTES));
    }

    /**
     * The drawer settings (their folder entry is left out of this flavour's screen) pass picked
     * apps on as a broadcast; the launcher makes the folder under the picker's title.
     */
    @Test
    public void drawerSettingsBroadcastMakesTheFolderUnderItsTitle() {
        LauncherTest.installApp(MAIL, "Mail");
        Launcher launcher = LauncherTest.start().get();
        launcher.showAllApps(false, true);
        launcher.mAppsCustomizeTabHost.onDropDownItemClick(null, new SimpleDropDownAdapter.DropDownItem(304, "", true, 0));
        DrawerPrefActivity settings = Robolectric.buildActivity(DrawerPrefActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ArrayList<ComponentName> picked = new ArrayList<ComponentName>();
        picked.add(MAIL);
        // The result goes straight to onActivityResult under request code 34, carrying the picked
        // list and the FOLDER_KEY title; no chooser runs.
        settings.onActivityResult(34, Activity.RESULT_OK, new Intent()
                .putParcelableArrayListExtra(ChoseAppsActivity.INTENT_KEY_APPS, picked)
                .putExtra(AppAndShortcutPickActivity.FOLDER_KEY, "Work"));
        // The folder comes through a broadcast, so the test waits for it instead of checking at
        // once.
        LauncherTest.waitFor(launcher, () -> drawerFolder(launcher) != null);

        FolderInfo folder = drawerFolder(launcher);
        assertEquals("Work", String.valueOf(folder.title));
        // The single app in the folder is matched by the component of its intent.
        assertEquals(MAIL, folder.contents.get(0).intent.getComponent());
        assertFalse(loose(launcher, MAIL));
    }
}
