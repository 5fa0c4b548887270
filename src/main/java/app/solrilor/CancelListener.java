/*
 * Dismisses the dialog it was given when its view is clicked, taking no other action.
 */
package app.solrilor;

import android.app.Dialog;
import android.view.View;

class CancelListener implements View.OnClickListener {
  final Dialog dialog;

  CancelListener(DeepSaverFragment host, Dialog dialog) {
	this.dialog = dialog;
  }

  public void onClick(View v) {
	dialog.dismiss();
  }
}
