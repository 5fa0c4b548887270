package com.jallevia.launcher;

import android.content.SharedPreferences;

/**
 * Forwards only the drag-handle and service preference keys to the service. Other keys are
 * ignored.
 */
class LauncherServiceClosure2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    final LauncherService launcherService;
    LauncherServiceClosure2(LauncherService service) {
        launcherService = service;
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is compared constant-first so that a null key is handled without error. Any new
        // handle preference must be added here, or changing it has no effect until the service
        // reloads.
        if ("adjust_handle".equals(key) ||
                "animate".equals(key) ||
                "auto_hide_handle".equals(key) ||
                "drag_handle_color".equals(key) ||
                "drag_handle_enable".equals(key) ||
                "drag_handle_location_new".equals(key) ||
                "drag_handle_opacity".equals(key) ||
                "pref_drag_handle_transparent".equals(key) ||
                "handle_height_land".equals(key) ||
                "handle_height_port".equals(key) ||
                "handle_pos_start_relative_land".equals(key) ||
                "handle_pos_start_relative_port".equals(key) ||
                "show_rambar".equals(key) ||
                "start_on_boot".equals(key)) {
            launcherService.updatePrefs(launcherService, sharedPreferences, key);
        }
    }
}
