/*
 * Runs when the ripple on a mode card finishes. Unless the click is suppressed or blocked, it
 * copies the card's mode into ModeDetailDialog's static fields and shows the shared dialog with
 * the owner fragment as its target.
 */
package app.solrilor;

import app.model.Mode;
import com.calvetec.util.ToastHelper;
import com.andexert.library.RippleView;

class ModeItemClickListener implements RippleView.OnRippleCompleteListener {
  final ModeListFragment.ModeAdapter adapter;
  final Mode mode;

  ModeItemClickListener(ModeListFragment.ModeAdapter adapter, Mode mode) {
	this.adapter = adapter;
	this.mode = mode;
  }

  @Override
  public void onComplete(RippleView view) {
	// Only the custom mode card, id -1004, consumes the flag that EditClickListener set, so
	// tapping its edit button opens the editor without also opening this dialog.
	if (adapter.owner.suppressClick && mode.getId() == -1004) {
	  // the edit button of this card was tapped, so skip this click once
	  adapter.owner.suppressClick = false;
	  return;
	}
	if (ToastHelper.isBlocked(adapter.owner.getActivity()))
	  return;
	ModeDetailDialog dialog = ModeDetailDialog.getInstance();
	ModeDetailDialog.modeName = mode.getModeName();
	ModeDetailDialog.mode = mode.getContent();
	ModeDetailDialog.modeId = mode.getId();
	// The mode id doubles as the target request code.
	dialog.setTargetFragment(adapter.owner, mode.getId());
	dialog.show(adapter.owner.getFragmentManager(), "");
  }
}
