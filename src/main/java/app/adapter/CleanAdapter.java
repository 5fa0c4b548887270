/*
 * Shows a list of apps as icons only, one clean_app_item per entry, with no click handling and no
 * selection state.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

import app.model.AppInfo2;

public class CleanAdapter extends RecyclerView.Adapter {

    private List<AppInfo2> apps = new ArrayList<>();

    private Context context;

    public CleanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must ask for a
     * refresh. The list itself is kept, so later changes to it show up on the next bind.
     */
    public void setApps(List<AppInfo2> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        // The starting empty list gives zero rows until setApps is called.
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        CleanViewHolder h = (CleanViewHolder) holder;
        h.icon.setImageBitmap(apps.get(pos).getIconBitmap());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new CleanViewHolder(inflater.inflate(R.layout.clean_app_item, parent, false));
    }

    class CleanViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        public CleanViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
        }
    }
}
