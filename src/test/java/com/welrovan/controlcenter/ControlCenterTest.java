/*
 * Drives the control center panel that OverlayService shows, checking each control against the
 * system state it changes. setUp grants overlay permission and turns the panel on through
 * preferences. It then makes any bind to the music notification listener return a real instance of
 * that service, starts OverlayService and pulls the panel down. Tests click or check panel views
 * and read the outcome from Settings, AudioManager, the Bluetooth adapter, SharedPreferences or
 * the queue of started activities. Several tests idle the main looper for two seconds so that
 * delayed work such as binding or hide animations finishes before they assert.
 */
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

import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.LauncherTest;
import com.jallevia.notificationtoolbar.OverlayService;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;

import settings.AllSupportAudioAppActivity;
import settings.ControlsActivity;

/** The control center as OverlayService pulls it down. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest {
    private Application app;
    private OverlayService service;
    private ControlCenterPanel panel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Overlay permission is granted before the service is built, and setUp asserts that
        // showControlCenter then succeeds.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // The control center is on and the notification center is off, set before OverlayService
        // is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_launcher_control_center", true)
                .putBoolean("pref_enable_notification_center", false).commit();
        // the music service the panel binds to, as the system hands it over
        services.MusicNotificationListenerService music = Robolectric.setupService(services.MusicNotificationListenerService.class);
        // Any bindService call for this component receives the binder of the service set up above,
        // so the panel talks to a real listener instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, services.MusicNotificationListenerService.class), music.onBind(new Intent()));
        // The service is created and then sent one start command (flags 0, start id 1) before its
        // panel field is read.
        service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        panel = service.controlCenterPanel;
        assertNotNull(panel);
        assertTrue(service.showControlCenter());
        // Drains the work that showing the panel posted, so the tests start with the panel on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call removes one intent from the application's queue of started activities, so the
     * order of calls must match the order of clicks. It returns null when nothing was started.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void togglesAndBarsChangeTheSystem() {
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Auto-rotation is set on first so that reading 0 afterwards proves the click toggled it.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        panel.findViewById(R.id.control_rotate).performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));

        // do-not-disturb with policy access: silent ringer
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Policy access is granted on the line before, so switching do-not-disturb on is expected
        // to reach the ringer.
        panel.control_not_disturb.setChecked(true);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        ((android.widget.CheckBox) panel.findViewById(R.id.control_dark_mode)).setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_night_mode_enable", false));
        ((android.widget.CheckBox) panel.findViewById(R.id.control_brightness_auto)).setChecked(true);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", 0));
        panel.control_eyes.setChecked(true);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_eye_protection", false));
        // Wi-Fi: from Android Q the system's Wi-Fi panel; Bluetooth switches the radio
        panel.findViewById(R.id.control_wifi).performClick();
        assertEquals(Settings.Panel.ACTION_WIFI, nextStarted().getAction());
        // The current radio state is read first so the assertion holds whatever the adapter's
        // default is.
        boolean bluetooth = android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled();
        panel.findViewById(R.id.control_bluetooth).performClick();
        assertEquals(!bluetooth, android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());

        // brightness bar: 40 % of 255; media volume bar: half the stream's range
        panel.brightnessControlBar.changeValue(40);
        // Brightness is set as a percentage of 255: 255 × 40 = 10200, and 10200 / 100 = 102.
        assertEquals(102, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // The bar itself keeps the percentage, 40, not the raw value 102.
        assertEquals(40, panel.bar_brightness.getValue());
        panel.volume_media.changeValue(50);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A tolerance of 1 allows for rounding: with a maximum of 15, half is 7.5, stored as 7 or
        // 8.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);
        ((controlbar.ControlBarView) panel.findViewById(R.id.volume_alarm)).changeValue(100);
        // The two ends of the range: 100 % must give the stream's maximum, and 0 must give 0.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        ((controlbar.ControlBarView) panel.findViewById(R.id.volume_ringtone)).changeValue(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void silentModeSwitchedOffRingsAgain() {
        shadowOf(app.getSystemService(android.app.NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Two clicks turn do-not-disturb on and then off again, so the ringer must return to
        // normal.
        panel.control_not_disturb.performClick();
        panel.control_not_disturb.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, app.getSystemService(AudioManager.class).getRingerMode());
    }

    @Test
    public void panelBindsTheMusicServiceOnce() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, services.MusicNotificationListenerService.class).flattenToString());
        // The listener is enabled first, and then two seconds of delayed work are run. Exactly one
        // connection must exist, so repeated bind attempts must not add a second one.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void tilesStartTheirToolsAndBackCloses() {
        // default tiles: torch, clock, calculator, camera; the torch lights the camera's flash
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        // The flash is opened, set to off and released before the click, so the torch tile starts
        // from a known state and is free to open the camera itself.
        android.hardware.Camera flash = android.hardware.Camera.open();
        android.hardware.Camera.Parameters off = flash.getParameters();
        off.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
        flash.setParameters(off);
        flash.release();
        panel.findViewById(R.id.app_one).performClick();
        // The tile's background must become the lit-flash drawable once the torch is on.
        assertEquals(R.drawable.ic_flash_open, shadowOf(panel.findViewById(R.id.app_one).getBackground()).getCreatedFromResId());
        panel.findViewById(R.id.app_two).performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", nextStarted().getAction());
        panel.findViewById(R.id.app_four).performClick();
        // Only the presence of a camera intent is checked, not its action.
        Intent camera = nextStarted();
        assertNotNull(camera);

        // the tiles closed the panel; pulled down again, back closes it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Launching a tool must hide the panel once the two-second idle has let its hide run.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        service.showControlCenter();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Back is sent as a key-down only; it must hide the panel just as the tiles did.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void settingsButtonLeadsToTheTileEditorWhoseChoiceThePanelShows() {
        // the gear opens the launcher settings at the control center's own screen
        panel.findViewById(R.id.control_center_setting).performClick();
        Intent settings = nextStarted();
        // The gear's intent must resolve to LauncherSetting.
        assertEquals(LauncherSetting.class.getName(), app.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
        LauncherSetting setting = LauncherTest.open(LauncherSetting.class, settings);
        // Choosing the controls entry in the settings dialog is what starts the tile editor, which
        // is then built from that same intent.
        LauncherTest.tap(LauncherTest.dialogList(), "pref_controls");
        ControlsActivity editor = Robolectric.buildActivity(ControlsActivity.class, nextStarted()).setup().get();
        RecyclerView included = editor.findViewById(R.id.controls_included_list);
        // The RecyclerView creates no item views until it is measured and laid out, so
        // getChildAt(0) would be null without these two calls.
        included.measure(0, 0);
        included.layout(0, 0, 1000, 2000);
        // drop the torch, the first tile
        included.getChildAt(0).findViewById(R.id.controls_item_action).performClick();
        // The removed torch must be gone from the stored selection, and the clock must now be
        // first in it.
        String saved = app.getSharedPreferences("pref_control_center_prefernce", 0).getString("pref_controls_selected", "");
        assertFalse(saved.contains("controlCenterFlashLight"));
        assertTrue(saved.startsWith(new ComponentName(app, "controlCenterClock").toString()));
        // the service hears the change and the first tile is now the clock
        panel.findViewById(R.id.app_one).performClick();
        assertEquals("android.intent.action.SHOW_ALARMS", nextStarted().getAction());
        // leaving the control center's screen leaves the settings too
        ((android.preference.PreferenceScreen) setting.findPreference("pref_control_center")).getDialog().dismiss();
        LauncherTest.frame();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void musicCardOpensTheChosenPlayer() {
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Main");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Installs a fake player whose filter accepts VIEW of file audio, so it qualifies as a
        // music player for the chooser.
        pm.addActivityIfNotPresent(player);
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        audio.addCategory(Intent.CATEGORY_DEFAULT);
        audio.addDataScheme("file");
        try {
            // addDataType throws a checked exception for a malformed type; it is turned into an
            // AssertionError so the test fails loudly.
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
        // The click on position 0 is expected to pick the fake player and store its package name.
        players.performItemClick(players.getAdapter().getView(0, null, players), 0, 0);
        assertEquals("com.example.player", PreferenceManager.getDefaultSharedPreferences(app).getString("control_center_music_player", null));
    }

    /** The system's session record, which Robolectric lacks: the player's flags, and the keys it gets. */
    @Implements(android.media.session.MediaController.class)
    public static class PlayerSession extends ShadowMediaController {
        /**
         * This list is static and shared by every test that uses the shadow, so the music test
         * clears it before clicking.
         */
        static final java.util.List<Integer> keys = new java.util.ArrayList<>();

        @Implementation
        protected long getFlags() {
            // Both flags are reported, so the session presents itself as handling media buttons
            // and transport controls.
            return android.media.session.MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | android.media.session.MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS;
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            // Only key-downs are recorded, so each button click adds exactly one entry even if an
            // up event is also sent. It always reports the key as handled.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(event.getKeyCode());
            }
            return true;
        }
    }

    @Test
    @Config(shadows = PlayerSession.class)
    public void musicCardShowsTheTrackAndSendsKeysToThePlayer() {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.player", "com.example.player.Main"));
        // The player is saved and the listener enabled before idling, so the panel binds with a
        // chosen player already present.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("control_center_music_player", "com.example.player").commit();
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, services.MusicNotificationListenerService.class).flattenToString());
        // the overlay puts the panel on screen; it binds to the music service
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // musicService is set only after the bind completes, so this checks that the two-second
        // idle let the binding happen.
        assertNotNull(panel.musicService);

        // the player's session starts with a track
        android.media.session.MediaController player = new android.media.session.MediaSession(app, "player").getController();
        shadowOf(player).setMetadata(new android.media.MediaMetadata.Builder()
                .putString(android.media.MediaMetadata.METADATA_KEY_TITLE, "Song A")
                .putString(android.media.MediaMetadata.METADATA_KEY_ARTIST, "Band B").build());
        // Registering the controller with the session manager makes it an active session. The idle
        // that follows delivers its metadata to the card.
        shadowOf(app.getSystemService(android.media.session.MediaSessionManager.class)).addController(player);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song A", ((TextView) panel.musicControlView.findViewById(R.id.musicTitle)).getText().toString());
        assertEquals("Band B", ((TextView) panel.musicControlView.findViewById(R.id.musicArtist)).getText().toString());

        PlayerSession.keys.clear();
        panel.musicControlView.findViewById(R.id.previousIb).performClick();
        panel.musicControlView.findViewById(R.id.playPauseIb).performClick();
        panel.musicControlView.findViewById(R.id.nextIb).performClick();
        // The keys must arrive in click order: previous, then play/pause, then next.
        assertEquals(java.util.Arrays.asList(KeyEvent.KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_NEXT), PlayerSession.keys);
    }
}
