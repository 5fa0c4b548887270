/*
 * Binds a list of NewsItem entries into a RecyclerView of site tiles, each with a capitalized
 * title and an icon loaded by Picasso from the item's image URL. Clicks go through
 * TopSitesClickListener to the OnItemClickListener registered with setOnItemClickListener. That
 * listener must be set before rows are bound for it to take effect on them.
 */
package com.example.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.NewsItem;
import com.model.x.launcher.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class TopSitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<NewsItem> items;

    class TopSitesViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;

        public TopSitesViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.top_sites_icon);
            this.title = (TextView) itemView.findViewById(R.id.top_sites_title);
        }
    }

    /**
     * Receives the tapped row's view and adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    OnItemClickListener clickListener;

    public TopSitesAdapter(Context context, List<NewsItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only swaps the list reference; nothing here triggers a redraw.
     */
    public void setItems(List<NewsItem> items) {
        this.items=items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        TopSitesViewHolder holder = (TopSitesViewHolder) vh;
        String _title = this.items.get(i).getTitle();
        // A title of exactly "cnn" becomes "CNN"; other titles get only their first letter raised,
        // so "bbc news" becomes "Bbc news".
        if (_title.equals("cnn")) {
            _title = _title.toUpperCase();
            
        } else {
            try {
                // An empty title makes substring(0, 1) throw, and the catch leaves the title
                // empty.
                _title = _title.substring(0, 1).toUpperCase() + _title.substring(1);
            } catch (Exception e) {
            }
        }
        holder.title.setText(_title);
        // load the site icon, showing the background drawable as placeholder and on error
        RequestCreator load = Picasso.with(this.context).load(this.items.get(i).getImageUrl());
        load.placeholder(R.drawable.top_sites_bg);
        load.error(R.drawable.top_sites_bg);
        // With a null callback, load success or failure is not reported back here.
        load.into(holder.icon, null);
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (this.clickListener != null) {
            holder.itemView.setOnClickListener(new TopSitesClickListener(this, holder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int i) {
        return new TopSitesViewHolder(LayoutInflater.from(this.context).inflate(R.layout.top_sites_item, vg, false));
    }


}
