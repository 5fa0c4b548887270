/*
 * Runs when Apply is tapped in the mode detail dialog. It applies the mode held in the dialog's
 * static fields and stores its id as the selected mode. It then broadcasts the mode name to
 * ModeListFragment, which reloads its list and shows a toast, and closes the dialog.
 */
package app.solrilor;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import Utils.PrefsUtil;
import com.calvetec.util.ToastHelper;

class ApplyClickListener implements View.OnClickListener {
  final ModeDetailDialog fragment;

  ApplyClickListener(ModeDetailDialog fragment) {
	this.fragment = fragment;
  }

  public void onClick(View v) {
	ToastHelper.applyMode(fragment.getActivity(), ModeDetailDialog.mode);
	PrefsUtil.saveSelectedMode(PrefsUtil.getBatteryPrefs(fragment.getActivity()).edit(), ModeDetailDialog.modeId);
	// tell the mode list which mode was applied
	Intent intent = new Intent("apply_mode_broadcast");
	intent.putExtra("extra_mode_name", ModeDetailDialog.modeName);
	LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
	fragment.getDialog().dismiss();
  }
}
