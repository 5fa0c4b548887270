package com.welrovan.controlcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallevia.notificationtoolbar.OverlayService;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.AllSupportAudioAppActivity;
import settings.ControlsActivity;

/** Issue 10, jobs 1 to 3: the control center as OverlayService pulls it down. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    private Application app;
    private OverlayService service;
    private ControlCenterPanel panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_launcher_control_center", true)
                .putBoolean("pref_enable_notification_center", false).commit();
        // the music service the panel binds to, as the system hands it over
        services.MusicNotificationListenerService music = Robolectric.setupService(services.MusicNotificationListenerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, services.MusicNotificationListenerService.class), music.onBind(new Intent()));
        service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        panel = service.controlCenterPanel;
        assertNotNull(panel);
        assertTrue(service.showControlCenter());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void togglesAndBarsChangeTheSystem() {
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        panel.findViewById(R.id.control_rotate).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

        // do-not-disturb with policy access: silent ringer
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        panel.control_not_disturb.setChecked(true);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        ((android.widget.CheckBox) panel.findViewById(R.id.control_dark_mode)).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_night_mode_enable", false));
        ((android.widget.CheckBox) panel.findViewById(R.id.control_brightness_auto)).setChecked(true);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", 0));
        panel.control_eyes.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_eye_protection", false));

        // brightness bar: 40 % of 255; media volume bar: half the stream's range
        panel.brightnessControlBar.changeValue(40);
        assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(40, panel.bar_brightness.getValue());
        panel.volume_media.changeValue(50);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        ((controlbar.ControlBarView) panel.findViewById(R.id.volume_alarm)).changeValue(100);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ((controlbar.ControlBarView) panel.findViewById(R.id.volume_ringtone)).changeValue(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void tilesStartTheirToolsAndBackCloses() {
        // default tiles: torch, clock, calculator, camera
        panel.findViewById(R.id.app_two).performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", nextStarted().getAction());
        panel.findViewById(R.id.app_four).performClick();
        Intent camera = nextStarted();
        assertNotNull(camera);

        // the tiles closed the panel; pulled down again, back closes it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, panel.getVisibility());
        service.showControlCenter();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void tileEditorChoosesTheTilesThePanelShows() {
        ControlsActivity editor = Robolectric.buildActivity(ControlsActivity.class).setup().get();
        RecyclerView included = editor.findViewById(R.id.controls_included_list);
        included.measure(0, 0);
        included.layout(0, 0, 1000, 2000);
        // drop the torch, the first tile
        included.getChildAt(0).findViewById(R.id.controls_item_action).performClick();
        String saved = app.getSharedPreferences("pref_control_center_prefernce", 0).getString("pref_controls_selected", "");
        assertFalse(saved.contains("controlCenterFlashLight"));
        assertTrue(saved.startsWith(new ComponentName(app, "controlCenterClock").toString()));
        // the service hears the change and the first tile is now the clock
        panel.findViewById(R.id.app_one).performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", nextStarted().getAction());
    }

    @Test
    public void musicCardOpensTheChosenPlayer() {
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(player);
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        audio.addCategory(Intent.CATEGORY_DEFAULT);
        audio.addDataScheme("file");
        try {
            audio.addDataType("audio/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        pm.addIntentFilterForActivity(player, audio);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, services.MusicNotificationListenerService.class).flattenToString());

        // no player yet: the card's play button opens the chooser
        panel.musicControlView.findViewById(R.id.playPauseIb).performClick();
        Intent chooser = nextStarted();
        assertEquals(AllSupportAudioAppActivity.class.getName(), chooser.getComponent().getClassName());
        AllSupportAudioAppActivity list = Robolectric.buildActivity(AllSupportAudioAppActivity.class, chooser).setup().get();
        ListView players = list.findViewById(R.id.music_player_list);
        players.performItemClick(players.getAdapter().getView(0, null, players), 0, 0);
        assertEquals("com.example.player", PreferenceManager.getDefaultSharedPreferences(app).getString("control_center_music_player", null));
    }
}
