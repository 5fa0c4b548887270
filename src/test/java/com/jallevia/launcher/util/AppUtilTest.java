/*
 * Checks AppUtil's purchase flags against keys in the default shared preferences, and checks that
 * getIntentURI builds the same intent as the settings shortcut of the default workspace. Each test
 * starts from empty preferences, so nothing is unlocked until a test writes a key.
 */
package com.jallevia.launcher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void anUnpaidUserHasNoPremiumPart() {
        assertFalse(AppUtil.isPrimeUser(context));
        assertFalse(AppUtil.isFeatureUnlock(context));
        assertFalse(AppUtil.isThemePrime(context));
        assertFalse(AppUtil.isPrimeAdRemove(context));
    }

    @Test
    public void aSingleProductUnlocksOnlyItsPartAndTheFullPurchaseUnlocksAll() {
        // "is_unlock_feature" alone unlocks only the feature part; theme and ad removal stay off
        // until "is_purchased" is set as well.
        prefs.edit().putBoolean("is_unlock_feature", true).commit();
        assertTrue(AppUtil.isFeatureUnlock(context));
        assertFalse(AppUtil.isThemePrime(context));
        assertFalse(AppUtil.isPrimeAdRemove(context));

        prefs.edit().putBoolean("is_purchased", true).commit();
        assertTrue(AppUtil.isPrimeUser(context));
        assertTrue(AppUtil.isThemePrime(context));
        assertTrue(AppUtil.isPrimeAdRemove(context));
    }

    @Test
    public void anEntryIntentEqualsTheShortcutTheDefaultWorkspaceWrites() throws Exception {
        // LauncherProvider.addUriShortcut builds "com.model.x.launcher" + "://launcher_setting".
        Intent fromWorkspace = Intent.parseUri("com.model.x.launcher://launcher_setting", 0);
        // The workspace shortcut carries FLAG_ACTIVITY_NEW_TASK, so the expected intent sets that
        // flag too.
        fromWorkspace.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Both intents are compared through toUri(0), because Intent has no value equality.
        assertEquals(fromWorkspace.toUri(0), AppUtil.getIntentURI("com.model.x.launcher", "launcher_setting").toUri(0));
    }
}
