/*
 * Binds the sidebar's tool list. Positions 0 to 4 are fixed tools (flashlight, camera, calculator,
 * ring and eye protection), and later positions launch apps. Each bind creates a new listener that
 * holds the adapter, and those listeners read and write its package-private fields: the shared
 * Camera, the chosen eye-protection panel and mode, and permissionGranted. Icons are the top
 * compound drawable of each BubbleTextView, tinted with the theme colour for the fixed tools.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.holder.ToolItemHolder;
import com.welrovan.sidebar.utils.AppLauncher;
import com.welrovan.sidebar.view.NormalModeView;
import com.welrovan.sidebar.view.SidebarXiaomiPanel;
import com.model.x.launcher.R;

import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter {
    /**
     * Shared with CameraToolListener, which releases the Camera and sets this field to null before
     * it opens the camera.
     */
    Camera camera;
    NormalModeView defaultPanel;
    private ToolItemHolder currentHolder;
    Context context;
    LayoutInflater inflater;
    /**
     * Starts true. EyeProtectToggleListener clears it when overlay permission is missing, and the
     * permission dialogs' button sets it true again.
     */
    boolean permissionGranted = true;
    List<BubbleTextView> tools;
    SidebarXiaomiPanel xiaomiPanel;
    boolean xiaomiMode;

    public ToolsAdapter(Context mContxt, List<BubbleTextView> mTools) {
        this.context = mContxt;
        this.tools = mTools;
        this.inflater = LayoutInflater.from(mContxt);
    }

    /**
     * Hides whichever eye-protection panel the last toggle selected. The selected panel field is
     * set only by EyeProtectToggleListener, so this must run after at least one toggle.
     */
    static void refreshPanel(ToolsAdapter adapter) {
        if (adapter.xiaomiMode) {
            adapter.xiaomiPanel.hideToast();
        } else {
            adapter.defaultPanel.hide();
        }
    }

    @Override
    public int getItemCount() {
        if (this.tools == null) {
            return 0;
        }
        return this.tools.size();
    }


    /**
     * Position 0 gets its own layout (type 1), and every other row shares the second layout (type
     * 2).
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * currentHolder is set only in onBindViewHolder, so this does nothing until at least one row
     * has been bound.
     */
    public void refresh() {
        if (this.currentHolder != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolItemHolder viewHolder = (ToolItemHolder) holder;
        this.currentHolder = viewHolder;
        if (this.tools.get(position) != null) {
            // Index 1 of getCompoundDrawables is the top drawable.
            Drawable d = (this.tools.get(position).getCompoundDrawables())[1];
            int theme_color = AppLauncher.getThemeColor(this.context, 3);
            // The tint is applied to the drawable object itself, not to the view, and only for
            // positions 0 to 4. A getThemeColor result of -1 leaves the icon untinted.
            if (position < 5 && theme_color != -1) {
                d.setColorFilter(theme_color, PorterDuff.Mode.SRC_ATOP);
            }
            // The view's filter is cleared first, so a recycled holder does not keep the green or
            // theme tint from the eye-protection row.
            viewHolder.icon.clearColorFilter();
            viewHolder.icon.setImageDrawable(d);
            viewHolder.title.setText(this.tools.get(position).getText());
            // The long-click listener is cleared on every bind and set again only for position 4,
            // so recycled holders do not carry it into other rows.
            viewHolder.root.setOnLongClickListener(null);
            if (position == 0) {
                viewHolder.root.setOnClickListener(new FlashlightToolListener(this, this.context.getSharedPreferences("SharedPreTools", 0)));
            } else if (position == 1) {
                viewHolder.root.setOnClickListener(new CameraToolListener(this));
            } else if (position == 2) {
                viewHolder.root.setOnClickListener(new CalcToolListener(this));
            } else if (position == 3) {
                viewHolder.root.setOnClickListener(new RingToolListener(this));
            } else if (position == 4) {
                // The eye-protection icon shows green while the setting is on and the theme colour
                // while it is off.
                if (Utils.PrefsUtil.isEyeProtectionEnabled(this.context)) {
                    viewHolder.icon.setColorFilter(Color.parseColor("#69DF4D"));
                } else {
                    viewHolder.icon.setColorFilter(theme_color);
                }
                viewHolder.root.setOnClickListener(new EyeProtectToggleListener(this, viewHolder));
                viewHolder.root.setOnLongClickListener(new EyeProtectLongClickListener(this));
            } else {
                viewHolder.root.setOnClickListener(new LaunchAppListener(this, this.tools.get(position)));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ToolItemHolder(this.context, this.inflater.inflate(R.layout.sidebar_tool_item, parent, false));
        }
        return new ToolItemHolder(this.context, this.inflater.inflate(R.layout.sidebar_tool_item2, parent, false));
    }
}
