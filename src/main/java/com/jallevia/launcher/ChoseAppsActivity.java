/*
 * Relays between a caller and the SelectAppsActivity picker. A static starter packs the
 * preselected apps, an optional package filter and a title into an intent; onCreate forwards them
 * to the picker; onActivityResult turns the picked components back into the caller's format and
 * finishes. Two formats share the intent_key_apps key: a parcelable ComponentName list, or a JSON
 * string of App records when startActivityForJsonResult set the JSON-mode flag. On return the
 * original intent is read again, so the mode and the earlier list come from it.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;

/**
 * Picks apps in the app picker (SelectAppsActivity) and hands them back to the caller under
 * "intent_key_apps": as components, or as the JSON list of hidden apps that it was given.
 */
public class ChoseAppsActivity extends Activity {
    public static final String INTENT_KEY_APPS = "intent_key_apps";
    private static final String EXTRA_JSON_MODE = "extra_json_mode";
    private static final int REQUEST_PICK = 1;

    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> selected,
                                                           String title, int requestCode) {
        startActivityForComponentNameResult(activity, selected, null, title, requestCode);
    }

    /** filterPkgs: packages left out of the list, each followed by ";". */
    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> selected,
                                                           String filterPkgs, String title, int requestCode) {
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        intent.putParcelableArrayListExtra("extra_selected", selected);
        intent.putExtra("extra_filter_pkgs", filterPkgs);
        intent.putExtra("extra_title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The apps of a JSON list ([{"cn": component, "user": user}...]) start checked. */
    public static void startActivityForJsonResult(Activity activity, String json, String title, int requestCode) {
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        intent.putExtra(EXTRA_JSON_MODE, true);
        intent.putExtra(INTENT_KEY_APPS, json);
        intent.putExtra("extra_title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the picker was already launched, so it is not launched twice; its pending
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        // In JSON mode the preselection is parsed from the JSON extra, dropping entries whose
        // component is missing or unparsable; otherwise it is the extra_selected list, which may
        // be null.
        ArrayList<ComponentName> selected = intent.getBooleanExtra(EXTRA_JSON_MODE, false)
                ? toComponents(readApps(intent.getStringExtra(INTENT_KEY_APPS)))
                : intent.<ComponentName>getParcelableArrayListExtra("extra_selected");
        if (selected == null) {
            selected = new ArrayList<ComponentName>();
        }
        SelectAppsActivity.launch(this, intent.getStringExtra("extra_title"), selected, null,
                intent.getStringExtra("extra_filter_pkgs"), REQUEST_PICK, SettingData.getNightModeEnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for any other request code is ignored, and the activity stays open.
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // If the picker is cancelled or returns no data, this activity's result is cancelled too.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<ComponentName> picked = data.getParcelableArrayListExtra("extra_selected");
            if (picked == null) {
                picked = new ArrayList<ComponentName>();
            }
            Intent result = new Intent();
            if (getIntent().getBooleanExtra(EXTRA_JSON_MODE, false)) {
                // The earlier JSON is parsed again from the launch intent so that the users
                // recorded in it carry over into the new JSON.
                result.putExtra(INTENT_KEY_APPS, toJson(picked, readApps(getIntent().getStringExtra(INTENT_KEY_APPS))));
            } else {
                result.putParcelableArrayListExtra(INTENT_KEY_APPS, picked);
            }
            // onPicked runs before setResult, so any extras a subclass adds reach the caller.
            onPicked(result);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Lets a subclass add its own extras to the result. */
    protected void onPicked(Intent result) {
    }

    /**
     * Parses a JSON array of App; empty input or any parse error gives an empty list, never null,
     * so callers can iterate without checks.
     */
    private static ArrayList<App> readApps(String json) {
        ArrayList<App> apps = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                apps = new Gson().fromJson(json, new TypeToken<ArrayList<App>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return apps != null ? apps : new ArrayList<App>();
    }

    /**
     * Skips apps with no component string and those that ComponentName.unflattenFromString cannot
     * parse, such as a string without '/'.
     */
    private static ArrayList<ComponentName> toComponents(ArrayList<App> apps) {
        ArrayList<ComponentName> components = new ArrayList<ComponentName>();
        for (App app : apps) {
            ComponentName cn = app.getComponentName() == null ? null
                    : ComponentName.unflattenFromString(app.getComponentName());
            if (cn != null) {
                components.add(cn);
            }
        }
        return components;
    }

    /** An app already in the list keeps its user; a new one is this user's. */
    private static String toJson(ArrayList<ComponentName> picked, ArrayList<App> before) {
        ArrayList<App> apps = new ArrayList<App>();
        for (ComponentName cn : picked) {
            App app = new App();
            app.setComponentName(cn.flattenToString());
            app.setUserHandle(UserHandleCompat.myUserHandle().hashCode());
            // This is a linear scan for each picked app, so n picked against m earlier entries
            // costs n*m comparisons; if several earlier entries share the component, the last
            // one's user wins.
            for (App old : before) {
                if (TextUtils.equals(old.getComponentName(), app.getComponentName())) {
                    app.setUserHandle(old.getUserHandle());
                }
            }
            apps.add(app);
        }
        return new Gson().toJson(apps);
    }
}
