/*
 * Click handler for the super-folder intro dialog in edit mode. It writes
 * KEY_EVER_INTRO_SUPER_FOLDER as true into the launcher's default preference file and dismisses
 * the dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

import common.prefs.store.PreferenceAccessor;

class SuperFolderIntroClickListener implements View.OnClickListener {

	/**
	 * The edit-mode view whose launcher supplies the preference context.
	 */
	final EditModePagedView this$0;
	final MaterialDialog val$dialog;

	SuperFolderIntroClickListener(EditModePagedView editmodepagedview, MaterialDialog materialdialog) {
		this$0 = editmodepagedview;
		val$dialog = materialdialog;
	}

	@Override
	public void onClick(View view) {
		PreferenceAccessor preferenceaccessor = PreferenceAccessor.getInstance(this$0.mLauncher);
		String s = PreferenceAccessor.getDefaultPrefName(this$0.mLauncher);
		// Sets the flag that records the super-folder intro as seen, then closes the dialog.
		preferenceaccessor.putBoolean(s, "KEY_EVER_INTRO_SUPER_FOLDER", true);
		val$dialog.dismiss();
	}
}
