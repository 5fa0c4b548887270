/*
 * Forwards each check-state change of a compound button to the owning EditInfoActivity.
 */
package com.jallevia.launcher;

import android.widget.CompoundButton;

class EditInfoActivity$4 implements CompoundButton.OnCheckedChangeListener {

	final EditInfoActivity this$0;

	EditInfoActivity$4(EditInfoActivity editinfoactivity) {
		this$0 = editinfoactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// Only the new flag is passed on; the button is not.
		EditInfoActivity._access$500(this$0, flag);
	}
}
