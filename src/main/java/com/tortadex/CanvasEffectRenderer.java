/*
 * Turns a list of LiveEffectItems into LiveEffectHosts and drives them on a Canvas. setEffectItems
 * releases the old hosts and maps each item to a host id, swapping a GL background for a Canvas
 * copy. It then sizes and resumes each new host and reapplies the breath-light settings. draw
 * walks the hosts in list order every frame. The last known size and the breath settings are kept
 * so that hosts created later still receive them, while pause, resume and release just pass
 * through to every host.
 */
package com.tortadex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.tortadex.parallax.ParallaxItem;
import com.tortadex.particle.ParticleItem;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.rgbLight.RgbLightEffect;
import com.tortadex.wave.WaveItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a wallpaper's effects on a Canvas, back to front: the settings preview and the live
 * wallpaper when it has no GL effects. Each item gets a LiveEffectHost of its effect id.
 */
public class CanvasEffectRenderer {
    private final Context context;
    private final List<LiveEffectHost> hosts = new ArrayList<>();
    private int width, height;
    private long lastFrame;
    /**
     * These breath-light settings survive setEffectItems. A null color array, a negative scale or
     * a zero speed means "not set", so applyBreath leaves the light's own value for that setting.
     */
    private int[] breathColors;
    private float breathScale = -1f;
    private int breathSpeed;

    public CanvasEffectRenderer(Context context) {
        this.context = context;
    }

    /**
     * The LiveEffectHost id that draws an item, or -1 for "none".
     */
    public static int effectIdOf(LiveEffectItem item) {
        if (item instanceof ParticleItem || item instanceof PictureParticleItem) {
            return 0;
        }
        if (item instanceof WaveItem) {
            return 1;
        }
        if (item instanceof BackgroundItem) {
            return 9;
        }
        if (item instanceof ParallaxItem) {
            return 11;
        }
        if (item instanceof PicMotionItem) {
            return 13;
        }
        // Any other item uses its own itemType, which defaults to -1, so setEffectItems skips
        // items of an unknown kind.
        return item.getItemType();
    }

    public void setEffectItems(List<LiveEffectItem> items) {
        // The previous hosts are finished and dropped first, so a second call replaces the whole
        // set instead of adding to it.
        release();
        for (LiveEffectItem item : items) {
            if (item instanceof BackgroundItem && ((BackgroundItem) item).isUseGl()) {
                // On a Canvas the background is drawn by Canvas too.
                BackgroundItem background = (BackgroundItem) item;
                BackgroundItem canvasBackground = new BackgroundItem(background.getImagePath(), false);
                canvasBackground.setImageUri(background.getImageUri());
                canvasBackground.setBgEffect(background.getBgEffect());
                item = canvasBackground;
            }
            int id = effectIdOf(item);
            if (id < 0) {
                continue;
            }
            LiveEffectHost host = new LiveEffectHost(context, id, item);
            // width stays 0 until the first onSizeChanged; a host made before that gets its size
            // later, when onSizeChanged loops over the hosts.
            if (width > 0) {
                host.onSurfaceSized(width, height);
            }
            host.onWallpaperResume();
            hosts.add(host);
        }
        applyBreath();
    }

    public List<LiveEffectHost> getHosts() {
        return hosts;
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        for (LiveEffectHost host : hosts) {
            host.onSurfaceSized(w, h);
        }
    }

    public void draw(Canvas canvas) {
        long now = System.currentTimeMillis();
        // The frame step in seconds is a fixed 0.016 on the first frame after construction or
        // resume. Otherwise it is the real gap capped at 0.1, so a 500 ms stall counts as 0.1.
        float seconds = lastFrame == 0 ? 0.016f : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        // The canvas is cleared every frame, and hosts later in the list draw over earlier ones.
        canvas.drawColor(Color.BLACK);
        for (LiveEffectHost host : hosts) {
            host.setScrollOffset(seconds);
            host.draw(canvas);
        }
    }

    public void onTouch(MotionEvent event) {
        int[] size = {width, height};
        for (LiveEffectHost host : hosts) {
            host.onTouch(event, size);
        }
    }

    public void setBreathColors(int[] colors) {
        breathColors = colors;
        applyBreath();
    }

    public void setBreathScale(float scale) {
        breathScale = scale;
        applyBreath();
    }

    public void setBreathSpeed(int speed) {
        breathSpeed = speed;
        applyBreath();
    }

    private void applyBreath() {
        for (LiveEffectHost host : hosts) {
            RgbLightEffect light = host.getRgbLightEffect();
            if (light == null) {
                continue;
            }
            if (breathColors != null) {
                light.setColors(breathColors);
            }
            if (breathScale >= 0) {
                light.setScale(breathScale);
            }
            if (breathSpeed > 0) {
                // The speed is scaled by 50, the same factor LiveEffectSettingActivity uses for
                // the saved cycle time, so the default 60 becomes 3000.
                light.setSpeed(breathSpeed * 50);
            }
        }
    }

    public void pause() {
        for (LiveEffectHost host : hosts) {
            host.onWallpaperPause();
        }
    }

    public void resume() {
        // Zeroing lastFrame makes the first frame after a resume use the fixed step instead of the
        // whole paused gap.
        lastFrame = 0;
        for (LiveEffectHost host : hosts) {
            host.onWallpaperResume();
        }
    }

    public void release() {
        for (LiveEffectHost host : hosts) {
            host.finish();
        }
        hosts.clear();
    }
}
