/*
 * Opens the system accessibility settings screen from the host fragment with request code 1, so
 * the result comes back to that fragment, then dismisses the dialog.
 */
package app.solrilor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class EnableListener implements View.OnClickListener {
  final DeepSaverFragment host;
  final Dialog dialog;

  EnableListener(DeepSaverFragment host, Dialog dialog) {
	this.host = host;
	this.dialog = dialog;
  }

  public void onClick(View v) {
	Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
	host.startActivityForResult(intent, 1);
	dialog.dismiss();
  }
}
