package com.jallevia.launcher.notificationbadge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The badge settings: the apps whose notifications are counted on their icons. It lists the
 * phone and messages apps and those chosen before, each with its box, and a last row that opens
 * all apps (SetMoreAppsShowBadgeActivity). Ticking needs notification access; without it the
 * screen asks for it and shows how to give it.
 */
public class DefaultBadgeAppsActivity extends Activity {

    private RecyclerView mList;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DefaultBadgeAppsActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_default_badge_apps_title);
        mList = new RecyclerView(this);
        mList.setLayoutManager(new LinearLayoutManager(this));
        setContentView(mList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The choice may have changed in the list of all apps.
        BadgeAppListAdapter adapter = new BadgeAppListAdapter(this, false, getDefaultApps(this));
        adapter.setGuideAnimManager(true);
        adapter.setCustomToast(new CustomToast(this));
        mList.setAdapter(adapter);
    }

    /** All apps of the model, by name. */
    static ArrayList<AppInfo> getAllApps() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        LauncherModel model = LauncherAppState.getInstance().getModel();
        if (model != null && model.mBgAllAppsList != null) {
            apps.addAll(model.mBgAllAppsList.data);
        }
        Collections.sort(apps, LauncherModel.getAppNameComparator());
        return apps;
    }

    /** The phone and messages apps, and the apps chosen before. */
    private static List<AppInfo> getDefaultApps(Context context) {
        String phone = SettingData.getNotificationDockDefaultPhoneCom(context);
        String sms = SettingData.getNotificationDockDefaultMessageCom(context);
        String chosen = ";" + SettingData.getShowBadgeApps(context);
        ArrayList<AppInfo> result = new ArrayList<AppInfo>();
        for (AppInfo app : getAllApps()) {
            String pkg = app.componentName.getPackageName();
            if (phone.contains(pkg) || sms.contains(pkg) || chosen.contains(";" + pkg + ";")) {
                result.add(app);
            }
        }
        return result;
    }
}
