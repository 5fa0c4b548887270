/*
 * Shows a list of apps, each with an icon, a title and a checkbox, and keeps each row's checked
 * state by adapter position. setApps marks every row as checked. onBindViewHolder restores a row's
 * state and attaches an AppCheckChangeListener, which passes user toggles to the listener and
 * writes them back into checkedStates.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.AppInfo2;

public class AppAdapter extends RecyclerView.Adapter {

    private List<AppInfo2> apps = new ArrayList<>();

    private Context context;

    private int itemLayout = R.layout.advanced_app_item;

    AppCheckCallback listener;

    /**
     * Keyed by adapter position, not by app, so if the list is reordered the states stay on the
     * old indices.
     */
    Map<Integer, Boolean> checkedStates = new HashMap<>();

    public AppAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference and marks indices 0 to size-1 as checked. Entries for higher
     * indices left from a longer earlier list are kept. The view is not notified, so the caller
     * has to ask for a refresh.
     */
    public void setApps(List<AppInfo2> apps) {
        this.apps = apps;
        for (int i = 0; i < this.apps.size(); i++) {
            checkedStates.put(i, true);
        }
    }

    public void setListener(AppCheckCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        AppViewHolder h = (AppViewHolder) holder;
        h.icon.setImageBitmap(apps.get(pos).getIconBitmap());
        h.title.setText(apps.get(pos).title);
        // Detached first so that setting the recycled checkbox's state below does not fire the
        // previous row's listener and record that change under this position.
        h.checkBox.setOnCheckedChangeListener(null);
        Boolean checked = checkedStates.get(pos);
        // A position with no stored state shows as unchecked.
        h.checkBox.setChecked(checked != null ? checked : false);
        h.checkBox.setOnCheckedChangeListener(new AppCheckChangeListener(this, h));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new AppViewHolder(inflater.inflate(itemLayout, parent, false));
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.background_icon);
            title = (TextView) itemView.findViewById(R.id.app_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_app);
        }
    }

    public interface AppCheckCallback {
        void onSelectionChanged(View view, int position, boolean checked);
    }

}
