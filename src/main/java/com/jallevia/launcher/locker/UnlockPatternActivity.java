package com.jallevia.launcher.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.BaseThemeActivity;
import com.jallevia.launcher.HideAppsShowActivity;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * The unlock pattern screen. With a pattern stored, the user draws it to pass; without one, or
 * when asked to choose a new one, the user draws a new pattern twice and it is stored. Passing
 * for the hidden apps (request 1101) goes on to them; a given app starts after passing.
 */
public class UnlockPatternActivity extends BaseThemeActivity implements LockPatternView.OnPatternListener {
    public static final String EXTRA_CHOOSE_PATTERN = "extra_choose_pattern";
    private static final String EXTRA_REQUEST = "extra_request";
    private static final String EXTRA_PACKAGE = "extra_package";
    private static final String EXTRA_CLASS = "extra_class";
    /** The hidden apps show after an unlock for this request. */
    private static final int REQUEST_HIDDEN_APPS = 1101;

    private boolean mChoosing;
    private String mFirstPattern;
    private TextView mTitle;
    private LockPatternView mPatternView;

    public static void startUnlockActivity(Context context, int requestCode, String packageName, String className) {
        Intent intent = new Intent(context, UnlockPatternActivity.class);
        intent.putExtra(EXTRA_REQUEST, requestCode);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_CLASS, className);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_pattern_activity);
        mTitle = (TextView) findViewById(R.id.unlock_pattern_title);
        mPatternView = (LockPatternView) findViewById(R.id.unlockPattern);
        mPatternView.setOnPatternListener(this);
        mPatternView.setShowPattern(SettingData.getCommonPatternVisible(this));
        mChoosing = getIntent().getBooleanExtra(EXTRA_CHOOSE_PATTERN, false)
                || TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this));
        mTitle.setText(mChoosing ? R.string.lock_pattern_draw_new : R.string.lock_pattern_draw_unlock);
    }

    @Override
    public void onPatternDetected(String pattern) {
        mPatternView.clearPattern();
        if (!mChoosing) {
            if (pattern.equals(SettingData.getCommonChangeUnlockPattern(this))) {
                unlocked();
            } else {
                mTitle.setText(R.string.lock_pattern_wrong);
            }
            return;
        }
        if (pattern.length() < 4) {
            mTitle.setText(R.string.lock_pattern_too_short);
        } else if (mFirstPattern == null) {
            mFirstPattern = pattern;
            mTitle.setText(R.string.lock_pattern_confirm);
        } else if (mFirstPattern.equals(pattern)) {
            SettingData.setCommonChangeUnlockPattern(this, pattern);
            setResult(RESULT_OK);
            finish();
        } else {
            mFirstPattern = null;
            mTitle.setText(R.string.lock_pattern_not_match);
        }
    }

    private void unlocked() {
        setResult(RESULT_OK);
        String pkg = getIntent().getStringExtra(EXTRA_PACKAGE);
        String cls = getIntent().getStringExtra(EXTRA_CLASS);
        if (pkg != null && cls != null) {
            Intent app = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, cls));
            app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(app);
        } else if (getIntent().getIntExtra(EXTRA_REQUEST, 0) == REQUEST_HIDDEN_APPS) {
            Intent hidden = new Intent(this, HideAppsShowActivity.class);
            hidden.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(hidden);
        }
        finish();
    }
}
