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
     * adapters here, or in onCreate, which this calls.
     */
    protected void onCreateContent(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    /**
     * The host's onDestroy; pages release their adapters and receivers in onDestroy.
     */
    protected void onReleaseContent() {
        onDestroy();
    }

    /**
     * The host's onStart; pages load their lists in onResume.
     */
    public void onViewStart() {
        onStart();
        onResume();
    }

    public void onViewStop() {
        onPause();
        onStop();
    }

    /**
     * The applied theme package, so the page can mark it.
     */
    public void setCurrentPackage(String currentPackage) {
        setPackageName(currentPackage);
        setCurrentTheme(currentPackage);
    }

    public void setPackageName(String pkg) {
    }

    public void setCurrentTheme(String theme) {
    }

    public void reloadThemes() {
        refreshThemes();
    }

    public void refreshThemes() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onStart() {
    }

    protected void onStop() {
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
