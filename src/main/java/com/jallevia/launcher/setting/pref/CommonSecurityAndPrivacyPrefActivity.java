package com.jallevia.launcher.setting.pref;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.locker.UnlockPatternActivity;

/**
 * Security and privacy: the unlock pattern, and what it locks (hidden apps, locked apps).
 */
public class CommonSecurityAndPrivacyPrefActivity extends BaseSettingActivity {

    public static void startPrefActivity(Context context) {
        context.startActivity(new Intent(context, CommonSecurityAndPrivacyPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_security_and_privacy);
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        Preference change = findPreference("pref_common_change_unlock_pattern");
        if (change != null) {
            change.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startActivity(new Intent(CommonSecurityAndPrivacyPrefActivity.this, UnlockPatternActivity.class)
                            .putExtra(UnlockPatternActivity.EXTRA_CHOOSE_PATTERN, true));
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
