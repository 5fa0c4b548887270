/*
 * Passes a row's checkbox toggle to the adapter's listener, cast to DeepSaverFragment, and then
 * stores the new state in checkedStates at the holder's current position.
 */
package app.adapter;

import android.widget.CompoundButton;

import app.solrilor.DeepSaverFragment;

class AppCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AppAdapter adapter;

    final AppAdapter.AppViewHolder holder;

    AppCheckChangeListener(AppAdapter adapter, AppAdapter.AppViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos = holder.getPosition();
        if (adapter.listener != null) {
            ((DeepSaverFragment)adapter.listener).onSelectionChanged(holder.itemView, pos, isChecked);
            // The state is stored only when a listener is set, so without one a later rebind shows
            // the earlier value.
            adapter.checkedStates.put(pos, isChecked);
        }
    }
}
