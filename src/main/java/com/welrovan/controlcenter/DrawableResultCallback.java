/*
 * When back is called, it posts a DrawableApplyRunnable through panel.post, which later sets
 * drawables[0] on imageViews[index]; name and type are ignored. Only the array reference is
 * stored, so its first element can be filled after construction.
 */
package com.welrovan.controlcenter;

import android.graphics.drawable.Drawable;

import com.midelor.util.ResultCallback;

class DrawableResultCallback implements ResultCallback {
    final ControlCenterPanel panel;
    final int index;
    final Drawable[] drawables;

    DrawableResultCallback(ControlCenterPanel panel, int i, Drawable[] drawables) {
        this.panel = panel;
        this.index = i;
        this.drawables = drawables;
    }

    @Override
    public void back(String name, int type) {
        panel.post(new DrawableApplyRunnable(this));
    }
}
