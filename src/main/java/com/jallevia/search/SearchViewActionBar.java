/*
 * Shows a search field in the action bar that opens with the keyboard up and closes the activity
 * as soon as the user leaves it. onCreate sets the action bar layout and registers a screen-off
 * receiver. onCreateOptionsMenu then fetches the SearchView, points it at a searchable and forces
 * the keyboard open. Screen off, onPause and loss of window focus all end in
 * hideKeyboardAndFinish, and onDestroy unregisters the receiver. Analytics sessions open in
 * onResume and close in onPause.
 */
package com.jallevia.search;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchViewActionBar extends Activity implements SearchView.OnQueryTextListener {

    /**
     * Hides the keyboard for the search field, then finishes. searchView is only set in
     * onCreateOptionsMenu, so an earlier call throws inside the try, the catch swallows it and
     * finish is skipped.
     */
    protected void hideKeyboardAndFinish() {
        try {
            InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            finish();
        } catch (Exception e) {
        }
    }

    private SearchView searchView;
    /**
     * Registered in onCreate and unregistered in onDestroy, so turning the screen off closes the
     * search while the activity exists.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                hideKeyboardAndFinish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(null);
        // Has to come before setContentView, because window features can only be requested before
        // content is added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.searchview_actionbar);

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);

        final MenuItem item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();
        searchView.setIconifiedByDefault(false);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        // With no SearchManager the view gets no searchable info, and only the focus and keyboard
        // setup below runs.
        if (searchManager != null) {
            List<SearchableInfo> searchables = searchManager.getSearchablesInGlobalSearch();

            // Try to use the "applications" global search provider
            SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
            // Starts from this activity's own searchable info. The loop replaces it with the last
            // global searchable whose suggestion authority starts with "applications", and keeps
            // the fallback when none matches.
            for (SearchableInfo inf : searchables) {
                if (inf.getSuggestAuthority() != null
                        && inf.getSuggestAuthority().startsWith("applications")) {
                    info = inf;
                }
            }
            searchView.setSearchableInfo(info);
        }

        searchView.setFocusable(true);
        searchView.setFocusableInTouchMode(true);
        searchView.requestFocus();

        // Both calls force the keyboard open for the focused field so typing can start at once.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchView, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.RESULT_SHOWN);

        searchView.setQueryRefinementEnabled(true);
        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu);

        return true;
    }

    @Override
    protected void onDestroy() {
        if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Leaving the activity by any route closes it, so it is never resumed from the back stack.
        hideKeyboardAndFinish();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Returning false in both callbacks leaves the SearchView to its default handling, such as
        // sending a submitted query through its searchable info.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only a loss of focus acts here, for example when another window takes focus, and it
        // closes the search.
        if (!hasFocus) {
            hideKeyboardAndFinish();
        }
    }
}
