/*
 * Passes a completed ripple on a card to the adapter's listener, cast to CardFragment, along with
 * the ripple view and the holder's current position. Nothing happens when no listener is set.
 */
package app.adapter;

import com.andexert.library.RippleView;

import app.solrilor.CardFragment;

class CardClickListener implements RippleView.OnRippleCompleteListener {

    final CardAdapter adapter;

    final CardAdapter.CardViewHolder holder;

    CardClickListener(CardAdapter adapter, CardAdapter.CardViewHolder h) {
        this.adapter = adapter;
        this.holder = h;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int pos = holder.getPosition();
        if (adapter.listener != null) {
            ((CardFragment)adapter.listener).onItemClick(holder.ripple, pos);
        }
    }
}
