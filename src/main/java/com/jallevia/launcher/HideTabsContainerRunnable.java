/*
 * Runnable that hides the tab container of an AppsCustomizeTabHost. The host is captured when the
 * runnable is built.
 */
package com.jallevia.launcher;

import android.view.View;

class HideTabsContainerRunnable implements Runnable {
    /**
     * The host whose mTabsContainer is hidden.
     */
    final AppsCustomizeTabHost this$0;

    HideTabsContainerRunnable(AppsCustomizeTabHost host) {
        super();
        this.this$0 = host;
    }

    /**
     * Hides the tab container with View.INVISIBLE (4), so it keeps its layout space.
     */
    public void run() {
        this.this$0.mTabsContainer.setVisibility(View.INVISIBLE);
        return;
    }
}
