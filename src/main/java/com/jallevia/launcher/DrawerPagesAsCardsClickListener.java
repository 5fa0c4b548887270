/*
 * Runs on a click of the pages-as-cards checkbox. It sets the transition animation and the drawer
 * label color from the checkbox's new state, and skips either target when it is null. It is the
 * mirror of DrawerTransitionAnimationChangeListener, which sets this checkbox from the animation.
 */
package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Runs after the checkbox toggles and mirrors the "Circle" pairing in the other direction.
 */
class DrawerPagesAsCardsClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    DrawerPagesAsCardsClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        // ListPreference.setValue does not call the change listener, so
        // DrawerTransitionAnimationChangeListener is not triggered back and the pair does not
        // loop.
        if (this.launcherSetting.pref_drawer_transition_animation != null) {
            // Checked means "Circle". Unchecked means "Zoom" rather than restoring any earlier
            // animation.
            this.launcherSetting.pref_drawer_transition_animation.setValue(this.launcherSetting.pref_drawer_show_pages_as_cards.isChecked() ? "Circle" : "Zoom");
        }
        if (this.launcherSetting.pref_drawer_icon_label_color != null) {
            // Black labels go with cards and white labels without. pref_drawer_show_pages_as_cards
            // is assumed non-null here.
            this.launcherSetting.pref_drawer_icon_label_color.setColor(this.launcherSetting.getResources().getColor(this.launcherSetting.pref_drawer_show_pages_as_cards.isChecked() ? android.R.color.black : android.R.color.white));
        }
        // False leaves the preference's default click handling in place.
        return false;
    }
}
