/*
 * Compound view that inflates a layout holding four icon slots and fills them from a list of
 * launcher item views. setData copies the list, drops its first three entries, and draws the icon
 * of each remaining entry's ShortcutInfo tag into the matching slot in order. Slots left without
 * an entry are made invisible. Icons come from the launcher's shared icon cache.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.x.launcher.R;

import java.util.ArrayList;

public class OSAppLibraryInnerFolder extends ConstraintLayout {
    /**
     * Slot order in this list decides placement: index i shows the i-th view left after the first
     * three are dropped.
     */
    private ArrayList<ImageView> imgs = new ArrayList<ImageView>();
    private ImageView appOne;
    private ImageView appTwo;
    private ImageView appThree;
    private ImageView appFour;

    public OSAppLibraryInnerFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.folder_os_app_library_inner, this);
        appOne = (ImageView) findViewById(R.id.app_library_inner_folder_1);
        appTwo = (ImageView) findViewById(R.id.app_library_inner_folder_2);
        appThree = (ImageView) findViewById(R.id.app_library_inner_folder_3);
        appFour = (ImageView) findViewById(R.id.app_library_inner_folder_4);
        imgs.add(appOne);
        imgs.add(appTwo);
        imgs.add(appThree);
        imgs.add(appFour);
    }

    public void setData(ArrayList<View> viewList) {
        // The first three views are skipped; the rest fill the four icon slots
        ArrayList<View> views = (ArrayList<View>)viewList.clone();
        views.remove(0);
        views.remove(0);
        views.remove(0);

        // For example, 5 views leave 2, filling slots 0 and 1 and hiding 2 and 3; 10 views leave
        // 7, of which only the first four are shown.
        for (int i = 0; i < imgs.size(); i++) {
            if (views.size() > i) {
                // Set explicitly because an earlier call may have hidden this slot.
                imgs.get(i).setVisibility(View.VISIBLE);
                // Each remaining view's tag is cast to ShortcutInfo; any other tag throws
                // ClassCastException.
                imgs.get(i).setBackgroundDrawable(new BitmapDrawable(((ShortcutInfo) views.get(i).getTag())
                        .getIcon(LauncherAppState.getInstance().getIconCache())));
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so the remaining icons do not
                // shift.
                imgs.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
