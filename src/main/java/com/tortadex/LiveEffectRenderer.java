/*
 * Drives a GLSurfaceView with live effects, each wrapped in a LiveEffectHost whose type code is
 * chosen from the item's class. setEffectItems only sets a flag. The next onDrawFrame on the GL
 * thread rebuilds the host list and then destroys the old hosts. Lifecycle, scroll, touch and
 * parallax calls go to every current host. Each frame clears, rebuilds if needed, draws, then
 * sleeps to cap the frame rate.
 */
package com.tortadex;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.tortadex.parallax.ParallaxItem;
import com.tortadex.parallax.ParallaxRenderer;
import com.tortadex.particle.ParticleItem;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.wave.WaveItem;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveEffectRenderer implements GLSurfaceView.Renderer {
    private ArrayList<LiveEffectHost> activeEffects;
    private ArrayList<LiveEffectItem> effectItems;
    private Context context;
    /**
     * Seconds between the last two frames, handed to each host through setScrollOffset; it stays 0
     * until a frame has a previous timestamp.
     */
    private float elapsedSeconds;
    /**
     * Minimum frame time in milliseconds; 16 gives roughly 60 frames per second.
     */
    private int frameInterval;
    /**
     * Starts true so the first frame builds hosts; it is set again whenever the items are
     * replaced.
     */
    private boolean itemsChanged;
    private long lastFrameTime;
    /**
     * Kept here so that a parallax host created later gets the current scales.
     */
    private float parallaxScaleX;
    private float parallaxScaleY;
    private ArrayList<LiveEffectHost> previousEffects;
    private int surfaceHeight;
    private int surfaceWidth;

    public LiveEffectRenderer(Context context) {
        this.frameInterval = 16;
        this.itemsChanged = true;
        this.parallaxScaleX = 1.0f;
        this.parallaxScaleY = 1.0f;
        this.context = context;
    }

    /**
     * Clearing effectItems also empties the caller's list, because setEffectItems keeps the same
     * list object.
     */
    public void release() {
        this.context = null;
        if (this.effectItems != null) {
            this.effectItems.clear();
            this.effectItems = null;
        }
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).finish();
            }
            this.activeEffects.clear();
            this.activeEffects = null;
        }
    }

    /**
     * Returns the first host's parallax renderer that is not null, or null when there are no hosts
     * or none has one.
     */
    public ParallaxRenderer getParallaxRenderer() {
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ParallaxRenderer parallaxEffect = ((LiveEffectHost) it.next()).getParallaxEffect();
                if (parallaxEffect != null) {
                    return parallaxEffect;
                }
            }
        }
        return null;
    }

    public void dispatchTouch(MotionEvent event, int[] position) {
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).onTouch(event, position);
            }
        }
    }

    public void pauseEffects() {
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).onPause();
            }
        }
    }

    /**
     * Resets the frame clock before resuming hosts, so the first frame afterwards does not count
     * the whole pause as elapsed time.
     */
    public void startEffects() {
        this.lastFrameTime = System.currentTimeMillis();
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).onResume();
            }
        }
    }

    public void scrollEffects(int offset) {
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).onVisibilityChanged(offset);
            }
        }
    }

    public void stopEffects() {
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).onWallpaperResume();
            }
        }
    }

    public void resumeEffects() {
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).onWallpaperPause();
            }
        }
    }

    /**
     * The hosts are rebuilt later, on the GL thread in onDrawFrame, not in this call.
     */
    public void setEffectItems(ArrayList<LiveEffectItem> items) {
        this.effectItems = items;
        this.itemsChanged = true;
    }

    /**
     * Applies the scale at once to the current parallax renderer, if there is one, and stores it
     * for hosts built later.
     */
    public void setParallaxScaleX(float scaleX) {
        this.parallaxScaleX = scaleX;
        ParallaxRenderer renderer = getParallaxRenderer();
        if (renderer != null) {
            renderer.setScaleX(scaleX);
        }
    }

    public void setParallaxScaleY(float scaleY) {
        this.parallaxScaleY = scaleY;
        ParallaxRenderer renderer = getParallaxRenderer();
        if (renderer != null) {
            renderer.setScaleY(scaleY);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // 16384 is GL_COLOR_BUFFER_BIT, and the clear color is fully transparent black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16384);
        if (this.itemsChanged) {
            // Old hosts are parked here and destroyed below, after the new list is in place.
            this.previousEffects = this.activeEffects;
            this.activeEffects = null;
            // With null items the active list stays null, so nothing is drawn and every forwarded
            // call is skipped.
            if (this.effectItems != null) {
                this.activeEffects = new ArrayList();
                Iterator it = this.effectItems.iterator();
                while (it.hasNext()) {
                    LiveEffectItem item = (LiveEffectItem) it.next();
                    LiveEffectHost host;
                    // The second argument is the effect type code understood by LiveEffectHost.
                    if ((item instanceof ParticleItem) || (item instanceof PictureParticleItem)) {
                        host = new LiveEffectHost(this.context, 0, item);
                    } else if (item instanceof WaveItem) {
                        host = new LiveEffectHost(this.context, 1, item);
                    } else if (item instanceof BackgroundItem) {
                        host = new LiveEffectHost(this.context, 9, item);
                    } else if (item instanceof ParallaxItem) {
                        host = new LiveEffectHost(this.context, 11, item);
                        host.getParallaxEffect().setScaleX(this.parallaxScaleX);
                        host.getParallaxEffect().setScaleY(this.parallaxScaleY);
                    } else if (item instanceof PicMotionItem) {
                        host = new LiveEffectHost(this.context, 13, item);
                    } else {
                        // An item of any other class gets no host.
                        continue;
                    }
                    this.activeEffects.add(host);
                }
            }
            this.itemsChanged = false;
        }
        // Once the old hosts are destroyed and the list is nulled, later frames skip this step.
        if (this.previousEffects != null) {
            Iterator it = this.previousEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).destroy();
            }
            this.previousEffects.clear();
            this.previousEffects = null;
        }
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                LiveEffectHost effectHost = (LiveEffectHost) it.next();
                // A host that reports itself not active gets the stored surface size before
                // drawing, which sizes hosts built after the last onSurfaceChanged.
                if (!effectHost.isActive()) {
                    effectHost.onSurfaceChanged(this.surfaceWidth, this.surfaceHeight);
                }
                effectHost.setScrollOffset(this.elapsedSeconds);
                effectHost.drawGl();
            }
        }
        // When there is no timestamp yet, the frame leaves elapsedSeconds unchanged.
        if (this.lastFrameTime != 0) {
            long deltaTime = System.currentTimeMillis() - this.lastFrameTime;
            int interval = this.frameInterval;
            // Cap the frame rate by sleeping out the rest of the frame interval.
            if (deltaTime < interval) {
                try {
                    Thread.sleep(interval - deltaTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // For example, a frame done in 6 ms sleeps 10 ms, and the re-measured delta gives
                // about 0.016 s instead of 0.006 s.
                deltaTime = System.currentTimeMillis() - this.lastFrameTime;
            }
            this.elapsedSeconds = ((float) deltaTime) / 1000.0f;
        }
        // Taken after the sleep, so the next delta spans a whole frame including this pause.
        this.lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Stores the size for hosts created later and passes it to the existing hosts.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).onSurfaceSized(width, height);
            }
        }
    }

    /**
     * Calls releaseGl on each existing host when a new surface is created; before any hosts exist,
     * it does nothing.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (this.activeEffects != null) {
            Iterator it = this.activeEffects.iterator();
            while (it.hasNext()) {
                ((LiveEffectHost) it.next()).releaseGl();
            }
        }
    }
}
