/*
 * Applies a list selection to the settings activity: it records the item and its key and refreshes
 * the preview. For breath-light items it also loads the item's colors into the activity, the
 * renderer and the color views.
 */
package com.tortadex;

import com.tortadex.rgbLight.BreathLightItem;

class LiveEffectSelectListener implements LiveEffectAdapter.OnItemSelectedListener {
    final LiveEffectSettingActivity activity;

    LiveEffectSelectListener(LiveEffectSettingActivity liveEffectSettingActivity) {
        this.activity = liveEffectSettingActivity;
    }

    @Override // com.tortadex.LiveEffectAdapter.OnItemSelectedListener
    public void onItemSelected(LiveEffectItem liveEffectItem) {
        this.activity.selectedItem = liveEffectItem;
        this.activity.selectedKey = liveEffectItem.getKey();
        this.activity.updatePreview();
        if (this.activity.selectedItem instanceof BreathLightItem) {
            // Other item types leave breathColors as they were.
            this.activity.breathColors = ((BreathLightItem) this.activity.selectedItem).getColors();
            this.activity.effectView.getRenderer().setBreathColors(this.activity.breathColors);
            this.activity.updateColorViews(this.activity.breathColors);
        }
    }
}
