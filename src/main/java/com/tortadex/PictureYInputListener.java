/*
 * Parses the clicked option key as the picture speed, reapplies the effect at once and accepts the
 * selection without refreshing the option views.
 */
package com.tortadex;

class PictureYInputListener implements PictureEffectAdapter.OnPictureItemClickListener {
    final PictureEffectSettingActivity activity;

    PictureYInputListener(PictureEffectSettingActivity pictureEffectSettingActivity) {
        this.activity = pictureEffectSettingActivity;
    }

    @Override // com.tortadex.PictureEffectAdapter.OnPictureItemClickListener
    public boolean onPictureItemClick(PictureEffectAdapter.PictureEffectItem pictureEffectItem, String s, int i) {
        this.activity.pictureSpeed = Integer.parseInt(s);
        this.activity.applyEffect();
        return true;
    }
}
