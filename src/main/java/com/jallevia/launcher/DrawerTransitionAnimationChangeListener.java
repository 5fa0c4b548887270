/*
 * Runs when the drawer transition animation changes. It logs the change, checks or clears the
 * pages-as-cards box, and sets the label color, skipping either preference when it is null.
 * setChecked does not call the checkbox's click listener, so this and
 * DrawerPagesAsCardsClickListener do not call each other.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

/**
 * Keeps the "pages as cards" checkbox and the drawer label color in step with the transition
 * animation.
 */
class DrawerTransitionAnimationChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;

    DrawerTransitionAnimationChangeListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        LauncherSetting.GAOnPreferenceChange(preference, newValue);
        // "Circle" means card pages with black labels. Any other value means no cards and white
        // labels.
        boolean isShowPagesCard = TextUtils.equals((CharSequence) newValue, "Circle");
        if (this.launcherSetting.pref_drawer_show_pages_as_cards != null) {
            this.launcherSetting.pref_drawer_show_pages_as_cards.setChecked(isShowPagesCard);
        }
        if (this.launcherSetting.pref_drawer_icon_label_color != null) {
            this.launcherSetting.pref_drawer_icon_label_color.setColor(this.launcherSetting.getResources().getColor(isShowPagesCard ? android.R.color.black : android.R.color.white));
        }
        // Returning true lets the list preference store the new value.
        return true;
    }
}
