/*
 * Shows one live wallpaper, passed in as JSON, and lets the user set it. onCreate parses the
 * wallpaper and then takes one of three paths: it writes a starting config for a new wallpaper of
 * the user's own, treats an existing one as installed, or starts a WallpaperDownloadTask that
 * reports back through onProgress and onInstalled. onInstalled enables apply and, for type 0,
 * fills the effect list. updatePreview and apply both rebuild the item list as the config's
 * background items plus the picked effect. The ready flag keeps apply from running until
 * installation has succeeded.
 */
package com.tortadex;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.prefs.AppPrefs;
import com.tortadex.rgbLight.BreathLightItem;
import com.tortadex.wallpaper.WallpaperDownloadTask;
import com.tortadex.wallpaper.WallpaperItem;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * A live wallpaper's page: installs it when needed (with progress), previews it, lets the user
 * pick an effect to run over an effects wallpaper (with the breath light's colors, strength and
 * speed) and sets it as the live wallpaper. A wallpaper of the user's own starts from the system
 * wallpaper.
 */
public class LiveEffectSettingActivity extends AppCompatActivity implements WallpaperDownloadTask.Listener {
    /**
     * Holds the wallpaper as the JSON that buildWallpaperJson makes; onCreate reads back only the
     * first item of what parseWallpapers returns.
     */
    static final String EXTRA_WALLPAPER = "wallpaper_json";

    EffectPreviewView effectView;
    LiveEffectItem selectedItem;
    /**
     * Name of the picked effect, or "none" when the saved config holds nothing past its
     * background; apply stores it as the live effect name and, for a breath light, as the preset
     * name.
     */
    String selectedKey;
    /**
     * Breath light settings that apply hands to a new BreathLightItem; the colors start from the
     * saved preference.
     */
    int[] breathColors;
    /**
     * Passed unchanged as the breath height.
     */
    float breathScale = 0.5f;
    /**
     * apply multiplies this by 50 for the cycle time, so the default 60 gives 3000.
     */
    int breathSpeed = 60;
    WallpaperItem wallpaper;
    private ProgressBar progress;
    private Button applyButton;
    private LinearLayout breathPanel;
    private LinearLayout colorViews;
    private RecyclerView effectList;
    /**
     * Set only by a successful onInstalled; until then apply does nothing.
     */
    private boolean ready;
    /**
     * Null unless a download was started; kept so onDestroy can cancel it.
     */
    private WallpaperDownloadTask downloadTask;

    public static void start(Context context, WallpaperItem item) {
        Intent intent = new Intent(context, LiveEffectSettingActivity.class);
        try {
            // If the wallpaper can't be turned into JSON, the method returns and no page opens.
            intent.putExtra(EXTRA_WALLPAPER, LiveEffectConfig.buildWallpaperJson(null, item));
        } catch (JSONException e) {
            return;
        }
        // Starting an activity from a context that isn't an activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A new wallpaper of the user's own, named after the time.
     */
    public static void startDiy(Context context) {
        // Type 0 is the kind that shows the effect list in onInstalled, so a new wallpaper of the
        // user's own can take an effect.
        WallpaperItem item = new WallpaperItem(LiveEffectConfig.createDiyName());
        item.setDiy(true);
        item.setType(0);
        start(context, item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_effect_setting_activity);
        effectView = (EffectPreviewView) findViewById(R.id.effect_view);
        progress = (ProgressBar) findViewById(R.id.download_progress);
        applyButton = (Button) findViewById(R.id.apply_button);
        breathPanel = (LinearLayout) findViewById(R.id.breath_panel);
        colorViews = (LinearLayout) findViewById(R.id.breath_colors);
        effectList = (RecyclerView) findViewById(R.id.effect_list);
        ((SeekBar) findViewById(R.id.breath_scale)).setOnSeekBarChangeListener(new FloatSeekBarListener(this));
        ((SeekBar) findViewById(R.id.breath_speed)).setOnSeekBarChangeListener(new IntSeekBarListener(this));
        applyButton.setOnClickListener(v -> apply());
        // Read before anything is shown, so the breath colors match what was last applied.
        breathColors = AppPrefs.getBreathLightColors(this);
        try {
            // A missing or malformed extra ends the page at once, because every later step needs
            // the wallpaper.
            wallpaper = LiveEffectConfig.parseWallpapers(getIntent().getStringExtra(EXTRA_WALLPAPER)).get(0);
        } catch (Exception e) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(wallpaper.getName());
        String dir = LiveEffectConfig.getEffectDir(this, wallpaper.getName());
        // A new wallpaper of the user's own has no config in its folder yet, so one background
        // item with an empty name is written for loadEffects to find. The wallpaper then counts as
        // installed without a download.
        if (wallpaper.isDiy() && !new File(dir, "cfg.txt").exists()) {
            ArrayList<LiveEffectItem> items = new ArrayList<>();
            items.add(new BackgroundItem("", false));
            try {
                LiveEffectConfig.saveConfig(this, dir, items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onInstalled(true);
        } else if (wallpaper.isDiy() || WallpaperDownloadTask.isInstalled(this, wallpaper)) {
            onInstalled(true);
        } else {
            // Apply stays disabled and the progress bar stays visible until the task calls
            // onInstalled.
            applyButton.setEnabled(false);
            progress.setVisibility(View.VISIBLE);
            downloadTask = new WallpaperDownloadTask(this, wallpaper, this);
            downloadTask.execute();
        }
    }

    @Override
    public void onProgress(int percent) {
        progress.setProgress(percent);
    }

    @Override
    public void onInstalled(boolean success) {
        progress.setVisibility(View.GONE);
        // On failure the page has no preview, apply stays disabled and ready stays false.
        if (!success) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        ready = true;
        applyButton.setEnabled(true);
        if (wallpaper.getType() == 0) {
            ArrayList<LiveEffectItem> current = LiveEffectConfig.loadEffects(this, 0, wallpaper.getName());
            // Index 0 of a type 0 config is the background, so the second item is the effect in
            // use. A background plus one effect preselects that effect's name; a background alone
            // gives "none".
            selectedKey = current.size() > 1 ? current.get(1).getName() : "none";
            LiveEffectAdapter adapter = new LiveEffectAdapter(this, LiveEffectConfig.getAllEffects(), selectedKey);
            adapter.setItemSelectedListener(new LiveEffectSelectListener(this));
            effectList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            effectList.setAdapter(adapter);
            effectList.setVisibility(View.VISIBLE);
        }
        // Runs for every type; with nothing picked yet the preview shows the saved effects
        // unchanged.
        updatePreview();
    }

    /**
     * Shows the wallpaper with the picked effect in place of the saved one.
     */
    void updatePreview() {
        // The saved effects are the starting point; for other types, or with nothing picked, they
        // are shown as they are.
        ArrayList<LiveEffectItem> items = LiveEffectConfig.loadEffects(this, wallpaper.getType(), wallpaper.getName());
        if (selectedItem != null && wallpaper.getType() == 0) {
            ArrayList<LiveEffectItem> picked = new ArrayList<>();
            // Only the background items are kept, so the picked effect replaces the saved one
            // instead of joining it.
            for (LiveEffectItem item : items) {
                if (item instanceof BackgroundItem) {
                    picked.add(item);
                }
            }
            // A pick with a negative item type adds nothing, which leaves the background alone in
            // the preview.
            if (selectedItem.getItemType() >= 0) {
                picked.add(selectedItem);
            }
            items = picked;
        }
        effectView.getRenderer().setEffectItems(items);
        // The breath controls only matter for a breath light, so they are hidden for every other
        // pick and when nothing is picked.
        breathPanel.setVisibility(selectedItem instanceof BreathLightItem ? View.VISIBLE : View.GONE);
        // A photo effect has its own settings page, which opens each time the preview is rebuilt
        // with that pick.
        if (selectedItem instanceof PictureParticleItem) {
            PictureEffectSettingActivity.start(this, wallpaper.getName(), selectedItem.getName());
        }
    }

    void updateColorViews(int[] colors) {
        // Old swatches are removed first, so repeated calls don't stack.
        colorViews.removeAllViews();
        // The swatch side is 24 dp in pixels, with a quarter of it as margin on each side. At
        // density 2 that gives 48 px squares with 24 px between two of them.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int color : colors) {
            View swatch = new View(this);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 4, 0, size / 4, 0);
            colorViews.addView(swatch, params);
        }
    }

    /**
     * Saves the picked effect into the wallpaper's folder and sets the wallpaper.
     */
    void apply() {
        // Ignores a tap before installation has finished or after it has failed.
        if (!ready) {
            return;
        }
        String dir = LiveEffectConfig.getEffectDir(this, wallpaper.getName());
        // Only type 0 wallpapers keep a chosen effect; other types, or no pick, leave the folder
        // config as it is.
        if (wallpaper.getType() == 0 && selectedItem != null) {
            ArrayList<LiveEffectItem> items = new ArrayList<>();
            for (LiveEffectItem item : LiveEffectConfig.loadEffects(this, 0, wallpaper.getName())) {
                if (item instanceof BackgroundItem) {
                    items.add(item);
                }
            }
            if (selectedItem instanceof BreathLightItem) {
                // A fresh item built from the picked name carries the panel's current colors,
                // speed and strength into the saved config.
                BreathLightItem light = new BreathLightItem(selectedItem.getName());
                light.setColors(breathColors);
                light.setCycleTime(breathSpeed * 50);
                light.setBreathHeight(breathScale);
                items.add(light);
                // The colors and the preset are also kept as preferences, so the next visit starts
                // from them.
                AppPrefs.setBreathLightColors(this, breathColors);
                AppPrefs.setBreathLightPresetName(this, selectedKey);
            } else if (selectedItem.getItemType() >= 0) {
                items.add(selectedItem);
            }
            try {
                LiveEffectConfig.saveConfig(this, dir, items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Written only in this branch, so other types leave the stored effect name untouched.
            AppPrefs.setLiveEffectName(this, selectedKey);
        }
        if (wallpaper.isDiy()) {
            // A wallpaper of the user's own gets its thumbnail from back.jpg in its folder and is
            // then added to the cached wallpaper items.
            LiveEffectConfig.saveCroppedThumb(LiveEffectConfig.getThumbPath(this, wallpaper.getName()),
                    BitmapFactory.decodeFile(dir + File.separator + "back.jpg"));
            LiveEffectConfig.saveWallpaperItemToCache(this, wallpaper);
        }
        // Name and type are written before the system is asked to set the service, because the
        // engine reads them through loadChosenEffects.
        AppPrefs.setLiveWallpaperName(this, wallpaper.getName());
        AppPrefs.setLiveWallpaperType(this, wallpaper.getType());
        LiveEffectWallpaperService.start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A download still running installs on, but no longer calls back into the left page.
        if (downloadTask != null) {
            downloadTask.cancel(false);
        }
        // The preview renderer is released on every destroy, whether or not it ever received
        // items.
        effectView.getRenderer().release();
    }
}
