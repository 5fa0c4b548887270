/*
 * Binds a list of tiles that it shares by reference with its owner into rows of icon, label, and
 * action button. The included flag, fixed per adapter, picks the remove or add icon and whether
 * the drag handle shows. A click on the action button reports the row's tile and this flag to the
 * listener. The listener changes the lists and then tells the adapters.
 */
package settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.model.LauncherAppInfo;
import com.model.x.launcher.R;

import java.util.List;

/**
 * Rows of the control center's tile editor: the included tiles, which have a handle to drag them
 * into order and a button to take them out, or the other tiles, with a button to add them.
 */
public class ControlsAdapter extends RecyclerView.Adapter<ControlsAdapter.ControlCenterViewHolder> {

    /**
     * The included argument is the adapter's own flag, meaning the list the tile was in when
     * clicked, not its new state.
     */
    public interface OnTileActionListener {
        void onTileAction(LauncherAppInfo tile, boolean included);
    }

    private final Context context;
    private final List<LauncherAppInfo> tiles;
    /**
     * Fixed for the adapter's lifetime. One adapter is made per list.
     */
    private final boolean included;
    private final OnTileActionListener listener;

    public ControlsAdapter(Context context, List<LauncherAppInfo> tiles, boolean included, OnTileActionListener listener) {
        this.context = context;
        // The list itself is kept, not copied, so the owner's changes appear here after it calls a
        // notify method.
        this.tiles = tiles;
        this.included = included;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    @Override
    public ControlCenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false; RecyclerView adds it to the parent itself.
        return new ControlCenterViewHolder(LayoutInflater.from(context).inflate(R.layout.controls_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ControlCenterViewHolder holder, int position) {
        final LauncherAppInfo tile = tiles.get(position);
        holder.iconView.setImageDrawable(tile.icon);
        holder.labelView.setText(tile.label);
        holder.actionView.setImageResource(included ? R.drawable.controls_remove : R.drawable.controls_add);
        // GONE rather than INVISIBLE, so rows of the others list leave no space where the handle
        // would be.
        holder.handleImageView.setVisibility(included ? View.VISIBLE : View.GONE);
        // A new listener is set on each bind, capturing the tile bound to this position. A
        // recycled row therefore never reports the tile it showed before.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTileAction(tile, included);
            }
        });
    }

    public static class ControlCenterViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;
        public final ImageView handleImageView;
        final ImageView iconView;
        final TextView labelView;
        final ImageView actionView;

        ControlCenterViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            handleImageView = itemView.findViewById(R.id.controls_item_handle);
            iconView = itemView.findViewById(R.id.controls_item_icon);
            labelView = itemView.findViewById(R.id.controls_item_label);
            actionView = itemView.findViewById(R.id.controls_item_action);
        }
    }
}
