/*
 * On click, has the host fragment open the app settings through its static helper, then closes the
 * dialog.
 */
package app.solrilor;

import android.app.Dialog;
import android.view.View;

class ExtendEnableListener implements View.OnClickListener {
  final DeepSaverFragment host;
  final Dialog dialog;

  ExtendEnableListener(DeepSaverFragment host, Dialog dialog) {
	this.host = host;
	this.dialog = dialog;
  }

  public void onClick(View v) {
	DeepSaverFragment.launchAppSettings(host);
	dialog.dismiss();
  }
}
