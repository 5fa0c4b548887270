/*
 * Compares apps by label with a Collator for the locale in effect when the comparator was built,
 * so a later locale change needs a new comparator. A null label counts as the empty string.
 */
package com.welrovan.sidebar;

import android.content.Context;

import com.example.search.model.LauncherAppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by label with the current locale's collation.
 */
class AppLabelComparator implements Comparator<LauncherAppInfo> {
    private final Collator collator;

    AppLabelComparator(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(LauncherAppInfo a, LauncherAppInfo b) {
        return collator.compare(a.label == null ? "" : a.label, b.label == null ? "" : b.label);
    }
}
