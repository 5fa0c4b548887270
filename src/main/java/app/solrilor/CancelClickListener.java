/*
 * Closes the mode detail dialog without applying anything when its Cancel view is clicked.
 */
package app.solrilor;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ModeDetailDialog fragment;

	CancelClickListener(ModeDetailDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getDialog().dismiss();
	}
}
