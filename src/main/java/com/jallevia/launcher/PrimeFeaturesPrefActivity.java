/*
 * Settings-style screen that shows the layout prime_features_activity with the preferences from
 * prime_features. Its buy button hands off to PrimeSubsectionActivity, which runs the actual
 * purchase.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;

/**
 * The premium features: a preview of them, their list, and the button that opens the purchase
 * screen (PrimeSubsectionActivity).
 */
public class PrimeFeaturesPrefActivity extends BaseSettingActivity {

    /**
     * Non-Activity contexts get FLAG_ACTIVITY_NEW_TASK, since Android will not start an activity
     * from them without a task.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PrimeFeaturesPrefActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prime_features_activity);
        // The buy button is looked up after setContentView. Before that call the view would not
        // exist, findViewById would return null, and setting the listener would throw.
        addPreferencesFromResource(R.xml.prime_features);
        findViewById(R.id.prime_features_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrimeSubsectionActivity.start(PrimeFeaturesPrefActivity.this);
            }
        });
    }
}
