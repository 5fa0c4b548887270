/*
 * Builds the candidate tiles: five built-in ones whose component class name is a fixed tag, then
 * the app's launcher apps when the Application is a SearchApplication. It splits them into the
 * included list, in saved order, and the others list. Each list has a ControlsAdapter that shares
 * it by reference, so every change mutates the list, notifies its adapter, and calls save().
 * save() writes the included list as component strings, the same strings onCreate matches when
 * reading back. Dragging is enabled only on the included list.
 */
package settings;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchApplication;
import com.example.search.model.LauncherAppInfo;
import com.model.x.launcher.R;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import Utils.ControlCenterPrefs;
import Utils.SwipeMenuRecyclerViewControlCenter;

/**
 * The control center's tile editor: up to eight tiles, built-in ones (flashlight, clock,
 * calculator, camera, screenshot) or apps, are chosen and dragged into order by their handle;
 * every change is saved at once and the panel shows it the next time it opens.
 */
public class ControlsActivity extends AppCompatActivity implements ControlsAdapter.OnTileActionListener {

    /**
     * Cap enforced both when loading the saved tiles and when adding one by tap.
     */
    static final int MAX_TILES = 8;

    /**
     * The order of this list is the order saved and shown on the panel.
     */
    final List<LauncherAppInfo> included = new ArrayList<>();
    /**
     * Every candidate not included. Tiles removed from included are inserted at its top.
     */
    final List<LauncherAppInfo> others = new ArrayList<>();
    private ControlsAdapter includedAdapter;
    private ControlsAdapter othersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controls);
        Toolbar toolbar = findViewById(R.id.controls_toolbar);
        toolbar.setTitle(R.string.controls_edit_title);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built-ins come first, so among unsaved tiles they head the others list.
        List<LauncherAppInfo> tiles = new ArrayList<>();
        addBuiltIn(tiles, "controlCenterFlashLight", R.string.controls_setting_flash, R.drawable.ic_flash_close);
        addBuiltIn(tiles, "controlCenterClock", R.string.controls_setting_clock, R.drawable.ic_clock);
        addBuiltIn(tiles, "controlCenterCalculator", R.string.controls_setting_calculator, R.drawable.ic_calculator);
        addBuiltIn(tiles, "controlCenterCamera", R.string.controls_setting_camera, R.drawable.ic_camera);
        addBuiltIn(tiles, "controlCenterScreenShots", R.string.controls_setting_screenshot, R.drawable.ic_rennebex);
        if (getApplication() instanceof SearchApplication) {
            tiles.addAll(((SearchApplication) getApplication()).getAllApps());
        }
        // The saved order comes first; the tiles that are not saved follow in list order.
        for (String saved : ControlCenterPrefs.getSelectedControls(this).split(";")) {
            for (LauncherAppInfo tile : tiles) {
                if (!TextUtils.isEmpty(saved) && tile.intent.getComponent().toString().equals(saved)
                        && !included.contains(tile) && included.size() < MAX_TILES) {
                    included.add(tile);
                }
            }
        }
        for (LauncherAppInfo tile : tiles) {
            // contains() uses LauncherAppInfo's equality, the same test that keeps a tile from
            // being included twice.
            if (!included.contains(tile)) {
                others.add(tile);
            }
        }

        SwipeMenuRecyclerViewControlCenter includedList = findViewById(R.id.controls_included_list);
        includedList.setLayoutManager(new LinearLayoutManager(this));
        includedAdapter = new ControlsAdapter(this, included, true, this);
        includedList.setAdapter(includedAdapter);
        // Long press starts a drag. Each step of the drag calls onItemMove below.
        includedList.setLongPressDragEnabled(true);
        includedList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Each step swaps two rows, moving the dragged tile one place. The order is saved
                // after every step, not only when the drag ends.
                Collections.swap(included, fromPosition, toPosition);
                includedAdapter.notifyItemMoved(fromPosition, toPosition);
                save();
                return true;
            }

            @Override
            public void onItemDismiss(int position) {
            }
        });

        RecyclerView othersList = findViewById(R.id.controls_more_list);
        othersList.setLayoutManager(new LinearLayoutManager(this));
        othersAdapter = new ControlsAdapter(this, others, false, this);
        othersList.setAdapter(othersAdapter);
    }

    /**
     * The tag becomes the class name of a ComponentName in this app's package. Its toString() is
     * the identity saved in the preferences and matched on load.
     */
    private void addBuiltIn(List<LauncherAppInfo> tiles, String tag, int label, int icon) {
        LauncherAppInfo tile = new LauncherAppInfo();
        tile.intent = new Intent();
        tile.intent.setComponent(new ComponentName(getPackageName(), tag));
        tile.label = getString(label);
        tile.icon = getResources().getDrawable(icon);
        tiles.add(tile);
    }

    @Override
    public void onTileAction(LauncherAppInfo tile, boolean wasIncluded) {
        if (wasIncluded) {
            included.remove(tile);
            others.add(0, tile);
        } else {
            // With eight tiles already included, the add is refused and nothing changes or is
            // saved.
            if (included.size() >= MAX_TILES) {
                Toast.makeText(this, R.string.controls_max_reached, Toast.LENGTH_SHORT).show();
                return;
            }
            others.remove(tile);
            included.add(tile);
        }
        // Both adapters are refreshed, because each action moves a tile between the two shared
        // lists.
        includedAdapter.notifyDataSetChanged();
        othersAdapter.notifyDataSetChanged();
        save();
    }

    /**
     * Saved as the panel reads it: each tile's component string followed by ';'.
     */
    void save() {
        // Example: tiles with components P/A then P/B give
        // "ComponentInfo{P/A};ComponentInfo{P/B};". No tiles give "", which loads back as no
        // included tiles.
        StringBuilder builder = new StringBuilder();
        for (LauncherAppInfo tile : included) {
            builder.append(tile.intent.getComponent().toString()).append(';');
        }
        ControlCenterPrefs.setSelectedControls(this, builder.toString());
    }
}
