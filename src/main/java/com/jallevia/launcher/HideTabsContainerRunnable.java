package com.jallevia.launcher;

class HideTabsContainerRunnable implements Runnable {
    final AppsCustomizeTabHost this$0;

    HideTabsContainerRunnable(AppsCustomizeTabHost host) {
        super();
        this.this$0 = host;
    }

    /**
     * Hides the tab container with View.INVISIBLE (4), so it keeps its layout space.
     */
    public void run() {
        this.this$0.mTabsContainer.setVisibility(4);
        return;
    }
}
