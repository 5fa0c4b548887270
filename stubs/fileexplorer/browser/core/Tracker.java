package fileexplorer.browser.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the file browser's analytics tracker (an outside analytics service that can't be
 * had here): it writes each tracked screen to the log.
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void track(String screen, Context context) {
        Log.i("Tracker", screen);
    }
}
