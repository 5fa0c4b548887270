/*
 * Handles a change of the checked color in the drawer's color radio group. It maps the checked id
 * to a color index from 0 to 6, stores it in the static AppsCustomizeTabHost.COLOR_BAR_CHOSEN and
 * in SettingData, and records the matching button's screen x in the static centerX. It then asks
 * the host's paged view to refresh its apps. When the current page is an
 * AppsCustomizeCellLayoutNVertical, it also moves that page's recycler view centre to centerX and
 * calls changingRadius. The constructor receives the host and the seven buttons, and each case
 * reads only its own button.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.model.x.launcher.R;
import com.jallevia.launcher.allapps.AllAppsRecyclerView;
import com.jallevia.launcher.setting.data.SettingData;

class AppsCustomizeTabHostClosure5 implements RadioGroup.OnCheckedChangeListener {
    final AppsCustomizeTabHost this$0;
    final Button val$all;
    final RadioButton val$black;
    final RadioButton val$blue;
    final RadioButton val$green;
    final RadioButton val$purple;
    final RadioButton val$red;
    final RadioButton val$yellow;

    AppsCustomizeTabHostClosure5(AppsCustomizeTabHost host, Button val$all, RadioButton val$red, RadioButton val$yellow, RadioButton val$green, RadioButton val$blue, RadioButton val$purple, RadioButton val$black) {
        this.this$0 = host;
        this.val$all = val$all;
        this.val$red = val$red;
        this.val$yellow = val$yellow;
        this.val$green = val$green;
        this.val$blue = val$blue;
        this.val$purple = val$purple;
        this.val$black = val$black;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int[] position;
        switch (checkedId) {
            case R.id.color_all:
                // Index 0 is the all-colors button; red through black follow as 1 to 6, in the
                // order of the cases below.
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 0;
                position = new int[2];
                // getLocationOnScreen fills position with the button's left edge and top in screen
                // pixels; only the x value is stored in centerX.
                this.val$all.getLocationOnScreen(position);
                AppsCustomizeTabHost.centerX = position[0];
                int y = position[1];
                break;
            case R.id.color_red:
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 1;
                position = new int[2];
                this.val$red.getLocationOnScreen(position);
                AppsCustomizeTabHost.centerX = position[0];
                y = position[1];
                break;
            case R.id.color_yellow:
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 2;
                position = new int[2];
                this.val$yellow.getLocationOnScreen(position);
                AppsCustomizeTabHost.centerX = position[0];
                y = position[1];
                break;
            case R.id.color_green:
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 3;
                position = new int[2];
                this.val$green.getLocationOnScreen(position);
                AppsCustomizeTabHost.centerX = position[0];
                y = position[1];
                break;
            case R.id.color_blue:
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 4;
                position = new int[2];
                this.val$blue.getLocationOnScreen(position);
                AppsCustomizeTabHost.centerX = position[0];
                y = position[1];
                break;
            case R.id.color_purple:
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 5;
                position = new int[2];
                this.val$purple.getLocationOnScreen(position);
                AppsCustomizeTabHost.centerX = position[0];
                y = position[1];
                break;
            case R.id.color_black:
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 6;
                position = new int[2];
                this.val$black.getLocationOnScreen(position);
                AppsCustomizeTabHost.centerX = position[0];
                y = position[1];
                break;
            // An unknown id falls back to index 0 and leaves centerX at whatever the last handled
            // click stored.
            default:
                AppsCustomizeTabHost.COLOR_BAR_CHOSEN = 0;
                break;
        }
        // The index is stored under the same 0 to 6 numbering as the static field, so both agree
        // after every change.
        SettingData.setColorChosen(this.this$0.getContext(), AppsCustomizeTabHost.COLOR_BAR_CHOSEN);
        this.this$0.mAppsCustomizePane.refreshAppsView();
        // Only the page at mCurrentPage is recentred, and only when it is an
        // AppsCustomizeCellLayoutNVertical; other page types get only the refresh above.
        View pageContent = this.this$0.mAppsCustomizePane.getPageAt(this.this$0.mAppsCustomizePane.mCurrentPage);
        if (pageContent instanceof AppsCustomizeCellLayoutNVertical) {
            AllAppsRecyclerView gridView = ((AppsCustomizeCellLayoutNVertical) pageContent).getAppsCustomizeVerticalContainer();
            // The centre is the clicked button's left edge, so a button at screen x 240 gives
            // centerX 240; changingRadius then runs on the same view.
            gridView.setCenterLocation(AppsCustomizeTabHost.centerX, false);
            gridView.changingRadius();
        }
        return;
    }
}
