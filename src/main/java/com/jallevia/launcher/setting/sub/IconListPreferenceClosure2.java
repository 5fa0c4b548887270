package com.jallevia.launcher.setting.sub;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.jallevia.ad.billing.BillingPrefs;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.dialog.MaterialDialog;

/**
 * Handles a tap on one row of the icon list dialog: records the chosen index, commits it and
 * closes the dialog.
 */
class IconListPreferenceClosure2 implements AdapterView.OnItemClickListener {

    final IconListPreference preference;

    final MaterialDialog dialog;

    IconListPreferenceClosure2(IconListPreference preference, MaterialDialog dialog)
    {
        this.preference = preference;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long id)
    {
        if(preference.isShowPrime)
        {
            // Rows tagged "isPrime" return early when ListTouchListener.check reports true, so the
            // selection is not applied.
            if(preference.mEntryPrimes != null && preference.mEntryPrimes[i] != null && preference.mEntryPrimes[i].equals("isPrime"))
            {
                String s = preference.getKey() + String.valueOf(preference.mEntryValues[i]);
                Activity activity = (Activity)(preference.getContext());
                if(BillingPrefs.openPrimeFeaturesIfLocked(activity))
                    return;
            }
        } else
        if(preference.mEntryPrimes != null && "isPrime".equals(preference.mEntryPrimes[i]) && preference.mEntries != null && !preference.mEntries[i].toString().isEmpty())
            LauncherSetting.GAOnPrimeFeatureEnable(preference.getKey(), preference.mEntries[i].toString(), preference.getContext());
        // Order matters: the index must be set before onClick so the commit and
        // onDialogClosed(true) read the tapped row.
        preference.mClickedDialogEntryIndex = i;
        preference.onClick(null, -1);
        dialog.dismiss();
        preference.onDialogClosed(true);
    }
}
