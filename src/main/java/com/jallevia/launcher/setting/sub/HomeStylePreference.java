/*
 * Shows a settings row for picking between two home screen layouts, desktop or drawer, and saves
 * the choice as the SettingData "disable all apps" flag. onCreateView looks up two container views
 * and their radio buttons, checks the button that matches the stored flag, and makes this class
 * their click listener. onBindView checks the matching button again on each bind. onClick sets
 * both buttons and writes the new flag.
 */
package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

public class HomeStylePreference extends Preference implements View.OnClickListener{

    public HomeStylePreference(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public HomeStylePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * These are set in onCreateView and read by onBindView and onClick, so those methods need
     * onCreateView to have run first.
     */
    private ViewGroup homeScreenDesktop,homeScreenDrawer;
    private RadioButton homeScreenDesktopButton,homeScreenDrawerButton;

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        boolean isDisableAllApp = SettingData.isDisableAllApps(getContext());
        // A stored flag of true selects the desktop button, and false selects the drawer button.
        RadioButton radio = isDisableAllApp ? homeScreenDesktopButton : homeScreenDrawerButton;
        radio.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Each container and its own button lead to the same branch, so a tap anywhere in that
        // option selects it.
        if (homeScreenDrawer == v || homeScreenDrawerButton == v){
            // Both buttons are set here so that only one of them shows as checked.
            homeScreenDrawerButton.setChecked(true);
            homeScreenDesktopButton.setChecked(false);
            SettingData.setDisableAllApps(getContext(),false);
        }else if (homeScreenDesktop == v || homeScreenDesktopButton == v){
            homeScreenDrawerButton.setChecked(false);
            homeScreenDesktopButton.setChecked(true);
            SettingData.setDisableAllApps(getContext(),true);
        }

    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        homeScreenDesktop = (ViewGroup) view.findViewById(R.id.home_screen_desktop);
        homeScreenDrawer = (ViewGroup) view.findViewById(R.id.home_screen_drawer);
        homeScreenDrawerButton = (RadioButton) view.findViewById(R.id.home_screen_drawer_button);
        homeScreenDesktopButton = (RadioButton) view.findViewById(R.id.home_screen_desktop_button);
        boolean isDisableAllApp = SettingData.isDisableAllApps(getContext());
        RadioButton radio = isDisableAllApp ? homeScreenDesktopButton : homeScreenDrawerButton;
        radio.setChecked(true);

        RadioGroup group = (RadioGroup) view.findViewById(R.id.home_screen_radio_group);
        homeScreenDesktop.setOnClickListener(this);
        homeScreenDesktopButton.setOnClickListener(this);
        homeScreenDrawer.setOnClickListener(this);
        homeScreenDrawerButton.setOnClickListener(this);

        // The background color changes only in night mode; otherwise the inflated view keeps its
        // default.
        if (SettingData.getNightModeEnable(getContext())) {
            view.setBackgroundColor(getContext().getResources().getColor(R.color.setting_item_color));
        }

        return view;
    }
}
