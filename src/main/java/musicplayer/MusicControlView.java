/*
 * Inflates its own layout, routes every button through one onClick, and keeps an int state that
 * each setter overwrites: showDefaultPlayer sets 1, setPlayerApp sets 2 and updateMusicInfo sets
 * 3. Taps forward that state to the listener, so the listener decides what a tap means in each
 * state. The play/pause icon is set separately by updatePlaybackState and isn't tied to the state.
 */
package musicplayer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;

import media.MusicInfo;

/**
 * The control center's music card. It is in one of three states, which every tap reports to the
 * listener: 1 no player chosen, 2 a player chosen with no track, 3 a track from the player's media
 * session.
 */
public class MusicControlView extends FrameLayout implements View.OnClickListener {

    public interface OnMusicControlListener {
        void onAppSelectClick(int state);

        void onAppIconClick(int state);

        void onNextClick(int state);

        void onExpandClick();

        void onPlayPauseClick(int state);

        void onPreviousClick(int state);
    }

    /**
     * The play/pause button, which shrinks as tap feedback until the player reports its new state.
     */
    public View panel;
    /**
     * The play/pause button, which pulses back to full size when playback starts or stops.
     */
    public View playbackIndicator;
    private final ImageView appIcon;
    private final TextView titleView;
    private final TextView artistView;
    private final ImageButton playPauseButton;
    private OnMusicControlListener listener;
    /**
     * Starts at 1 and is set to 1 again by the constructor's showDefaultPlayer call.
     */
    private int state = 1;

    public MusicControlView(Context context) {
        this(context, null);
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as the root, so the layout's views become children of this
        // FrameLayout and can be found right after.
        LayoutInflater.from(context).inflate(R.layout.music_control_view, this);
        appIcon = findViewById(R.id.musicAppIcon);
        titleView = findViewById(R.id.musicTitle);
        artistView = findViewById(R.id.musicArtist);
        playPauseButton = findViewById(R.id.playPauseIb);
        // Both public handles are the play/pause button itself, so animating either one animates
        // that button.
        playbackIndicator = playPauseButton;
        panel = playPauseButton;
        appIcon.setOnClickListener(this);
        titleView.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        findViewById(R.id.previousIb).setOnClickListener(this);
        findViewById(R.id.nextIb).setOnClickListener(this);
        findViewById(R.id.expandIb).setOnClickListener(this);
        // The card starts in state 1 with the placeholder icon and text.
        showDefaultPlayer();
    }

    public void setMusicControlListener(OnMusicControlListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void showDefaultPlayer() {
        state = 1;
        appIcon.setImageResource(R.mipmap.icon_music);
        titleView.setText(R.string.music_no_player);
        // The artist line is cleared so nothing from an earlier track remains; setPlayerApp does
        // the same.
        artistView.setText("");
    }

    public void setPlayerApp(ApplicationInfo applicationInfo) {
        state = 2;
        PackageManager pm = getContext().getPackageManager();
        // The icon and label come from the package manager for the chosen app.
        appIcon.setImageDrawable(applicationInfo.loadIcon(pm));
        titleView.setText(applicationInfo.loadLabel(pm));
        artistView.setText("");
    }

    /**
     * The media session went away: the track and the playing state are cleared.
     */
    public void resetPlayer() {
        showDefaultPlayer();
        // 2 is anything other than 3, so the button goes back to the play icon.
        updatePlaybackState(2);
    }

    public void updateMusicInfo(MusicInfo info) {
        state = 3;
        // Without cover art the previous icon stays, which may be the player's app icon.
        if (info.getBitmap() != null) {
            appIcon.setImageBitmap(info.getBitmap());
        }
        titleView.setText(info.getTitle());
        artistView.setText(info.getArtist());
    }

    /**
     * RemoteController's playback state: 3 is playing and shows the pause button.
     */
    public void updatePlaybackState(int playbackState) {
        // Any other state, such as 2, shows the play icon.
        playPauseButton.setImageResource(playbackState == 3 ? R.drawable.ic_music_panel_pause : R.mipmap.play);
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.musicAppIcon) {
            listener.onAppIconClick(state);
        } else if (id == R.id.musicTitle) {
            listener.onAppSelectClick(state);
        } else if (id == R.id.playPauseIb) {
            listener.onPlayPauseClick(state);
        } else if (id == R.id.previousIb) {
            listener.onPreviousClick(state);
        } else if (id == R.id.nextIb) {
            listener.onNextClick(state);
        } else if (id == R.id.expandIb) {
            // The expand tap is the only one that carries no state.
            listener.onExpandClick();
        }
    }
}
