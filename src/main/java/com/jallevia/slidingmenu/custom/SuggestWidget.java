package com.jallevia.slidingmenu.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Stats;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.util.ArrayList;

import app.util3.SizeFormatter;

/**
 * Side page card of the apps started last from the launcher (the launcher's Stats), up to two rows
 * of four; a tap starts the app. refreshRecentApps reads the list again, each time the side page
 * opens.
 */
public class SuggestWidget extends BlurConstraintLayoutWidget {
    private static final int MAX_APPS = 8;

    static class RecentApp {
        ComponentName component;
        CharSequence title;
        Drawable icon;
    }

    private final ArrayList<RecentApp> apps = new ArrayList<>();
    private final RecyclerView.Adapter adapter;

    public SuggestWidget(Context context) {
        super(context, null);
        LayoutInflater.from(context).inflate(R.layout.sidebar_suggest_apps, this, true);
        TextView header = (TextView) findViewById(R.id.header_text);
        header.setTextColor(getTintColor());
        header.setAlpha(getTitleAlpha());
        RecyclerView list = (RecyclerView) findViewById(R.id.sidebar_suggest_list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.sidebar_suggest_app_item, parent, false);
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final RecentApp app = apps.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.suggest_app_icon)).setImageDrawable(app.icon);
                TextView title = (TextView) holder.itemView.findViewById(R.id.suggest_app_title);
                title.setText(app.title);
                title.setTextColor(getTintColor());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                                .setComponent(app.component)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        try {
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            // The app is gone: the next refresh leaves it out.
                        }
                        SizeFormatter.trackEventWithType(getContext(), "202006_side_bar_click", "recent");
                    }
                });
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        };
        list.setAdapter(adapter);
    }

    /** Reads the launcher's recent launches again; apps no longer installed are skipped. */
    public void refreshRecentApps() {
        apps.clear();
        PackageManager pm = getContext().getPackageManager();
        for (String flat : new Stats(getContext()).getRecentComponents()) {
            ComponentName cn = ComponentName.unflattenFromString(flat);
            if (cn == null) {
                continue;
            }
            try {
                ActivityInfo info = pm.getActivityInfo(cn, 0);
                RecentApp app = new RecentApp();
                app.component = cn;
                app.title = info.loadLabel(pm);
                app.icon = info.loadIcon(pm);
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            if (apps.size() >= MAX_APPS) {
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
