/*
 * Keeps one lazily built instance per Application context, which owns the icon cache, the model
 * built on that cache, and the device profile. Its constructor registers the model for package,
 * SD-card and locale broadcasts, so the model starts hearing about changes as soon as the state
 * exists. The provider lives in a static field that setLauncherProvider fills. getLauncherProvider
 * starts the provider when that field is empty or belongs to another Application. getDynamicGrid
 * returns null until initDynamicGrid has run once.
 */
package com.jallevia.launcher;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.model.x.launcher.R;

/**
 * The launcher's process-wide state: the device profile, the icon cache, the model and the
 * provider. The model hears about installed, removed and changed packages from here.
 */
public class LauncherAppState {
    private static LauncherAppState sInstance;
    /**
     * Static and shared by every LauncherAppState; only setLauncherProvider writes it, and
     * getLauncherProvider hands it out.
     */
    private static LauncherProvider sLauncherProvider;

    private final Context mContext;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private DynamicGrid mDynamicGrid;

    /**
     * Synchronized so that two threads on first use build only one instance. It relies on
     * LauncherApplication.onCreate having set the context first.
     */
    public static synchronized LauncherAppState getInstance() {
        // The state belongs to the Application of this process; a new Application starts anew.
        if (sInstance == null || sInstance.mContext != LauncherApplication.getContext()) {
            sInstance = new LauncherAppState(LauncherApplication.getContext());
        }
        return sInstance;
    }

    /**
     * The icon cache comes first because the model takes it. Registration comes last because it
     * passes mModel, which must already exist.
     */
    private LauncherAppState(Context context) {
        mContext = context;
        mIconCache = new IconCache(context);
        mModel = new LauncherModel(this, mIconCache);

        // The model updates the apps and the pages when a package comes, goes or changes.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, and a filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(filter);
        // The apps of a mounted or unmounted SD card, and a changed locale (new titles).
        IntentFilter sdFilter = new IntentFilter();
        // These actions sit in a second filter because their broadcasts carry no data URI, and a
        // filter that names the package scheme would not match them.
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
        sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        sdFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(sdFilter);
    }

    private void registerReceiver(IntentFilter filter) {
        // Context.RECEIVER_EXPORTED only exists from API 33, so older releases use the
        // two-argument call. Exported lets the system's package broadcasts reach the model.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mModel, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mModel, filter);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /** Makes the launcher the model's callbacks; returns the model. */
    LauncherModel setLauncher(LauncherModel.Callbacks launcher) {
        mModel.initialize(launcher);
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /**
     * Stores the instance that getLauncherProvider returns; nothing else in this class writes the
     * field.
     */
    static void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = provider;
    }

    /** The provider of this process's Application; it starts with its first client. */
    public static LauncherProvider getLauncherProvider() {
        Context app = LauncherApplication.getContext();
        // Refreshes when nothing is stored or the stored provider runs under another Application
        // context. Acquiring and then releasing a client makes the system create the provider. The
        // field is read again afterwards, so the result depends on the provider having stored
        // itself through setLauncherProvider, and it can still be null.
        if (app != null && (sLauncherProvider == null
                || sLauncherProvider.getContext().getApplicationContext() != app.getApplicationContext())) {
            ContentProviderClient client = app.getContentResolver()
                    .acquireContentProviderClient(LauncherModel.AUTHORITY);
            if (client != null) {
                client.release();
            }
        }
        return sLauncherProvider;
    }

    public DynamicGrid getDynamicGrid() {
        return mDynamicGrid;
    }

    /** Whether the screen is a tablet's. */
    public static boolean isScreenLarge() {
        // Reads both resource booleans on every call and returns true if either is set.
        return LauncherApplication.getContext().getResources().getBoolean(R.bool.is_large_tablet)
                || LauncherApplication.getContext().getResources().getBoolean(R.bool.is_tablet);
    }

    /** Builds the device profile for the screen (sizes in pixels); see DynamicGrid. */
    public DeviceProfile initDynamicGrid(Context context, int minWidth, int minHeight,
                                         int width, int height,
                                         int availableWidth, int availableHeight) {
        // Delegates with replace true, so every call through here builds a new grid and drops the
        // previous profile.
        return initDynamicGrid(context, true, minWidth, minHeight, width, height, availableWidth, availableHeight);
    }

    /**
     * As above; with replace false an existing profile is kept, so only the first caller builds
     * it.
     */
    public DeviceProfile initDynamicGrid(Context context, boolean replace, int minWidth, int minHeight,
                                         int width, int height,
                                         int availableWidth, int availableHeight) {
        // With replace false and a grid already present, the sizes passed are ignored. For
        // example, a second caller passing a rotated width still gets the first profile.
        if (mDynamicGrid == null || replace) {
            mDynamicGrid = new DynamicGrid(context, context.getResources(), minWidth, minHeight,
                    width, height, availableWidth, availableHeight);
        }
        return mDynamicGrid.getDeviceProfile();
    }
}
