/*
 * Opens the editor for the custom mode card and sets the owner's suppressClick flag, so the card's
 * own ripple click is skipped once.
 */
package app.solrilor;

import android.view.View;

import app.model.Mode;

class EditClickListener implements View.OnClickListener {
  final ModeListFragment.ModeAdapter adapter;
  final Mode mode;

  EditClickListener(ModeListFragment.ModeAdapter adapter, Mode mode) {
	this.adapter = adapter;
	this.mode = mode;
  }

  public void onClick(View v) {
	ModeListFragment.openEditor(adapter.owner, mode);
	adapter.owner.suppressClick = true;
  }
}
