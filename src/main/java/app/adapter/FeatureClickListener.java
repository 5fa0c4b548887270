/*
 * Passes a completed ripple on a feature cell to the adapter's listener, cast to
 * BatteryHomeFragment, along with the cell view and the holder's current position. FeatureAdapter
 * registers it only while a listener is set.
 */
package app.adapter;

import com.andexert.library.RippleView;

import app.solrilor.BatteryHomeFragment;

class FeatureClickListener implements RippleView.OnRippleCompleteListener {

    final FeatureAdapter adapter;

    final FeatureAdapter.FeatureViewHolder holder;

    FeatureClickListener(FeatureAdapter adapter, FeatureAdapter.FeatureViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int pos = holder.getPosition();
        ((BatteryHomeFragment)adapter.listener).onFeatureClick(holder.itemView, pos);
    }
}
