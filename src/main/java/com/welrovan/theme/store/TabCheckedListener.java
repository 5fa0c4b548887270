/*
 * Maps the checked bottom radio button's id to a tab tag, switches the tab host to that tag and
 * copies the button's label to the toolbar.
 */
package com.welrovan.theme.store;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.model.x.launcher.R;

/**
 * Switches the store's tab host to the tab of the checked bottom button and shows its label as
 * the title.
 */
class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final KKStoreTabHostActivity activity;

    TabCheckedListener(KKStoreTabHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String tag;
        if (checkedId == R.id.theme_tab) {
            tag = "THEME";
        } else if (checkedId == R.id.wallpaper_tab) {
            tag = "WALLPAPER";
        } else if (checkedId == R.id.live_wallpaper_tab) {
            tag = "LIVE_WALLPAPER";
        } else if (checkedId == R.id.mine_tab) {
            tag = "MINE";
        } else {
            // Ids other than the four tab buttons leave both the tab and the title unchanged.
            return;
        }
        activity.tabHost.setCurrentTabByTag(tag);
        RadioButton button = (RadioButton) group.findViewById(checkedId);
        // The title is set only when the activity has a toolbar and the id resolves to a button in
        // this group.
        if (activity.toolbar != null && button != null) {
            activity.toolbar.setTitle(button.getText());
        }
    }
}
