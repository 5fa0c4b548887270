/*
 * Runs the live wallpaper as a WallpaperService whose engine picks a way of drawing from the
 * stored choice. load sorts the wallpaper: particle effects go to LiveEffectRenderer on a
 * GLSurfaceView bound to the engine's surface. When the first item is a VideoItem, the Canvas
 * renderer's hosts get the surface itself. Anything else is drawn by drawCanvasFrame, which
 * reposts itself on the main thread while the wallpaper is visible. A preference listener reloads
 * on a new name or type, unless the change would switch between GL and Canvas drawing.
 */
package com.tortadex;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tortadex.prefs.AppPrefs;
import com.tortadex.video.VideoItem;

import java.util.ArrayList;

/**
 * The live wallpaper: runs the effects of the wallpaper chosen in the store (its name and type
 * in AppPrefs). Wallpapers with GL effects draw through a GL surface and LiveEffectRenderer; the
 * others are drawn on the surface's Canvas each frame; a video plays straight onto the surface.
 * A new choice is picked up at once.
 */
public class LiveEffectWallpaperService extends WallpaperService {
    /**
     * About 30 frames a second for Canvas drawing (1000 / 33).
     */
    private static final long FRAME_MS = 33;

    /**
     * Asks the system to make this service the live wallpaper, through its preview screen.
     */
    public static void start(Context context) {
        // Opens the system preview for this component. If no activity handles that, the general
        // live wallpaper chooser is tried, and if that is missing too the call does nothing.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, LiveEffectWallpaperService.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(chooser);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    /**
     * The effects of the chosen wallpaper, as LiveEffectConfig reads them from its folder.
     */
    public static ArrayList<LiveEffectItem> loadChosenEffects(Context context) {
        // The type falls back to 0 when none was stored.
        int type = AppPrefs.getPreferences(context).getInt("pref_live_wallpaper_type", 0);
        return LiveEffectConfig.loadEffects(context, type, AppPrefs.getLiveWallpaperName(context));
    }

    @Override
    public Engine onCreateEngine() {
        return new EffectEngine();
    }

    class EffectEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Frames are posted to the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * The chosen effects; each load replaces the list.
         */
        private ArrayList<LiveEffectItem> items = new ArrayList<>();
        /**
         * Stays as the first load set it, since a change that would flip it is ignored before load
         * runs.
         */
        private boolean glMode;
        /**
         * True when the first item is a video; the hosts then draw straight onto the surface and
         * drawCanvasFrame returns at once.
         */
        private boolean videoMode;
        private EngineGLSurfaceView glView;
        LiveEffectRenderer glRenderer;
        CanvasEffectRenderer canvasRenderer;
        /**
         * Last visibility reported by the system; drawCanvasFrame only schedules the next frame
         * while it is true.
         */
        private boolean visible;
        private final Runnable drawFrame = new Runnable() {
            @Override
            public void run() {
                drawCanvasFrame();
            }
        };

        /**
         * A GLSurfaceView that draws on the wallpaper's surface instead of a window's.
         */
        class EngineGLSurfaceView extends GLSurfaceView {
            EngineGLSurfaceView(Context context) {
                super(context);
            }

            /**
             * GLSurfaceView takes its surface through getHolder, so returning the engine's holder
             * puts GL output on the wallpaper.
             */
            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /**
             * GLSurfaceView ends its render thread in onDetachedFromWindow. A wallpaper never
             * detaches from a window, so the engine calls it itself.
             */
            void release() {
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, onTouchEvent receives no touches.
            setTouchEventsEnabled(true);
            // Registered for the engine's whole life and removed in onDestroy.
            AppPrefs.getPreferences(LiveEffectWallpaperService.this).registerOnSharedPreferenceChangeListener(this);
            load();
        }

        /**
         * Reads the chosen wallpaper and sets up the matching way of drawing it.
         */
        void load() {
            items = loadChosenEffects(LiveEffectWallpaperService.this);
            boolean gl = LiveEffectConfig.hasParticleEffects(items);
            videoMode = !items.isEmpty() && items.get(0) instanceof VideoItem;
            if (gl) {
                // The GL view and renderer are built once per engine. GLSurfaceView accepts
                // setRenderer only once, and the context version must be set before that call.
                if (glView == null) {
                    glRenderer = new LiveEffectRenderer(LiveEffectWallpaperService.this);
                    glView = new EngineGLSurfaceView(LiveEffectWallpaperService.this);
                    glView.setEGLContextClientVersion(2);
                    glView.setPreserveEGLContextOnPause(true);
                    glView.setRenderer(glRenderer);
                }
                // The sensitivities from the preferences are doubled before they reach the
                // renderer, and they are read again on every load.
                glRenderer.setParallaxScaleX(AppPrefs.getParallaxSensitivityX(LiveEffectWallpaperService.this) * 2);
                glRenderer.setParallaxScaleY(AppPrefs.getParallaxSensitivityY(LiveEffectWallpaperService.this) * 2);
                glRenderer.setEffectItems(items);
            } else {
                // The Canvas renderer is also kept and is only given new items.
                if (canvasRenderer == null) {
                    canvasRenderer = new CanvasEffectRenderer(LiveEffectWallpaperService.this);
                }
                canvasRenderer.setEffectItems(items);
            }
            glMode = gl;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
            // Only the name and type keys matter; other preference writes are ignored.
            if ("pref_live_wallpaper_name".equals(key) || "pref_live_wallpaper_type".equals(key)) {
                // Loads the new choice once, only to compare its drawing mode with the current
                // one.
                if (glMode != LiveEffectConfig.hasParticleEffects(loadChosenEffects(LiveEffectWallpaperService.this))) {
                    // A GL surface can't go back to Canvas drawing; the system makes a new engine.
                    return;
                }
                load();
                // No new surface arrives after a reload, so in video mode the existing valid
                // surface is handed to the new hosts here.
                if (videoMode && canvasRenderer != null && getSurfaceHolder().getSurface().isValid()) {
                    for (LiveEffectHost host : canvasRenderer.getHosts()) {
                        host.onSurfaceCreated(getSurfaceHolder());
                    }
                }
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // In video mode the hosts take the surface itself; the other modes need nothing here.
            if (videoMode && canvasRenderer != null) {
                for (LiveEffectHost host : canvasRenderer.getHosts()) {
                    host.onSurfaceCreated(holder);
                }
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The renderer learns the new size and a frame is drawn at once, which also restarts
            // the frame loop while the wallpaper is visible.
            if (canvasRenderer != null) {
                canvasRenderer.onSizeChanged(width, height);
                drawCanvasFrame();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // Stored first, because drawCanvasFrame below reads it to decide whether to schedule
            // the next frame.
            this.visible = visible;
            if (glMode) {
                if (visible) {
                    // The GL view's thread is resumed while the wallpaper shows and paused when it
                    // hides.
                    glView.onResume();
                    glRenderer.startEffects();
                    glRenderer.stopEffects();
                } else {
                    glRenderer.resumeEffects();
                    glView.onPause();
                }
            } else if (canvasRenderer != null) {
                if (visible) {
                    canvasRenderer.resume();
                    drawCanvasFrame();
                } else {
                    // When hidden, the renderer pauses and the queued frame is dropped, so nothing
                    // draws until the wallpaper shows again.
                    canvasRenderer.pause();
                    handler.removeCallbacks(drawFrame);
                }
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            if (glMode) {
                // The hosts read this as visibility (1 shown, 0 hidden), not as a position.
                glRenderer.scrollEffects(visible ? 1 : 0);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (glMode) {
                // The renderer gets the touch together with the desired minimum width and height
                // as a two-item array.
                glRenderer.dispatchTouch(event, new int[]{getDesiredMinimumWidth(), getDesiredMinimumHeight()});
            } else if (canvasRenderer != null) {
                canvasRenderer.onTouch(event);
            }
        }

        void drawCanvasFrame() {
            // Any queued frame is removed first, so calls from size changes, visibility and the
            // loop itself never leave two loops running.
            handler.removeCallbacks(drawFrame);
            // In GL mode there is no Canvas renderer, and a video draws itself, so no frame is
            // drawn or scheduled.
            if (videoMode || canvasRenderer == null) {
                return;
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                // lockCanvas returns null when the surface isn't ready; that frame is then
                // skipped.
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvasRenderer.draw(canvas);
                }
            } finally {
                // Done in finally so the surface is unlocked even if drawing throws.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            if (visible) {
                // The next frame comes after FRAME_MS; a hidden wallpaper stops here until
                // onVisibilityChanged draws again.
                handler.postDelayed(drawFrame, FRAME_MS);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pending frames and the listener are removed so nothing calls into the destroyed
            // engine.
            handler.removeCallbacks(drawFrame);
            AppPrefs.getPreferences(LiveEffectWallpaperService.this).unregisterOnSharedPreferenceChangeListener(this);
            // glView and glRenderer are created together, so one null check covers both.
            if (glView != null) {
                glRenderer.release();
                glView.release();
            }
            if (canvasRenderer != null) {
                canvasRenderer.release();
            }
        }
    }
}
