/*
 * Parses the clicked option key as the picture density, then refreshes the option views and
 * reapplies the effect.
 */
package com.tortadex;

class PictureAInputListener implements PictureEffectAdapter.OnPictureItemClickListener {
    final PictureEffectSettingActivity activity;

    PictureAInputListener(PictureEffectSettingActivity pictureEffectSettingActivity) {
        this.activity = pictureEffectSettingActivity;
    }

    @Override // com.tortadex.PictureEffectAdapter.OnPictureItemClickListener
    public boolean onPictureItemClick(PictureEffectAdapter.PictureEffectItem pictureEffectItem, String s, int i) {
        this.activity.pictureDensity = Integer.parseInt(s);
        this.activity.updateOptionViews();
        this.activity.applyEffect();
        // Returning true lets the adapter mark this option as selected.
        return true;
    }
}
