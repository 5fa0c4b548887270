/*
 * Checks, under Robolectric, two things about PreferenceAccessor. Writes made under
 * getDefaultPrefName must land in the file that PreferenceManager's default preferences read. A
 * string set it returns must be a copy, stored only once it is put back and committed.
 */
package common.prefs.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferenceAccessorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void writesUnderTheDefaultNameReachTheFileSettingDataReads() {
        PreferenceAccessor accessor = PreferenceAccessor.getInstance(context);
        // No commit is called here, so both reads below expect the puts to reach the default
        // preferences at once.
        accessor.putInt(PreferenceAccessor.getDefaultPrefName(context), "pref_desktop_color_layer", 0x0C000000);
        accessor.putString(PreferenceAccessor.getDefaultPrefName(context), "pref_dock_height", "3");

        assertEquals(0x0C000000, PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_desktop_color_layer", 0));
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(context).getString("pref_dock_height", null));
    }

    @Test
    public void aStringSetIsACopyUntilItIsPutBack() {
        PreferenceAccessor accessor = PreferenceAccessor.getInstance(context);
        // With no stored value the accessor must give an empty set that can be changed, not null,
        // as the add and the isEmpty check below require.
        Set<String> ids = accessor.getStringSet("mutli_user_pref", "id_set");
        ids.add("7");
        // Still empty after the add, so the set returned earlier was not the stored one.
        assertTrue(accessor.getStringSet("mutli_user_pref", "id_set").isEmpty());

        accessor.putStringSet("mutli_user_pref", "id_set", ids);
        assertTrue(accessor.commit("mutli_user_pref"));
        assertTrue(context.getSharedPreferences("mutli_user_pref", 0).getStringSet("id_set", null).contains("7"));
    }
}
