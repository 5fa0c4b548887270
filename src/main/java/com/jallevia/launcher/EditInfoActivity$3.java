package com.jallevia.launcher;

import android.widget.CompoundButton;

class EditInfoActivity$3 implements CompoundButton.OnCheckedChangeListener {

	final EditInfoActivity this$0;

	EditInfoActivity$3(EditInfoActivity editinfoactivity) {
		this$0 = editinfoactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// Records the checkbox state only; it is read later when the edit screen applies changes.
		this$0.isApplyInDrawer = flag;
	}
}
