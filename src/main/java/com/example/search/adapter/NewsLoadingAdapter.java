/*
 * Shows a news list followed by one footer row that reports loading or the end of the list. Rows
 * are delegated to an inner NewsItemAdapter, which owns the data. This adapter adds one to the
 * inner count, gives the last position the footer view type, and sends the change notifications
 * after news is appended or replaced. The footer view is inflated once in the constructor and
 * reused, and the show and hide methods toggle its progress bar and texts directly.
 */
package com.example.search.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.HotSearchItem;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class NewsLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Bundle arguments;
    private Context context;
    private String currentTime;
    private View footerView;
    private LoadMoreListener listener;
    private NewsItemAdapter newsAdapter;
    private ProgressBar loadingBar;
    private TextView noMoreText;
    private TextView loadingText;

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    public interface LoadMoreListener {
    }

    public NewsLoadingAdapter(Context context, Bundle arguments, String currentTime) {
        this.context = context;
        this.arguments = arguments;
        this.currentTime = currentTime;
        ArrayList<HotSearchItem> items = new ArrayList<>();
        Bundle args = this.arguments;
        if (args != null) {
            // A null arguments bundle gives an empty country string.
            this.newsAdapter = new NewsItemAdapter(this.context, items, args.getString("country"), this.currentTime);
        } else {
            this.newsAdapter = new NewsItemAdapter(this.context, items, "", this.currentTime);
        }
        this.footerView = LayoutInflater.from(this.context).inflate(R.layout.status_view, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer spans the full width.
        this.footerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.loadingBar = (ProgressBar) this.footerView.findViewById(R.id.pb_loading);
        this.loadingText = (TextView) this.footerView.findViewById(R.id.tv_loading);
        this.noMoreText = (TextView) this.footerView.findViewById(R.id.tv_no_load);
    }

    public void appendNews(List<HotSearchItem> list) {
        // Example: with 10 items, appending 5 notifies positions 10 to 14 as inserted, and the
        // footer moves from position 10 to 15.
        int itemCount = this.newsAdapter.getItemCount();
        this.newsAdapter.appendNews(list);
        // The new rows are inserted at the old size, ahead of the footer.
        notifyItemRangeInserted(itemCount, this.newsAdapter.getItemCount() - itemCount);
    }

    public LoadMoreListener getListener() {
        return this.listener;
    }

    public void hideLoading() {
        // In these setVisibility calls, 8 is View.GONE and 0 is View.VISIBLE.
        this.loadingBar.setVisibility(8);
        this.loadingText.setVisibility(8);
    }

    public void hideNoMoreText() {
        this.noMoreText.setVisibility(8);
    }

    public void setListener(LoadMoreListener loadMoreListener) {
        this.listener = loadMoreListener;
    }

    public void replaceNews(List<HotSearchItem> list) {
        this.newsAdapter.replaceNews(list);
        notifyDataSetChanged();
    }

    public void showLoading() {
        this.loadingBar.setVisibility(0);
        this.loadingText.setVisibility(0);
    }

    @Override
    public int getItemCount() {
        return this.newsAdapter.getItemCount() + 1;
    }

    // The last position holds the loading footer (view type 1111)
    @Override
    public int getItemViewType(int i) {
        if (i == this.newsAdapter.getItemCount()) {
            return 1111;
        }
        if (this.newsAdapter != null) {
            return 0;
        }
        throw null;
    }

    public void showNoMoreText() {
        this.noMoreText.setVisibility(0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Positions below the inner count are news rows; the footer position goes on to the footer
        // branch.
        if (i >= 0 && i < this.newsAdapter.getItemCount()) {
            this.newsAdapter.onBindViewHolder((NewsItemAdapter.NewsViewHolder) viewHolder, i);
        }
        if (viewHolder.getItemViewType() != 1111) {
            return;
        }
        // A footer at position 0 means the list is empty, so the progress indicator is hidden;
        // otherwise it is shown. Every footer bind also hides the no-more text, so showNoMoreText
        // must be called after binding for that text to stay visible.
        if (i == 0) {
            this.loadingBar.setVisibility(8);
            this.loadingText.setVisibility(8);
        } else {
            this.loadingBar.setVisibility(0);
            this.loadingText.setVisibility(0);
        }
        hideNoMoreText();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1111) {
            // Every footer holder wraps the same footerView instance.
            return new FooterViewHolder(this.footerView);
        }
        NewsItemAdapter.NewsViewHolder newsViewHolder = this.newsAdapter.createNewsViewHolder(viewGroup);
        // The cast relies on the row having been inflated against the RecyclerView parent, which
        // gives it RecyclerView layout params; the top margin spaces the cards apart.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) newsViewHolder.itemView.getLayoutParams();
        layoutParams.topMargin = (int) viewGroup.getContext().getResources().getDimension(R.dimen.news_card_margin);
        newsViewHolder.itemView.setLayoutParams(layoutParams);
        return newsViewHolder;
    }
}
