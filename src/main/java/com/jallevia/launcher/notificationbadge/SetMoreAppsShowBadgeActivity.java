package com.jallevia.launcher.notificationbadge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.AppInfo;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All apps, each with its box: the ones ticked get notification badges.
 */
public class SetMoreAppsShowBadgeActivity extends Activity {

    public static void startMoreAppsActivity(Context context, List<AppInfo> apps) {
        Intent intent = new Intent(context, SetMoreAppsShowBadgeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.to_set_more_badge_app_text);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<AppInfo> apps = DefaultBadgeAppsActivity.getAllApps();
        list.setAdapter(new BadgeAppListAdapter(this, true, apps));
        setContentView(list);
    }
}
