/*
 * Runs as the app's notification listener and, while alive, publishes itself in a static field for
 * the music card. The control center binds with a plain intent, receives the local ServiceBinder,
 * and calls registerRemoteController. It then adds itself through addExternalClientUpdateListener.
 * Every RemoteController callback is fanned out to those listeners. onDestroy unregisters the
 * controller and clears the static field, so the card's keys are dropped from then on.
 */
package services;

import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the control center the media that is playing. Only an enabled notification listener may
 * follow other apps' media sessions, so the panel binds to this service, gets a RemoteController
 * from it and is passed every track and playback update; media keys go to the playing session.
 */
public class MusicNotificationListenerService extends NotificationListenerService
        implements RemoteController.OnClientUpdateListener {

    /**
     * The running service, which the music card's buttons send their media keys through.
     */
    public static MusicNotificationListenerService instance;

    /**
     * Returned by onBind for any intent that is not the notification-listener action.
     */
    private final IBinder binder = new ServiceBinder();
    /**
     * Deduplicated on add. It is read only through copies made by listeners().
     */
    private final List<RemoteController.OnClientUpdateListener> externalListeners = new ArrayList<>();
    /**
     * Created lazily by registerRemoteController. When null, media keys go through the
     * AudioManager instead.
     */
    private RemoteController remoteController;

    public class ServiceBinder extends Binder {
        public MusicNotificationListenerService getService() {
            return MusicNotificationListenerService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so it becomes non-null only once the system has created the service.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // The controller must be unregistered from the AudioManager before the reference is
        // dropped, or the registration would outlive the service.
        if (remoteController != null) {
            ((AudioManager) getSystemService(AUDIO_SERVICE)).unregisterRemoteController(remoteController);
            remoteController = null;
        }
        // Cleared only when the field still points at this object, so a newer instance that has
        // already set itself is not wiped out.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The system binds with the listener action to deliver notifications; the control center
     * binds with a plain intent and gets the local binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            // The system's own binding gets the listener binder from NotificationListenerService,
            // which notification delivery depends on.
            return super.onBind(intent);
        }
        return binder;
    }

    /**
     * Repeated calls return the same controller and register it with the AudioManager only once.
     * Its updates arrive at this service's on* callbacks.
     */
    public RemoteController registerRemoteController() {
        if (remoteController == null) {
            remoteController = new RemoteController(this, this);
            ((AudioManager) getSystemService(AUDIO_SERVICE)).registerRemoteController(remoteController);
        }
        return remoteController;
    }

    public void addExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        // Adding the same listener twice keeps one entry, so it is told of each update only once.
        if (!externalListeners.contains(listener)) {
            externalListeners.add(listener);
        }
    }

    public void removeExternalClientUpdateListener(RemoteController.OnClientUpdateListener listener) {
        externalListeners.remove(listener);
    }

    /**
     * Presses and releases a media key, e.g. 85 play/pause, 87 next, 88 previous, on the session
     * that plays; with no controller yet it goes through the audio manager.
     */
    public void sendMusicKeyEvent(int keyCode) {
        // Both events carry the same uptime for their down time and event time, making one instant
        // press and release.
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0);
        if (remoteController != null) {
            remoteController.sendMediaKeyEvent(down);
            remoteController.sendMediaKeyEvent(up);
        } else {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(down);
            audioManager.dispatchMediaKeyEvent(up);
        }
    }

    private List<RemoteController.OnClientUpdateListener> listeners() {
        // The callbacks loop over this copy, so a listener that removes itself while being called
        // does not cause a ConcurrentModificationException.
        return new ArrayList<>(externalListeners);
    }

    @Override
    public void onClientChange(boolean clearing) {
        // Each callback below passes its arguments unchanged to every listener, in the order the
        // listeners were added.
        for (RemoteController.OnClientUpdateListener listener : listeners()) {
            listener.onClientChange(clearing);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        for (RemoteController.OnClientUpdateListener listener : listeners()) {
            listener.onClientPlaybackStateUpdate(state);
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        for (RemoteController.OnClientUpdateListener listener : listeners()) {
            listener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        for (RemoteController.OnClientUpdateListener listener : listeners()) {
            listener.onClientTransportControlUpdate(transportControlFlags);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        for (RemoteController.OnClientUpdateListener listener : listeners()) {
            listener.onClientMetadataUpdate(metadataEditor);
        }
    }
}
