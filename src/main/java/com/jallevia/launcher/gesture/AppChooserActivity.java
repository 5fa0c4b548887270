/*
 * Shows a list of gesture actions, stores the one tapped under the key the caller passed, and
 * closes with RESULT_OK. Choosing the app action also opens an app picker that saves into the key
 * with "_string" appended. This activity finishes right away and does not wait for the picker.
 */
package com.jallevia.launcher.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.model.x.launcher.R;
import com.jallevia.launcher.BaseThemeActivity;
import com.jallevia.launcher.hide.ChoseNotificationAppActivity;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Chooses what a gesture does: one of the launcher's actions, or an app (action 6), which is then
 * picked in ChoseNotificationAppActivity and stored under the gesture's "_string" key.
 */
public class AppChooserActivity extends BaseThemeActivity {
    private static final String EXTRA_KEY = "extra_guesture_key";
    /** The action that starts an app. */
    private static final int ACTION_APP = 6;

    /**
     * Starts the chooser for the given setting key. The caller's onActivityResult gets RESULT_OK
     * after a tap, or RESULT_CANCELED when the user leaves with back.
     */
    public static void showAppChooserAcivity(Activity activity, String key, int requestCode) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String key = getIntent().getStringExtra(EXTRA_KEY);
        final String[] entries = getResources().getStringArray(R.array.pref_guesture_action_entries);
        // Each chooser value is an index into the entries array, so every value must be a valid
        // index. For example, values {0, 3, 6} show entries[0], entries[3] and entries[6].
        final int[] values = getResources().getIntArray(R.array.pref_guesture_action_chooser_values);
        String[] labels = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            labels[i] = entries[values[i]];
        }
        setTitle(R.string.pref_guesture_choose_action_title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int action = values[position];
                // Saved as a string before anything else, so the action is kept even if the picker
                // is left without a choice.
                SettingData.setGuestureAction(AppChooserActivity.this, key, String.valueOf(action));
                if (action == ACTION_APP) {
                    String appKey = key + "_string";
                    ChoseNotificationAppActivity.startActivity(AppChooserActivity.this,
                            SettingData.getNotificationAppsPkg(AppChooserActivity.this, appKey), appKey);
                }
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(list);
    }
}
