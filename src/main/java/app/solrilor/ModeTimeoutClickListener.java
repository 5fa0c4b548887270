/*
 * Handles a pick in showTimeoutDialog's single-choice list: it shows the label, stores the
 * matching ScreenTimeout on editMode's setting and closes the dialog.
 */
package app.solrilor;

import android.content.DialogInterface;

import app.model.ModeSetting;

class ModeTimeoutClickListener
implements DialogInterface.OnClickListener {
    final ModeEditFragment fragment;
    final String[] labels;

    ModeTimeoutClickListener(ModeEditFragment modeEditFragment, String[] labels) {
        this.fragment = modeEditFragment;
        this.labels = labels;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which indexes both labels and ScreenTimeout.values(). They line up because
        // showTimeoutDialog built labels in enum order.
        String label = this.labels[which];
        this.fragment.timeoutText.setText(label);
        this.fragment.editMode.getContent().setScreenTimeout(ModeSetting.ScreenTimeout.values()[which]);
        dialogInterface.dismiss();
    }
}
