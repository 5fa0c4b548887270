package pl.droidsonroids.gif;

import android.annotation.SuppressLint;
import android.content.Context;

import nativelib.linker.core.LibraryLinker;

public class GifLibraryLoader {
    @SuppressLint({"StaticFieldLeak"})
    private static Context appContext;

    /**
     * Tries the system loader first. LibraryLinker is used only after an UnsatisfiedLinkError.
     */
    static void loadLibrary() {
        try {
            System.loadLibrary("pl_droidsonroids_gif");
        }
        catch(UnsatisfiedLinkError e) {
            if(GifLibraryLoader.appContext == null) {
                try {
                    // Gets the application context by reflection. It is cached in a static field,
                    // so this runs at most once after success.
                    GifLibraryLoader.appContext = (Context)Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication").invoke(null);
                }
                catch(Exception ex) {
                    // A reflection failure becomes an IllegalStateException with the cause
                    // attached.
                    throw new IllegalStateException("LibraryLoader not initialized. Call LibraryLoader.initialize() before using library classes.", ex);
                }
            }
            LibraryLinker.loadLibrary(GifLibraryLoader.appContext, "pl_droidsonroids_gif");
        }
    }
}
