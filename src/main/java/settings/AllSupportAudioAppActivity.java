/*
 * Builds a list of every app that can open an audio file or declares the music-app category. Each
 * package appears only once. A tap stores the chosen package name under MUSIC_PLAYER_KEY in the
 * default shared preferences and closes the screen. loadPlayers must fill players before the
 * adapter is made, because the adapter is given that list.
 */
package settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apps.AppInfo;
import musicplayer.MusicPlayerAdapter;

/**
 * Lists the apps that play audio (they open audio files or call themselves music players); the
 * one picked becomes the control center's music player.
 */
public class AllSupportAudioAppActivity extends AppCompatActivity {

    /**
     * Preference key under which the chosen player's package name is stored.
     */
    public static final String MUSIC_PLAYER_KEY = "control_center_music_player";

    /**
     * Holds one AppInfo per package, in discovery order. A tapped row's position indexes this list
     * directly.
     */
    private final List<AppInfo> players = new ArrayList<>();
    private MusicPlayerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_support_audio_app);
        Toolbar toolbar = findViewById(R.id.music_player_toolbar);
        toolbar.setTitle(R.string.music_select_player);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadPlayers();
        ListView listView = findViewById(R.id.music_player_list);
        // Opened from the control center, the list is dark like the panel, with light text.
        boolean fromCenter = getIntent().getBooleanExtra("isOpenByCenter", false);
        if (fromCenter) {
            // An opaque near-black background, matching the fromCenter flag that is also passed to
            // the adapter.
            listView.setBackgroundColor(0xFF1A1A1A);
        }
        adapter = new MusicPlayerAdapter(this, players, fromCenter);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit() writes synchronously, so the choice is on disk before finish() returns
                // control to the caller.
                PreferenceManager.getDefaultSharedPreferences(AllSupportAudioAppActivity.this).edit()
                        .putString(MUSIC_PLAYER_KEY, players.get(position).getPackageName()).commit();
                // Marks the row as chosen before the screen closes.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                finish();
            }
        });
    }

    private void loadPlayers() {
        PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = new ArrayList<>(pm.queryIntentActivities(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/music.mp3"), "audio/*"), 0));
        // Results of both queries go into one list: the audio viewers first, then the
        // music-category apps.
        infos.addAll(pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), 0));
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : infos) {
            String packageName = info.activityInfo.packageName;
            // Set.add returns false for a package already seen, so an app found by both queries
            // keeps the label and icon of its first match, the audio-view activity.
            if (seen.add(packageName)) {
                players.add(new AppInfo(packageName, info.loadLabel(pm).toString(), info.loadIcon(pm)));
            }
        }
    }
}
