/*
 * Gives the control center's music card static entry points that pass a media key code to the
 * running MusicNotificationListenerService, through its static instance field; with no instance
 * the key is dropped.
 */
package musicplayer;

import android.content.Context;
import android.util.AttributeSet;

import services.MusicNotificationListenerService;

/**
 * The music card as the control center's layout places it; its media keys go to the playing
 * session through the running MusicNotificationListenerService, and are dropped while it is not
 * running (notification access not granted).
 */
public class MusicPlayComponentView extends MusicControlView {

    public MusicPlayComponentView(Context context) {
        super(context);
    }

    public MusicPlayComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads the static instance once into a local, so the null check and the call both use the
     * same object even if the service is destroyed in between.
     */
    public static void sendMediaKey(int keyCode) {
        MusicNotificationListenerService service = MusicNotificationListenerService.instance;
        if (service != null) {
            service.sendMusicKeyEvent(keyCode);
        }
    }

    /**
     * Same as sendMediaKey; both names lead to the one service call.
     */
    public static void sendMediaKeyEvent(int keyCode) {
        sendMediaKey(keyCode);
    }
}
