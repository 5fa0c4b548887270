/*
 * Shows a grid-style preview of dock icons: position i binds the drawable stored under key i in
 * the supplied map as the background of an inflated dock_preview_item. The folder flag is read
 * only when a holder is constructed. So setHasFolder must be called before the RecyclerView
 * creates its holders, and holders created earlier keep their margins.
 */
package com.jallevia.launcher.setting.dock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;

import java.util.Map;

public class DockPreviewAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private boolean mHasFolder;
    private Map<Integer, Drawable> mIcons;

    public DockPreviewAdapter(Context context, Map<Integer, Drawable> map) {
        this.mContext = context;
        this.mIcons = map;
    }

    /**
     * The count is the map size, so keys are expected to run from 0 to size-1.
     */
    @Override
    public int getItemCount() {
        return this.mIcons.size();
    }

    /**
     * A position with no key makes get(i) return null, which clears that icon's background.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((DockPreviewHolder) holder).mPreviewIcon.setBackgroundDrawable(this.mIcons.get(i));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DockPreviewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.dock_preview_item, viewGroup, false));
    }

    public void setHasFolder(boolean hasFolder) {
        this.mHasFolder = hasFolder;
    }

    class DockPreviewHolder extends RecyclerView.ViewHolder {
        private FrameLayout mPreviewContent;
        private ImageView mPreviewIcon;

        public DockPreviewHolder(View view) {
            super(view);
            this.mPreviewIcon = (ImageView) view.findViewById(R.id.dock_preview_icon);
            this.mPreviewContent = (FrameLayout) view.findViewById(R.id.dock_preview_item_content);
            // When the flag is set, the content's top margin is replaced with
            // Utilities.pxFromDp(0) for the current display metrics. The cast requires the
            // content's layout params to be GridLayoutManager.LayoutParams.
            if (DockPreviewAdapter.this.mHasFolder) {
                ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) this.mPreviewContent.getLayoutParams();
                layoutParams.topMargin = Utilities.pxFromDp(0.0f, DockPreviewAdapter.this.mContext.getResources().getDisplayMetrics());
                this.mPreviewContent.setLayoutParams(layoutParams);
            }
        }
    }
}
