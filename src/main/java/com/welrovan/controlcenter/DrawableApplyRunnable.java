package com.welrovan.controlcenter;

class DrawableApplyRunnable implements Runnable {
    final DrawableResultCallback callback;

    DrawableApplyRunnable(DrawableResultCallback drawableResultCallback) {
        this.callback = drawableResultCallback;
    }

    @Override
    public void run() {
        // The drawables array must hold at least one element by the time this runs, and index must
        // be within the bounds of imageViews.
        callback.panel.imageViews[callback.index].setBackgroundDrawable(callback.drawables[0]);
    }
}
