/*
 * Parses the clicked option key as the picture style and accepts the selection.
 */
package com.tortadex;

class PictureXInputListener implements PictureEffectAdapter.OnPictureItemClickListener {
    final PictureEffectSettingActivity activity;

    PictureXInputListener(PictureEffectSettingActivity pictureEffectSettingActivity) {
        this.activity = pictureEffectSettingActivity;
    }

    @Override // com.tortadex.PictureEffectAdapter.OnPictureItemClickListener
    public boolean onPictureItemClick(PictureEffectAdapter.PictureEffectItem pictureEffectItem, String s, int i) {
        // No views are refreshed and the effect is not reapplied here.
        this.activity.pictureStyle = Integer.parseInt(s);
        return true;
    }
}
