/*
 * Supplies the sliding menu's behind content: a SidebarContainerView panel themed by night mode,
 * or a SidebarLayoutCustom when Utilities.IS_IOS_LAUNCHER is set. BaseActivity's menu listeners
 * read its package-private fields. position comes from the configured background style and stays 3
 * until the view is created.
 */
package com.jallevia.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;

public class SidebarFragment extends Fragment {
    private Context context;
    SidebarContainerView containerView;
    int position = 3;
    SidebarLayoutCustom layoutCustom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, kept so onCreateView and onDestroy can use it.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The static loadNewsDefault flag is reset on every view creation, before any container is
        // built.
        SidebarContainerView.loadNewsDefault = false;
        if (!Utilities.IS_IOS_LAUNCHER) {
            boolean isEnableNight = SettingData.getNightModeEnable(context);
            containerView = new SidebarContainerView(context, isEnableNight);
            position = SiderBarConfigActivity.getBackgroundStyle(context);
            return containerView.getPanelView();
        } else {
            layoutCustom = new SidebarLayoutCustom(context, null);
            return layoutCustom;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the container variant is unregistered; when the custom layout is used,
        // containerView stays null.
        if (containerView != null) {
            containerView.unregisterUpdates(context);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}
