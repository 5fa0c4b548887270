/*
 * Item-click listener that keeps its owning EditInfoActivity in this$0.
 */
package com.jallevia.launcher;

class EditInfoActivity$2 implements EditInfoActivity.OnItemClickListener {

	final EditInfoActivity this$0;

	EditInfoActivity$2(EditInfoActivity editinfoactivity) {
		this$0 = editinfoactivity;
	}

}
