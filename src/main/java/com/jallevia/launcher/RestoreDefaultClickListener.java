/*
 * Preference click handler that logs the click and shows a confirm and cancel dialog. The actual
 * restore happens only in RestoreDefaultConfirmClickListener.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Asks for confirmation before restoring default settings.
 */
class RestoreDefaultClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;

  RestoreDefaultClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    // The dialog is built on the settings activity and handed to the confirm listener, so that
    // listener can close the same dialog after restoring.
    MaterialDialog dialog = new MaterialDialog(this.setting);
    dialog.setTitle(R.string.restore_default_title);
    dialog.setMessage(R.string.restore_dialog_msg);
    // The restore work runs only from the confirm button's listener.
    dialog.setPositiveButton(R.string.confirm, new RestoreDefaultConfirmClickListener(this.setting, dialog));
    // A null listener for cancel just closes the dialog.
    dialog.setNegativeButton(R.string.cancel, null);
    dialog.show();
    // False leaves the click to default preference handling as well.
    return false;
  }
}
