/*
 * Owns one effect chosen by numeric id and forwards wallpaper lifecycle, surface, touch and scroll
 * calls to it, often under differently named effect methods. The constructor builds the effect and
 * passes it the item, except for id 5. An unknown id leaves effect null, and every forwarding
 * method then does nothing. destroy and finish both drop the effect, so later calls are no-ops.
 * active turns true once a surface size has been delivered.
 */
package com.tortadex;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tortadex.bezierclock.BezierClockEffect;
import com.tortadex.blooba.BloobaEffect;
import com.tortadex.finger.FingerEffect;
import com.tortadex.footprint.FootprintEffect;
import com.tortadex.gif.GifEffect;
import com.tortadex.newtoncradle.NewtonCradleEffect;
import com.tortadex.parallax.ParallaxRenderer;
import com.tortadex.particle.ParticleEffect;
import com.tortadex.picmotion.PicMotionEffect;
import com.tortadex.rgbLight.RgbLightEffect;
import com.tortadex.rgbLight.RgbLightStripEffect;
import com.tortadex.video.VideoEffect;
import com.tortadex.wave.WaveEffect;

public class LiveEffectHost {

    private BaseEffect effect;
    /**
     * The item's own type, kept apart from the effectId that selects the class.
     */
    private int effectType;
    private boolean active = false;

    public LiveEffectHost(Context context, int effectId, LiveEffectItem item) {
        effectType = item.getItemType();
        switch (effectId) {
            case 0:
                effect = new ParticleEffect(context);
                effect.setItem(item);
                break;
            case 1:
                effect = new WaveEffect(context);
                effect.setItem(item);
                break;
            case 2:
                effect = new RgbLightStripEffect(context);
                effect.setItem(item);
                break;
            case 3:
                effect = new RgbLightEffect(context);
                effect.setItem(item);
                break;
            case 4:
                effect = new BloobaEffect(context);
                effect.setItem(item);
                break;
            case 5:
                // The clock effect is built without a context and never receives the item.
                effect = new BezierClockEffect();
                break;
            case 6:
                effect = new FootprintEffect(context);
                effect.setItem(item);
                break;
            case 7:
                effect = new NewtonCradleEffect(context);
                effect.setItem(item);
                break;
            case 8:
                effect = new GifEffect(context);
                effect.setItem(item);
                break;
            case 9:
                effect = new ImageEffectRenderer(context);
                effect.setItem(item);
                break;
            case 10:
                effect = new FingerEffect(context);
                effect.setItem(item);
                break;
            case 11:
                effect = new ParallaxRenderer(context);
                effect.setItem(item);
                break;
            case 12:
                effect = new VideoEffect(context);
                effect.setItem(item);
                break;
            case 13:
                effect = new PicMotionEffect(context);
                effect.setItem(item);
                break;
        }
    }

    /**
     * Calls updateFrame, which for ImageEffectRenderer deletes GL objects, so it needs the GL
     * context current; the effect is then dropped.
     */
    public void destroy() {
        if (effect != null) {
            effect.updateFrame();
            effect = null;
        }
    }

    /**
     * Forwards to reset, which performs the per-frame GL drawing in ImageEffectRenderer.
     */
    public void drawGl() {
        if (effect != null) {
            effect.reset();
        }
    }

    public void draw(Canvas canvas) {
        if (effect != null) {
            effect.draw(canvas);
        }
    }

    public RgbLightEffect getRgbLightEffect() {
        if (effect instanceof RgbLightEffect) {
            return (RgbLightEffect) effect;
        } else {
            return null;
        }
    }

    public int getEffectType() {
        return effectType;
    }

    public ParallaxRenderer getParallaxEffect() {
        if (effect instanceof ParallaxRenderer) {
            return (ParallaxRenderer) effect;
        } else {
            return null;
        }
    }

    public BaseEffect getEffect() {
        return effect;
    }

    public RgbLightStripEffect getRgbLightStripEffect() {
        if (effect instanceof RgbLightStripEffect) {
            return (RgbLightStripEffect) effect;
        } else {
            return null;
        }
    }

    public void onTouch(MotionEvent event, int[] screenSize) {
        if (effect != null) {
            effect.onTouchEvent(event, screenSize);
        }
    }

    /**
     * First runs updateState through releaseGl, compiling shaders for ImageEffectRenderer, then
     * delivers the size; onSurfaceSized skips the compile step.
     */
    public void onSurfaceChanged(int width, int height) {
        releaseGl();
        if (effect != null) {
            effect.onSizeChanged(width, height);
        }
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Host-to-effect mapping: onPause→onStart, onResume→onStop, onWallpaperResume→onPause,
     * onWallpaperPause→onResume.
     */
    public void onPause() {
        if (effect != null) {
            effect.onStart();
        }
    }

    public void onResume() {
        if (effect != null) {
            effect.onStop();
        }
    }

    /**
     * The visibility value goes through unchanged as the scroll argument; ImageEffectRenderer
     * listens on 1 and stops on 0.
     */
    public void onVisibilityChanged(int visibility) {
        if (effect != null) {
            effect.onScroll(visibility);
        }
    }

    public void onWallpaperResume() {
        if (effect != null) {
            effect.onPause();
        }
    }

    public void onWallpaperPause() {
        if (effect != null) {
            effect.onResume();
        }
    }

    public void onSurfaceSized(int width, int height) {
        if (effect != null) {
            effect.onSizeChanged(width, height);
        }
        active = true;
    }

    /**
     * Forwards to updateState, which builds the GL program in ImageEffectRenderer.
     */
    public void releaseGl() {
        if (effect != null) {
            effect.updateState();
        }
    }

    public void resumeGl() {
        if (effect != null) {
            effect.onDetach();
        }
    }

    /**
     * Calls renderFrame, which in ImageEffectRenderer drops buffers and the sensor listener but,
     * unlike destroy, deletes no GL objects.
     */
    public void finish() {
        if (effect != null) {
            effect.renderFrame();
            effect = null;
        }
    }

    /**
     * Writes the effect's scale field directly; ImageEffectRenderer uses it as the tilt filter
     * argument and the spin step.
     */
    public void setScrollOffset(float scrollOffset) {
        if (effect != null) {
            effect.scale = scrollOffset;
        }
    }
    public void onSurfaceCreated(SurfaceHolder holder) {
        if (effect != null) {
            effect.onSurfaceCreated(holder);
        }
    }
}
