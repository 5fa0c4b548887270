package com.jallevia.launcher;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import app.util2.MathUtils;

import java.util.ArrayList;

/**
 * Adapter for the apps not yet chosen; tapping a row's operation button adds that app to the
 * selection.
 */
public class MostUsedMoreListAdapter extends RecyclerView.Adapter {
    private boolean isDark = false;

    public interface updataControls {
    }

    ArrayList<AppInfo> searchInfos;
    ArrayList<AppInfo> selectInfos;
    updataControls mCallback;

    /**
     * Both lists are held by reference; selectInfos is read only for the maximum-count check when
     * a row is tapped.
     */
    public MostUsedMoreListAdapter(ArrayList<AppInfo> searchInfos, ArrayList<AppInfo> selectInfos, boolean isDark) {
        this.searchInfos = searchInfos;
        this.selectInfos = selectInfos;
        this.isDark = isDark;
    }

    @Override
    public int getItemCount() {
        return searchInfos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreListViewHolder(MathUtils.inflateView(parent, R.layout.controls_more_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MoreListViewHolder holder = (MoreListViewHolder) viewHolder;
        // Dark colours are never undone on rebind, so isDark must stay the same for the adapter's
        // life.
        if (isDark) {
            holder.mContent.setBackgroundColor(0xFF171717);
            holder.controlsTitle.setTextColor(Color.WHITE);
        }
        holder.controlsTitle.setText(searchInfos.get(position).title);
        holder.controlsPicture.setImageBitmap(searchInfos.get(position).iconBitmap);

        // The tag is set, but the click listener reads the holder's position, not the tag.
        holder.controlsOperation.setTag(searchInfos.get(position));
        // The holder is passed so the listener can read the row's current position when tapped,
        // not the one it had when bound.
        holder.controlsOperation.setOnClickListener(new MostUsedMoreListAdapter$1(this, holder));
    }

    public static class MoreListViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mContent;
        public TextView controlsTitle;
        public ImageView controlsOperation, controlsPicture;

        public MoreListViewHolder(View contentView) {
            super(contentView);
            controlsTitle = contentView.findViewById(R.id.controls_title);
            controlsOperation = contentView.findViewById(R.id.controls_operation);
            controlsPicture = contentView.findViewById(R.id.controls_picture);
            mContent = contentView.findViewById(R.id.view_content);
            contentView.getContext();
        }
    }
}
