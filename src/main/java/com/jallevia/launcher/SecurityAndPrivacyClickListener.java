/*
 * Preference click handler for the security and privacy entry. After logging the click it does one
 * of three things: opens CommonSecurityAndPrivacyPrefActivity, asks for the stored unlock pattern
 * through UnlockPatternActivity, or shows a notice dialog.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.text.TextUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;

/**
 * Security and privacy entry: opens prefs directly in one build mode, otherwise requires the
 * unlock pattern first.
 */
class SecurityAndPrivacyClickListener
  implements Preference.OnPreferenceClickListener
{
  final LauncherSetting setting;

  SecurityAndPrivacyClickListener(LauncherSetting setting)
  {
    this.setting = setting;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    LauncherSetting.GAOnPreferenceClick(preference);
    // With this flag set, the pattern check is skipped entirely.
    if (Utilities.IS_IOS_LAUNCHER)
    {
      CommonSecurityAndPrivacyPrefActivity.startPrefActivity(this.setting);
      // Only this branch reports the click as handled; the other two return false.
      return true;
    }
    // A saved pattern must be entered before continuing; result code 1102 identifies the return.
    if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this.setting))) {
      // The pattern screen is started from the settings activity, so its result with request code
      // 1102 returns there.
      UnlockPatternActivity.startUnlockActivity(this.setting, 1102, null, null);
    } else {
      // Without a saved pattern, a notice dialog is shown instead.
      LauncherSetting.showNoticesPrefDialog(this.setting, R.string.dialog_security_and_privacy_message, 101);
    }
    return false;
  }
}
