package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base for tab pages: subclasses override only the lifecycle hooks they need, because every
 * default here does nothing.
 */
public class TabView extends FrameLayout {
    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
    }

    public TabView(Context context) {
        super( context );
    }

    public TabView(Context context, AttributeSet attrs) {
        super( context, attrs );
    }

    public void setTitle(String title) {
    }

    /**
     * Called by the host rather than the constructor, so subclasses create their child views and
     * adapters here.
     */
    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onDestroy() {
    }

    public void refresh() {
    }
}
