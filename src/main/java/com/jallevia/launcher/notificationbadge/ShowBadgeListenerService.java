package com.jallevia.launcher.notificationbadge;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.Arrays;
import java.util.List;

/**
 * The notification listener of the launcher. Once the user grants notification access, every
 * notification posted or removed by an app chosen in the badge settings is handed to the listener
 * (the launcher's BadgeDataProvider), which counts them per package for the icon badges. The
 * running service is also what the notification center reads the active notifications from, and
 * its media panel drives the playing media session through it.
 */
public class ShowBadgeListenerService extends NotificationListenerService {

    /** The running, connected service; null while notification access is off. */
    public static ShowBadgeListenerService myService;
    /** Set when the user closed the media panel; a new session shows it again. */
    public static boolean isGoneMpController;

    private static NotificationsChangedListener sNotificationsChangedListener;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private MediaController mMediaController;
    private MediaSessionManager.OnActiveSessionsChangedListener mSessionsListener;

    /** Told of each badge-relevant notification, on the main thread. */
    public interface NotificationsChangedListener {
        void onNotificationPosted(PackageKey postedPackageKey);

        void onNotificationRemoved(PackageKey removedPackageKey);
    }

    public static void setNotificationsChangedListener(NotificationsChangedListener listener) {
        sNotificationsChangedListener = listener;
    }

    public static void removeNotificationsChangedListener() {
        sNotificationsChangedListener = null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myService = this;
    }

    @Override
    public void onDestroy() {
        unregisterSessionsListener();
        if (myService == this) {
            myService = null;
        }
        super.onDestroy();
    }

    /** Access granted: the notifications already showing count too. */
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        myService = this;
        registerCallbackAgain();
        try {
            StatusBarNotification[] active = getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    onNotificationPosted(sbn);
                }
            }
        } catch (SecurityException e) {
            // Not connected after all.
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || !isBadgeApp(this, sbn.getPackageName())) {
            return;
        }
        final PackageKey key = new PackageKey(sbn.getPackageName());
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sNotificationsChangedListener != null) {
                    sNotificationsChangedListener.onNotificationPosted(key);
                }
            }
        });
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn == null || !isBadgeApp(this, sbn.getPackageName())) {
            return;
        }
        final PackageKey key = new PackageKey(sbn.getPackageName());
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sNotificationsChangedListener != null) {
                    sNotificationsChangedListener.onNotificationRemoved(key);
                }
            }
        });
    }

    /** Whether the badge settings chose the package (stored as "a.b;c.d;"). */
    static boolean isBadgeApp(Context context, String pkg) {
        String apps = SettingData.getShowBadgeApps(context);
        return !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(apps)
                && Arrays.asList(apps.split(";")).contains(pkg);
    }

    /** The media session that plays, or the first active one; null without any. */
    public MediaController getMediaController() {
        return mMediaController;
    }

    /** The user closed the media panel: it stays hidden until a session changes. */
    public void closeMpController() {
        isGoneMpController = true;
    }

    /** Follows the active media sessions again and takes the current one. */
    public void registerCallbackAgain() {
        unregisterSessionsListener();
        MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        if (manager == null) {
            return;
        }
        ComponentName me = new ComponentName(this, ShowBadgeListenerService.class);
        mSessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
            @Override
            public void onActiveSessionsChanged(List<MediaController> controllers) {
                isGoneMpController = false;
                mMediaController = pickController(controllers);
            }
        };
        try {
            manager.addOnActiveSessionsChangedListener(mSessionsListener, me);
            mMediaController = pickController(manager.getActiveSessions(me));
        } catch (SecurityException e) {
            // No notification access: no sessions to follow.
            mSessionsListener = null;
            mMediaController = null;
        }
    }

    private void unregisterSessionsListener() {
        if (mSessionsListener != null) {
            MediaSessionManager manager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (manager != null) {
                manager.removeOnActiveSessionsChangedListener(mSessionsListener);
            }
            mSessionsListener = null;
        }
    }

    private static MediaController pickController(List<MediaController> controllers) {
        if (controllers == null || controllers.isEmpty()) {
            return null;
        }
        for (MediaController controller : controllers) {
            PlaybackState state = controller.getPlaybackState();
            if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                return controller;
            }
        }
        return controllers.get(0);
    }

    /**
     * Presses and releases a media key on the current session, or through the audio manager when
     * no session is known.
     */
    public void sendMusicKeyEvent(int keyCode) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        if (mMediaController != null) {
            mMediaController.dispatchMediaButtonEvent(down);
            mMediaController.dispatchMediaButtonEvent(up);
        } else {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(down);
            audioManager.dispatchMediaKeyEvent(up);
        }
    }
}
