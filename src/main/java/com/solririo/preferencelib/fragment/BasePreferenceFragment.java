/*
 * Preference fragment that keeps its host activity as mContext and lets an activity implementing
 * OnPreferenceStartFragmentCallback open the fragments named by clicked preferences.
 */
package com.solririo.preferencelib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public class BasePreferenceFragment extends PreferenceFragment {
    /**
     * Null until onCreate, which sets it to the host activity.
     */
    public Context mContext;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		if (preference.getFragment() != null && getActivity() instanceof OnPreferenceStartFragmentCallback) {
			return ((OnPreferenceStartFragmentCallback) getActivity()).onPreferenceStartFragment(this, preference);
		}
		// Otherwise the default handling applies, which also covers preferences that name no
		// fragment.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
