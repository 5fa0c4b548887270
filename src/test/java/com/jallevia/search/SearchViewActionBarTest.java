/*
 * Checks that a query typed into SearchViewActionBar's action-bar SearchView goes out as
 * ACTION_SEARCH to the applications global search provider, and that pausing the screen finishes
 * it. The platform search service is swapped by reflection for a proxy that answers only
 * getSearchablesInGlobalSearch. It returns one SearchableInfo read from a hand-written parcel, and
 * every other call returns null. The swap happens after create and before start, resume and
 * visible, so the activity's later search setup talks to the proxy.
 */
package com.jallevia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ISearchManager;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.SearchView;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchViewActionBarTest {
    private static final ComponentName APPS_SEARCH = new ComponentName("com.android.providers.applications",
            "com.android.providers.applications.ApplicationLauncher");

    /** The "applications" global search provider, as the platform's search service lists it. */
    private static SearchableInfo applicationsSearchable() {
        Parcel p = Parcel.obtain();
        // Values are written in the order SearchableInfo's parcel constructor reads them. One
        // missing or extra write shifts every later field.
        p.writeInt(0);
        ComponentName.writeToParcel(APPS_SEARCH, p);
        for (int i = 0; i < 10; i++) {
            p.writeInt(0); // hint, mode, icon, button, input type, ime, global, zero results, url, settings
        }
        p.writeString("applications");
        for (int i = 0; i < 4; i++) {
            p.writeString(null);
        }
        p.writeInt(0); // threshold
        p.writeInt(0); // action keys
        p.writeString(APPS_SEARCH.getPackageName());
        for (int i = 0; i < 5; i++) {
            p.writeInt(0); // voice
        }
        // Rewinds so createFromParcel starts reading at the first value written.
        p.setDataPosition(0);
        SearchableInfo info = SearchableInfo.CREATOR.createFromParcel(p);
        // The info has already been read, so the parcel can go back to the pool.
        p.recycle();
        return info;
    }

    @Test
    public void queryGoesToTheGlobalSearch() {
        ActivityController<SearchViewActionBar> controller = Robolectric.buildActivity(SearchViewActionBar.class).create();
        SearchViewActionBar activity = controller.get();
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo info = applicationsSearchable();
        // mService is what SearchManager forwards its calls to. The lambda returns null for every
        // other method, so only the global-search lookup gets an answer.
        ReflectionHelpers.setField(searchManager, "mService", Proxy.newProxyInstance(ISearchManager.class.getClassLoader(),
                new Class<?>[]{ISearchManager.class}, (proxy, method, args) ->
                        method.getName().equals("getSearchablesInGlobalSearch") ? Collections.singletonList(info) : null));
        controller.start().resume().visible();

        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView();
        // Passing true submits the query at once, which is expected to start the search activity.
        searchView.setQuery("weather", true);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("weather", search.getStringExtra(SearchManager.QUERY));
        // The component is the provider's own, which shows the search went to the global provider
        // that the proxy listed.
        assertEquals(APPS_SEARCH, search.getComponent());

        // Leaving the screen closes it.
        controller.pause();
        assertTrue(activity.isFinishing());
    }
}
