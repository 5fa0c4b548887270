/*
 * Handles a pick in showBrightnessDialog's single-choice list: it shows the label, stores the
 * matching ScreenBrightness on editMode's setting and closes the dialog.
 */
package app.solrilor;

import android.content.DialogInterface;

import app.model.ModeSetting;

class ModeBrightnessClickListener
implements DialogInterface.OnClickListener {
    final ModeEditFragment fragment;
    final String[] labels;

    ModeBrightnessClickListener(ModeEditFragment modeEditFragment, String[] labels) {
        this.fragment = modeEditFragment;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which indexes both labels and ScreenBrightness.values(). They line up because
        // showBrightnessDialog built labels in enum order.
        String label = this.labels[which];
        this.fragment.brightnessText.setText(label);
        this.fragment.editMode.getContent().setScreenBrightness(ModeSetting.ScreenBrightness.values()[which]);
        dialogInterface.dismiss();
    }
}
