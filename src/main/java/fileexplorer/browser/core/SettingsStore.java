/*
 * One lazily made instance holds the hidden-files flag in memory only, so it starts false on each
 * run and isn't saved anywhere.
 */
package fileexplorer.browser.core;

/**
 * The file browser's settings for this run.
 */
public class SettingsStore {

    private static SettingsStore instance;
    private boolean showHiddenFiles;

    public static SettingsStore getInstance() {
        if (instance == null)
            instance = new SettingsStore();
        return instance;
    }

    public boolean isShowHiddenFiles() {
        return showHiddenFiles;
    }

    public void setShowHiddenFiles(boolean show) {
        this.showHiddenFiles = show;
    }
}
