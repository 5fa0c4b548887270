/*
 * Click listener that only dismisses the dialog it was built with. The fragment argument is not
 * stored.
 */
package app.solrilor;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener
implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissClickListener(CleanJunkFragment cleanJunkFragment, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
