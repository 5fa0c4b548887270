package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Part of the recyclerview-swipe stand-in (recyclerview-swipe 1.1.4 is served, but built on the
 * old support library): an adapter that makes each row's content view, then its view holder.
 */
public abstract class SwipeMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
    }
}
