package com.jallevia.launcher;

import android.view.View;

class EditInfoActivity$1 implements View.OnClickListener {

	final EditInfoActivity this$0;

	EditInfoActivity$1(EditInfoActivity editinfoactivity) {
		this$0 = editinfoactivity;
	}

	@Override
	public void onClick(View view) {
		// Closing the edit screen without saving.
		this$0.finish();
	}
}
