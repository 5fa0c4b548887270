/*
 * Settings screen that maps desktop gestures to actions, with each gesture row opening an app
 * chooser keyed by the preference key. onCreate loads the preference XML, adjusts list padding and
 * night-mode colors, and attaches a chooser listener to each of the nine gesture preferences
 * found. Two swipe gestures are always open; the other seven depend on AppUtil.isFeatureUnlock,
 * which picks between setupPrimePreferenceClick and setupPrimePreferenceLayout for them and also
 * decides whether their summaries are filled in. Summaries are rebuilt in both onCreate and
 * onResume, so a choice made in the chooser shows when the user comes back. Analytics calls run on
 * launch, pause, resume and every preference tree click.
 */
package com.jallevia.launcher.setting.pref;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.gesture.AppChooserActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;

import app.util3.SizeFormatter;

/**
 * Holds the nine gesture preferences, filled by findPreference in onCreate, and the unlock flag
 * that gates seven of them.
 */
public class GestureAndButtonsPrefActivity extends BaseSettingActivity {
    private Preference pref_guesture_desktop_double_tap;
    private Preference pref_guesture_pinch_in;
    private Preference pref_guesture_pinch_out;
    private Preference pref_guesture_swipe_down;
    private Preference pref_guesture_swipe_up;
    private Preference pref_guesture_two_fingers_down;
    private Preference pref_guesture_two_fingers_rotate_ccw;
    private Preference pref_guesture_two_fingers_rotate_cw;
    private Preference pref_guesture_two_fingers_up;
    /**
     * Set once in onCreate, after the listeners are attached and before the first summary pass;
     * setAllGuestureSummary and onPreferenceTreeClick both read it.
     */
    private boolean isCharge = false;

    /**
     * Writes a summary for each gesture from its stored SettingData value, passing a key made of
     * the preference key plus "_string" and the default action names from resources. The seven
     * gated gestures are skipped while the feature is locked, so they keep whatever summary the
     * XML gives them. The null checks keep this harmless when a preference is absent from the XML
     * or after onDestroy has cleared the fields.
     */
    private void setAllGuestureSummary() {
        String[] defaultEntryNames = getResources().getStringArray(R.array.pref_guesture_action_entries);
        if (this.pref_guesture_swipe_down != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuestureSwipeDown(this), "pref_guesture_swipe_down_string", this.pref_guesture_swipe_down, defaultEntryNames);
        }
        if (this.pref_guesture_swipe_up != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuestureSwipeUp(this), "pref_guesture_swipe_up_string", this.pref_guesture_swipe_up, defaultEntryNames);
        }
        if (this.isCharge && this.pref_guesture_pinch_in != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuesturePinchIn(this), "pref_guesture_pinch_in_string", this.pref_guesture_pinch_in, defaultEntryNames);
        }
        if (this.isCharge && this.pref_guesture_pinch_out != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuesturePinchOut(this), "pref_guesture_pinch_out_string", this.pref_guesture_pinch_out, defaultEntryNames);
        }
        if (this.isCharge && this.pref_guesture_desktop_double_tap != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuestureDesktopDoubleTap(this), "pref_guesture_desktop_double_tap_string", this.pref_guesture_desktop_double_tap, defaultEntryNames);
        }
        if (this.isCharge && this.pref_guesture_two_fingers_up != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuestureTwoFingersUp(this), "pref_guesture_two_fingers_up_string", this.pref_guesture_two_fingers_up, defaultEntryNames);
        }
        if (this.isCharge && this.pref_guesture_two_fingers_down != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuestureTwoFingersDown(this), "pref_guesture_two_fingers_down_string", this.pref_guesture_two_fingers_down, defaultEntryNames);
        }
        if (this.isCharge && this.pref_guesture_two_fingers_rotate_ccw != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCCW(this), "pref_guesture_two_fingers_rotate_ccw_string", this.pref_guesture_two_fingers_rotate_ccw, defaultEntryNames);
        }
        if (this.isCharge && this.pref_guesture_two_fingers_rotate_cw != null) {
            LauncherSetting.setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCW(this), "pref_guesture_two_fingers_rotate_cw_string", this.pref_guesture_two_fingers_rotate_cw, defaultEntryNames);
        }
    }

    /**
     * Static entry point that starts this screen from any context and records an analytics event
     * naming it.
     */
    public static void startPrefActivity(Context context) {
        context.startActivity(new Intent(context, GestureAndButtonsPrefActivity.class));
        SizeFormatter.trackEventWithType(context, "StartPrefActivity", "GestureAndButtonsPrefActivity");
    }

    /**
     * Only delegates; the chooser's result becomes visible through the summary refresh in
     * onResume, which runs after this on return.
     */
    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_gesture_and_buttons);
        // Read once, so a night-mode change takes effect only when the screen is created again.
        boolean nightModelEnable = SettingData.getNightModeEnable(this);
        ListView listView = getListView();
        if (listView != null) {
            // Horizontal padding of both the list and its parent is set to zero, while the top and
            // bottom padding are kept as they were.
            listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            View parentView = (View) listView.getParent();
            if (parentView != null) {
                parentView.setPadding(0, parentView.getPaddingTop(), 0, parentView.getPaddingBottom());
            }
            if (nightModelEnable) {
                // In night mode the list gets a 1-pixel divider in the line color and the item
                // color as background.
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_line_color)));
                listView.setDividerHeight(1);
                listView.setBackgroundColor(ContextCompat.getColor(this, R.color.setting_item_color));
            }
        }
        this.pref_guesture_swipe_down = findPreference("pref_guesture_swipe_down");
        if (this.pref_guesture_swipe_down != null) {
            // Each gesture gets the same listener: log the click, then open the chooser for that
            // preference's key. Returning false leaves the click unhandled, so the framework still
            // calls onPreferenceTreeClick below.
            this.pref_guesture_swipe_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_swipe_up = findPreference("pref_guesture_swipe_up");
        if (this.pref_guesture_swipe_up != null) {
            this.pref_guesture_swipe_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_pinch_in = findPreference("pref_guesture_pinch_in");
        if (this.pref_guesture_pinch_in != null) {
            this.pref_guesture_pinch_in.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_pinch_out = findPreference("pref_guesture_pinch_out");
        if (this.pref_guesture_pinch_out != null) {
            this.pref_guesture_pinch_out.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_desktop_double_tap = findPreference("pref_guesture_desktop_double_tap");
        if (this.pref_guesture_desktop_double_tap != null) {
            this.pref_guesture_desktop_double_tap.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_two_fingers_up = findPreference("pref_guesture_two_fingers_up");
        if (this.pref_guesture_two_fingers_up != null) {
            this.pref_guesture_two_fingers_up.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_two_fingers_down = findPreference("pref_guesture_two_fingers_down");
        if (this.pref_guesture_two_fingers_down != null) {
            this.pref_guesture_two_fingers_down.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_two_fingers_rotate_ccw = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (this.pref_guesture_two_fingers_rotate_ccw != null) {
            this.pref_guesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        this.pref_guesture_two_fingers_rotate_cw = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (this.pref_guesture_two_fingers_rotate_cw != null) {
            this.pref_guesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    LauncherSetting.GAOnPreferenceClick(preference);
                    AppChooserActivity.showAppChooserAcivity(GestureAndButtonsPrefActivity.this, preference.getKey(), 0);
                    return false;
                }
            });
        }
        // Runs after all listeners are attached; locked gated preferences get
        // setupPrimePreferenceClick, unlocked ones get setupPrimePreferenceLayout.
        this.isCharge = AppUtil.isFeatureUnlock(this);
        if (!this.isCharge) {
            LauncherSetting.setupPrimePreferenceClick(this, this.pref_guesture_pinch_in);
            LauncherSetting.setupPrimePreferenceClick(this, this.pref_guesture_pinch_out);
            LauncherSetting.setupPrimePreferenceClick(this, this.pref_guesture_desktop_double_tap);
            LauncherSetting.setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_up);
            LauncherSetting.setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_down);
            LauncherSetting.setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_rotate_ccw);
            LauncherSetting.setupPrimePreferenceClick(this, this.pref_guesture_two_fingers_rotate_cw);
        } else {
            LauncherSetting.setupPrimePreferenceLayout(this.pref_guesture_pinch_in);
            LauncherSetting.setupPrimePreferenceLayout(this.pref_guesture_pinch_out);
            LauncherSetting.setupPrimePreferenceLayout(this.pref_guesture_desktop_double_tap);
            LauncherSetting.setupPrimePreferenceLayout(this.pref_guesture_two_fingers_up);
            LauncherSetting.setupPrimePreferenceLayout(this.pref_guesture_two_fingers_down);
            LauncherSetting.setupPrimePreferenceLayout(this.pref_guesture_two_fingers_rotate_ccw);
            LauncherSetting.setupPrimePreferenceLayout(this.pref_guesture_two_fingers_rotate_cw);
        }
        // Runs after isCharge is known, so the gated summaries are filled only when unlocked.
        setAllGuestureSummary();
    }

    /**
     * Clears the preference fields once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.pref_guesture_swipe_down = null;
        this.pref_guesture_swipe_up = null;
        this.pref_guesture_pinch_in = null;
        this.pref_guesture_pinch_out = null;
        this.pref_guesture_desktop_double_tap = null;
        this.pref_guesture_two_fingers_up = null;
        this.pref_guesture_two_fingers_down = null;
        this.pref_guesture_two_fingers_rotate_ccw = null;
        this.pref_guesture_two_fingers_rotate_cw = null;
    }

    /**
     * Home finishes the screen and returns false; e.g. the home id sets switchStatus false, skips
     * super and returns that false. Any other id keeps true and returns whatever super decides.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean switchStatus = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                switchStatus = false;
                break;
        }
        if (switchStatus) {
            return super.onOptionsItemSelected(item);
        }
        return switchStatus;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume in onResume for session tracking.
        MobclickAgent.onPause(this);
    }

    /**
     * Reached after a chooser listener returns false. Every click is logged, and a click on one of
     * the seven gated gestures also records a prime-feature event, but only when the feature is
     * unlocked.
     */
    @Override // android.preference.PreferenceActivity
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        LauncherSetting.GAOnPreferenceClickTree(preference);
        if (this.isCharge && (preference == this.pref_guesture_pinch_in || preference == this.pref_guesture_pinch_out || preference == this.pref_guesture_desktop_double_tap || preference == this.pref_guesture_two_fingers_up || preference == this.pref_guesture_two_fingers_down || preference == this.pref_guesture_two_fingers_rotate_ccw || preference == this.pref_guesture_two_fingers_rotate_cw)) {
            LauncherSetting.GAOnPrimeFeatureEnable(preference.getKey(), null, preference.getContext());
        }
        // Delegating keeps the framework's default handling, such as opening nested screens.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes summaries on every return, including from the app chooser, so new gesture
        // choices appear without recreating the screen.
        setAllGuestureSummary();
        MobclickAgent.onResume(this);
    }
}
