/*
 * Confirms the backup dialog: an empty title is refused with a toast and the dialog stays open;
 * otherwise BackupUtil backs the data up under the typed title, and a failure shows an error toast
 * and deletes the folder of that title under the base backup path.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.util.FileUtil;

/**
 * Confirm handler for the backup dialog. It checks that the title is not empty and then backs up
 * under that name.
 */
final class BackupConfirmClickListener implements View.OnClickListener {
    /**
     * The title is read from this field on each click, so whatever is typed at that moment names
     * the backup.
     */
    final EditText backupTitle;
    final Context context;
    final MaterialDialog dialog;
    
    BackupConfirmClickListener(final EditText backupTitle, final Context context, final MaterialDialog dialog) {
        this.backupTitle = backupTitle;
        this.context = context;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        // Concatenating with "" turns a null getText() into the string "null", which is not empty.
        if (TextUtils.isEmpty("" + this.backupTitle.getText())) {
            Toast.makeText(this.context, this.context.getString(R.string.pref_file_name_not_none), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Any exception from the backup, not only an I/O one, is caught here and never reaches
            // the click dispatch.
            BackupUtil.backupData(this.context, "" + this.backupTitle.getText());
        }
        catch (Exception ex) {
            Toast.makeText(this.context, this.context.getString(R.string.pref_error), Toast.LENGTH_SHORT).show();
            // If the backup fails, the partly written directory with that name is removed.
            FileUtil.deleteFolder(FileUtil.getBaseBackupPath() + "/" + this.backupTitle.getText());
        }
        // The dialog is dismissed after both success and failure, but not when the title is empty.
        this.dialog.dismiss();
    }
}
