/*
 * Lists live effect items with an icon, a title and a check mark on the item whose key matches the
 * selected key. Every row's click area reaches the adapter's single onClick, which reads the row
 * index from the tag set at bind time. Clicking a different item moves the selection, rebinds the
 * list and tells the optional listener. A wave item needs storage permission first; without it,
 * the click only requests permission.
 */
package com.tortadex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.wave.WaveItem;
import com.model.x.launcher.R;

import Utils.PrefsUtil;

import java.util.ArrayList;

public class LiveEffectAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private OnItemSelectedListener itemListener;
    /**
     * May start as null, and then only an item whose key is also null shows as selected.
     */
    private String selectedKey;
    private ArrayList<LiveEffectItem> items;

    public interface OnItemSelectedListener {
        void onItemSelected(LiveEffectItem liveEffectItem);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private View clickArea;
        private ImageView itemIcon;
        private ImageView selectIcon;
        private TextView titleText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemIcon = (ImageView) itemView.findViewById(R.id.iv_item);
            this.selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_item);
            this.clickArea = itemView.findViewById(R.id.fl_item);
            // All rows share the adapter as their click listener, so onClick tells rows apart by
            // their tag.
            this.clickArea.setOnClickListener(LiveEffectAdapter.this);
        }
    }

    public LiveEffectAdapter(Context context, ArrayList<LiveEffectItem> items, String selectedKey) {
        this.context = context;
        this.selectedKey = selectedKey;
        this.items = items;
    }

    public void setItemSelectedListener(OnItemSelectedListener listener) {
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.itemIcon.setImageResource(((LiveEffectItem) this.items.get(position)).getIconRes());
        itemHolder.titleText.setText(((LiveEffectItem) this.items.get(position)).getTitle());
        // 0 and 8 are View.VISIBLE and View.GONE, so only the matching row shows the check mark.
        itemHolder.selectIcon.setVisibility(TextUtils.equals(this.selectedKey, ((LiveEffectItem) this.items.get(position)).getKey()) ? 0 : 8);
        // onClick reads this tag to find the item, and it is reset on every bind because views are
        // recycled.
        itemHolder.clickArea.setTag(Integer.valueOf(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_item) {
            int index = ((Integer) v.getTag()).intValue();
            LiveEffectItem item = (LiveEffectItem) this.items.get(index);
            // The context must be an Activity, because both permission calls cast it.
            if (!(item instanceof WaveItem) || PrefsUtil.hasStoragePermission((Activity) this.context)) {
                // Clicking the item that is already selected does nothing, so the listener fires
                // only on a real change.
                if (!TextUtils.equals(item.getKey(), this.selectedKey)) {
                    this.selectedKey = item.getKey();
                    notifyDataSetChanged();
                    if (this.itemListener != null) {
                        this.itemListener.onItemSelected(item);
                    }
                }
            } else {
                // Request code 111 tags the permission request. The selection is not changed here,
                // so the user must click again once permission is granted.
                PrefsUtil.requestStoragePermission((Activity) this.context, 111);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.libe_live_particle_item_vertical, parent, false));
    }
}
