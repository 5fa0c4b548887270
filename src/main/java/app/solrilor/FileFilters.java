/*
 * Gives a name filter that reads the hidden-files setting on every call, so a changed setting
 * applies to the next listing; dot names count as hidden.
 */
package app.solrilor;

import java.io.FilenameFilter;

import fileexplorer.browser.core.SettingsStore;

/**
 * What the file browser lists: hidden entries only while the setting shows them.
 */
public class FileFilters {

    public static FilenameFilter getFilter() {
        return (dir, name) -> SettingsStore.getInstance().isShowHiddenFiles() || !name.startsWith(".");
    }
}
