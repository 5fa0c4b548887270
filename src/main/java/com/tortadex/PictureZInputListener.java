/*
 * Parses the clicked option key as the picture size, refreshes the option views before reapplying
 * the effect, and returns true so the adapter marks the option selected.
 */
package com.tortadex;

class PictureZInputListener implements PictureEffectAdapter.OnPictureItemClickListener {
    final PictureEffectSettingActivity activity;

    PictureZInputListener(PictureEffectSettingActivity pictureEffectSettingActivity) {
        this.activity = pictureEffectSettingActivity;
    }

    @Override // com.tortadex.PictureEffectAdapter.OnPictureItemClickListener
    public boolean onPictureItemClick(PictureEffectAdapter.PictureEffectItem pictureEffectItem, String s, int i) {
        this.activity.pictureSize = Integer.parseInt(s);
        this.activity.updateOptionViews();
        this.activity.applyEffect();
        return true;
    }
}
