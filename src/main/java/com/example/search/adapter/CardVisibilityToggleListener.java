/*
 * Toggles one card between shown and hidden when its icon is tapped, restyling the row at once and
 * writing the new state back into the adapter's shared visibilityStates list.
 */
package com.example.search.adapter;

import android.graphics.Color;
import android.view.View;

import com.model.x.launcher.R;

import java.util.ArrayList;

class CardVisibilityToggleListener implements View.OnClickListener {
    final CardManagerAdapter adapter;
    /**
     * Position captured when the row was bound; it is not re-read on click.
     */
    final int position;
    final CardManagerAdapter.CardViewHolder holder;

    CardVisibilityToggleListener(CardManagerAdapter cardManagerAdapter, int i, CardManagerAdapter.CardViewHolder cardViewHolder) {
        this.adapter = cardManagerAdapter;
        this.position = i;
        this.holder = cardViewHolder;
    }

    @Override
    public void onClick(View view) {
        // A "|GONE" suffix marks a hidden card
        if (((String) this.adapter.visibilityStates.get(this.position)).length() > 1) {
            this.holder.title.setTextColor(Color.parseColor("#ff666666"));
            this.holder.signIcon.setImageResource(R.drawable.item_display);
            // Keeps only the text before the first "|", so "3|GONE" becomes "3" and the row reads
            // as visible on its next bind.
            this.adapter.visibilityStates.set(this.position, ((String) this.adapter.visibilityStates.get(this.position)).split("\\|")[0]);
            return;
        }
        this.holder.title.setTextColor(Color.parseColor("#ffcccccc"));
        this.holder.signIcon.setImageResource(R.drawable.item_hide);
        CardManagerAdapter cardManagerAdapter = this.adapter;
        ArrayList<String> states = cardManagerAdapter.visibilityStates;
        int i = this.position;
        states.set(i, ((String) cardManagerAdapter.visibilityStates.get(i)) + "|GONE");
    }
}
