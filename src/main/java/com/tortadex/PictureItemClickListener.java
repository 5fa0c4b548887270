/*
 * Handles a picture count option. A count other than -1 opens the image selector with that count
 * and the current picks, and returns false. A count of -1 just reapplies the effect.
 */
package com.tortadex;

import com.lanbetec.imageselector.ImageSelectorActivity;

class PictureItemClickListener implements PictureEffectAdapter.OnPictureItemClickListener {
    final PictureEffectSettingActivity activity;

    PictureItemClickListener(PictureEffectSettingActivity pictureEffectSettingActivity) {
        this.activity = pictureEffectSettingActivity;
    }

    @Override // com.tortadex.PictureEffectAdapter.OnPictureItemClickListener
    public boolean onPictureItemClick(PictureEffectAdapter.PictureEffectItem pictureEffectItem, String s, int i) {
        // The key is trimmed before parsing, so a padded key such as " 3" still parses.
        this.activity.pictureCount = Integer.parseInt(s.trim());
        if (this.activity.pictureCount != -1) {
            ImageSelectorActivity.startSelector(this.activity, 0, this.activity.pictureCount, this.activity.selectedImages);
            return false;
        }
        this.activity.applyEffect();
        return true;
    }
}
