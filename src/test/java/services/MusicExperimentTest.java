package services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.MediaMetadata;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicExperimentTest {
    @Test
    public void experiment() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> keys = new ArrayList<>();
        MediaSession session = new MediaSession(app, "player");
        session.setCallback(new MediaSession.Callback() {
            @Override
            public boolean onMediaButtonEvent(android.content.Intent mediaButtonIntent) {
                KeyEvent e = mediaButtonIntent.getParcelableExtra(android.content.Intent.EXTRA_KEY_EVENT);
                keys.add(e.getKeyCode() * 10 + e.getAction());
                return true;
            }
        });
        MediaController controller = new MediaController(app, session.getSessionToken());
        shadowOf(controller).setMetadata(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Song")
                .putString(MediaMetadata.METADATA_KEY_ARTIST, "Band").putLong(MediaMetadata.METADATA_KEY_DURATION, 225000).build());
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        MusicNotificationListenerService service = Robolectric.setupService(MusicNotificationListenerService.class);
        final List<String> got = new ArrayList<>();
        service.addExternalClientUpdateListener(new RemoteController.OnClientUpdateListener() {
            public void onClientChange(boolean clearing) { got.add("change " + clearing); }
            public void onClientPlaybackStateUpdate(int state) { got.add("state " + state); }
            public void onClientPlaybackStateUpdate(int state, long t, long p, float s) { got.add("state4 " + state); }
            public void onClientTransportControlUpdate(int f) { got.add("transport " + f); }
            public void onClientMetadataUpdate(RemoteController.MetadataEditor m) { got.add("meta " + m.getString(7, "?") + "/" + m.getString(2, "?") + "/" + m.getLong(9, -1)); }
        });
        MediaSessionManager msm = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(msm).addController(controller);
        service.registerRemoteController();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("GOT " + got);
        service.sendMusicKeyEvent(87);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("KEYS " + keys + " callbacks " + shadowOf(controller).getCallbacks().size());
        shadowOf(controller).executeOnMetadataChanged(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Next").build());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("GOT2 " + got);
    }
}
