/*
 * Lists picture effect options, each with an icon, a title, an optional subtitle and a check mark
 * on the option whose key matches the selected key. All row clicks reach one onClick, which finds
 * the item from the position tag set during binding and passes the item, its key and its index to
 * the click listener. The selection moves only when the listener returns true, so a listener can
 * refuse or defer a choice. setSelectedKey lets the owner move the selection directly.
 */
package com.tortadex;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.ArrayList;

public class PictureEffectAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * The key is what the click listener receives, and the listeners in this package parse it as
     * an integer.
     */
    public static class PictureEffectItem {
        /**
         * Both positions start at -1 until set.
         */
        private int defaultPosition;
        private boolean hasSubtitle;
        private int iconResource;
        private String key;
        private int selectedPosition;
        private String subtitle;
        private String title;

        /**
         * This form has no subtitle, so the subtitle view is hidden when the row is bound.
         */
        public PictureEffectItem(int iconResource, String title, String key) {
            this.selectedPosition = -1;
            this.defaultPosition = -1;
            this.subtitle = "";
            this.iconResource = iconResource;
            this.title = title;
            this.key = key;
            this.hasSubtitle = false;
        }

        /**
         * This form always shows the subtitle view, whatever subtitle text is given.
         */
        public PictureEffectItem(int iconResource, String title, String key, String subtitle) {
            this.selectedPosition = -1;
            this.defaultPosition = -1;
            this.subtitle = "";
            this.iconResource = iconResource;
            this.title = title;
            this.key = key;
            this.hasSubtitle = true;
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return this.subtitle;
        }

        public int getIconResource() {
            return this.iconResource;
        }

        public int getSelectedPosition() {
            return this.selectedPosition;
        }

        public String getTitle() {
            return this.title;
        }

        public int getDefaultPosition() {
            return this.defaultPosition;
        }

        public String getKey() {
            return this.key;
        }

        public boolean hasSubtitle() {
            return this.hasSubtitle;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public void setDefaultPosition(int defaultPosition) {
            this.defaultPosition = defaultPosition;
        }
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {
        private View clickArea;
        private ImageView iconView;
        private ImageView selectIcon;
        private TextView subtitleView;
        private TextView titleView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.iv_item);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_item);
            this.clickArea = itemView.findViewById(R.id.fl_item);
            this.subtitleView = (TextView) itemView.findViewById(R.id.text_custom);
            this.clickArea.setOnClickListener(PictureEffectAdapter.this);
        }
    }

    public interface OnPictureItemClickListener {
        boolean onPictureItemClick(PictureEffectItem pictureEffectItem, String str, int i);
    }

    /**
     * Optional; without a listener, a click never changes the selection.
     */
    private OnPictureItemClickListener clickListener;
    private String selectedKey;
    private ArrayList<PictureEffectItem> items;

    public PictureEffectAdapter(ArrayList<PictureEffectItem> items, String selectedKey) {
        this.items = items;
        this.selectedKey = selectedKey;
    }

    public void setClickListener(OnPictureItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Rebinds the rows only when the key changes; equal keys, including two nulls, change nothing.
     */
    public void setSelectedKey(String key) {
        if (!TextUtils.equals(this.selectedKey, key)) {
            this.selectedKey = key;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PictureViewHolder pictureHolder = (PictureViewHolder) holder;
        PictureEffectItem item = (PictureEffectItem) this.items.get(position);
        pictureHolder.iconView.setImageResource(item.getIconResource());
        pictureHolder.titleView.setText(item.getTitle());
        // 0 and 8 are View.VISIBLE and View.GONE.
        if (TextUtils.equals(this.selectedKey, item.getKey())) {
            pictureHolder.selectIcon.setVisibility(0);
        } else {
            pictureHolder.selectIcon.setVisibility(8);
        }
        // Visibility is set in both branches because a recycled row may carry the previous row's
        // state.
        if (item.hasSubtitle()) {
            pictureHolder.subtitleView.setVisibility(0);
            pictureHolder.subtitleView.setText(item.getSubtitle());
        } else {
            pictureHolder.subtitleView.setVisibility(8);
        }
        // onClick uses the position stored here to look up the item.
        pictureHolder.clickArea.setTag(Integer.valueOf(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_item) {
            int index = ((Integer) v.getTag()).intValue();
            PictureEffectItem item = (PictureEffectItem) this.items.get(index);
            String key = item.getKey();
            // The listener's result decides the selection: true moves the check mark and false
            // leaves it, as when the count listener opens the image selector instead.
            if (this.clickListener != null && this.clickListener.onPictureItemClick(item, key, index)) {
                this.selectedKey = key;
                // Unlike setSelectedKey, this rebinds the rows even when the same option is
                // clicked again.
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_effect_adapter_item, parent, false));
    }
}
