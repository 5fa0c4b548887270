/*
 * Edits one photo effect of a wallpaper and previews it over that wallpaper's background. onCreate
 * restores the saved settings for the effect name and builds five option rows, whose adapters are
 * kept in creation order. Clicks on the rows go to listeners that are handed this page. buildItem
 * turns the fields into a PictureParticleItem. applyEffect and save both pair that item with the
 * background items of the wallpaper's type 0 config, one for the preview and one for the folder
 * config, and save also writes the settings back to AppPrefs.
 */
package com.tortadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.prefs.AppPrefs;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Settings of a photo effect over a wallpaper: which photos (picked with the image selector), their
 * style (shape 0 square or 1 round, plus 2 for a white edge), how many (density), whether they
 * drift (speed 0 still, 1 drifting) and their size (key / 10). Each change previews at once;
 * "Apply" saves the effect into the wallpaper.
 */
public class PictureEffectSettingActivity extends AppCompatActivity {
    static final String EXTRA_WALLPAPER_NAME = "wallpaper_name";
    static final String EXTRA_EFFECT_NAME = "effect_name";

    EffectPreviewView effectView;
    /**
     * Photo row key to select once photos return from the selector; -1, the key the row opens on.
     */
    int pictureCount = -1;
    /**
     * Style key from 0 to 3: the remainder by 2 is the shape and the quotient is the edge, so 3
     * gives shape 1 and edge 1.
     */
    int pictureStyle;
    /**
     * Photo count; stays 3 unless a positive count was saved.
     */
    int pictureDensity = 3;
    int pictureSpeed = 1;
    /**
     * Size key; buildItem divides it by 10, so 5, 10 and 15 give 0.5, 1.0 and 1.5.
     */
    int pictureSize = 10;
    /**
     * Paths in the order the selector returned them; each new selection replaces the list instead
     * of adding to it.
     */
    ArrayList<String> selectedImages = new ArrayList<>();
    private String wallpaperName;
    private String effectName;
    /**
     * Kept in the order addOptions ran: index 0 is the photos row and index 2 is the density row,
     * and other methods reach them by position.
     */
    private final ArrayList<PictureEffectAdapter> adapters = new ArrayList<>();

    public static void start(Activity activity, String wallpaperName, String effectName) {
        Intent intent = new Intent(activity, PictureEffectSettingActivity.class);
        intent.putExtra(EXTRA_WALLPAPER_NAME, wallpaperName);
        intent.putExtra(EXTRA_EFFECT_NAME, effectName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_effect_setting_activity);
        effectView = (EffectPreviewView) findViewById(R.id.effect_view);
        wallpaperName = getIntent().getStringExtra(EXTRA_WALLPAPER_NAME);
        effectName = getIntent().getStringExtra(EXTRA_EFFECT_NAME);
        // The saved paths may be absent, which leaves the list empty.
        String[] saved = AppPrefs.getPictureEffectPicturePath(this, effectName);
        if (saved != null) {
            for (String path : saved) {
                selectedImages.add(path);
            }
        }
        pictureStyle = AppPrefs.getPictureEffectShape(this, effectName);
        int savedDensity = AppPrefs.getPictureEffectPictureNumber(this, effectName);
        // Zero or less means nothing was saved, so the default 3 stays.
        if (savedDensity > 0) {
            pictureDensity = savedDensity;
        }
        // The size key itself (5, 10 or 15) is stored; 1, the unset default and what earlier
        // saves of size 10 hold, keeps size 10.
        int savedSize = AppPrefs.getPictureEffectSizePaper(this, effectName);
        if (savedSize > 1) {
            pictureSize = savedSize;
        }
        // The photos row always opens on -1. The style, density and size rows open on restored
        // values, and speed opens on its default 1.
        addOptions(R.id.picture_photos, new String[]{"-1", "1", "3", "5"}, "-1", new PictureItemClickListener(this));
        addOptions(R.id.picture_style, new String[]{"0", "1", "2", "3"}, String.valueOf(pictureStyle), new PictureXInputListener(this));
        addOptions(R.id.picture_density, new String[]{"1", "3", "5"}, String.valueOf(pictureDensity), new PictureAInputListener(this));
        addOptions(R.id.picture_speed, new String[]{"0", "1"}, String.valueOf(pictureSpeed), new PictureYInputListener(this));
        addOptions(R.id.picture_size, new String[]{"5", "10", "15"}, String.valueOf(pictureSize), new PictureZInputListener(this));
        ((Button) findViewById(R.id.apply_button)).setOnClickListener(v -> save());
        applyEffect();
    }

    private void addOptions(int listId, String[] keys, String selected, PictureEffectAdapter.OnPictureItemClickListener listener) {
        ArrayList<PictureEffectAdapter.PictureEffectItem> items = new ArrayList<>();
        for (String key : keys) {
            // Each key serves as both label and value, and every option shares one icon.
            items.add(new PictureEffectAdapter.PictureEffectItem(R.drawable.ic_picture1, key, key));
        }
        PictureEffectAdapter adapter = new PictureEffectAdapter(items, selected);
        adapter.setClickListener(listener);
        RecyclerView list = (RecyclerView) findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        adapters.add(adapter);
    }

    /**
     * The effect as now set, for the preview and for saving.
     */
    PictureParticleItem buildItem() {
        // A new item is built on every call, so the preview and the saved config never share an
        // instance.
        PictureParticleItem item = new PictureParticleItem(effectName);
        item.setResourcePaths(selectedImages.toArray(new String[0]));
        item.setPicShape(pictureStyle % 2);
        item.setPicEdge(pictureStyle / 2);
        item.setPicCount(pictureDensity);
        item.setPicRandom(pictureSpeed > 0);
        // Float division: 15 gives 1.5, not 1.
        item.setPicSize(pictureSize / 10f);
        return item;
    }

    /**
     * The density row shows the chosen count; the others keep their own selection.
     */
    void updateOptionViews() {
        // Reaches the density row by its place in adapters, so the order of the rows in onCreate
        // must not change.
        adapters.get(2).setSelectedKey(String.valueOf(pictureDensity));
    }

    void applyEffect() {
        ArrayList<LiveEffectItem> items = new ArrayList<>();
        // Only the background items of the wallpaper's type 0 config are kept; any effect saved
        // there is replaced by the one being edited.
        for (LiveEffectItem item : LiveEffectConfig.loadEffects(this, 0, wallpaperName)) {
            if (item instanceof BackgroundItem) {
                items.add(item);
            }
        }
        items.add(buildItem());
        effectView.getRenderer().setEffectItems(items);
    }

    private void save() {
        ArrayList<LiveEffectItem> items = new ArrayList<>();
        for (LiveEffectItem item : LiveEffectConfig.loadEffects(this, 0, wallpaperName)) {
            if (item instanceof BackgroundItem) {
                items.add(item);
            }
        }
        // The same list as the preview, so what is saved matches what was shown.
        items.add(buildItem());
        try {
            LiveEffectConfig.saveConfig(this, LiveEffectConfig.getEffectDir(this, wallpaperName), items);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringBuilder paths = new StringBuilder();
        for (String path : selectedImages) {
            // Each path ends in ';', so two paths a and b are stored as "a;b;".
            paths.append(path).append(';');
        }
        AppPrefs.setPictureEffectPicturePath(this, effectName, paths.toString());
        AppPrefs.setPictureEffectShape(this, effectName, pictureStyle);
        AppPrefs.setPictureEffectPictureNumber(this, effectName, pictureDensity);
        AppPrefs.setPictureEffectSizePaper(this, effectName, pictureSize);
        // Records this effect as the chosen photo effect before the page closes.
        AppPrefs.setPhotoEffectName(this, effectName);
        finish();
    }

    /**
     * The image selector returns the chosen paths under "select_result".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getStringArrayListExtra("select_result") != null) {
            // Replaces the whole selection, then resets the photos row and refreshes the preview;
            // a cancel or a missing result list changes nothing.
            selectedImages = data.getStringArrayListExtra("select_result");
            adapters.get(0).setSelectedKey(String.valueOf(pictureCount));
            applyEffect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the preview renderer along with the page.
        effectView.getRenderer().release();
    }
}
