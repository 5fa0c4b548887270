/*
 * Shows a swipeable list of card titles, each with an icon marking the card as hidden or shown,
 * and lets the user flip that state in place. The adapter and CardVisibilityToggleListener share
 * the visibilityStates list: binding reads it to pick the styling, and a tap on the icon rewrites
 * the entry at that position. Each position indexes both lists, so they must stay the same length.
 */
package com.example.search.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.ArrayList;

public class CardManagerAdapter extends SwipeMenuAdapter {
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Package-private so CardVisibilityToggleListener can read and rewrite entries; any state
     * longer than one character is rendered as hidden.
     */
    ArrayList<String> visibilityStates = new ArrayList<>();

    public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView signIcon;

        public CardViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.title = (TextView) view.findViewById(R.id.tv);
            this.signIcon = (ImageView) view.findViewById(R.id.search_item_sign);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public CardManagerAdapter(ArrayList<String> titles, ArrayList<String> visibilityStates) {
        this.titles = titles;
        this.visibilityStates = visibilityStates;
    }

    @Override
    public int getItemCount() {
        return this.titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup viewGroup, int i) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_manager_item, viewGroup, false);
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View view, int i) {
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        cardViewHolder.title.setText(this.titles.get(i));
        // Only the length is tested: a one-character state such as "3" shows as visible, while
        // "3|GONE" or any other longer string shows as hidden.
        if (this.visibilityStates.get(i).length() > 1) {
            cardViewHolder.title.setTextColor(Color.parseColor("#ffcccccc"));
            cardViewHolder.signIcon.setImageResource(R.drawable.item_hide);
        } else {
            cardViewHolder.title.setTextColor(Color.parseColor("#ff666666"));
            cardViewHolder.signIcon.setImageResource(R.drawable.item_display);
        }
        // A new listener is made on every bind, so it holds this bind's position and holder.
        cardViewHolder.signIcon.setOnClickListener(new CardVisibilityToggleListener(this, i, cardViewHolder));
    }
}
