/*
 * Each draw paints four gradient strips fading inward from the screen edges; breathAt, applied to
 * the uptime clock, gives their color and brightness. Settings arrive once from a BreathLightItem
 * through setItem, and setColors, setScale and setSpeed can then change them live. width and
 * height come only from onSizeChanged. renderFrame just clears the paint's shader, which draw sets
 * again on its next call.
 */
package com.tortadex.rgbLight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.SystemClock;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;

/**
 * The breathing light: glows along the four screen edges that swell and fade, moving on to the
 * next color each breath. Colors, strength (scale) and cycle time (speed) can change live.
 */
public class RgbLightEffect extends BaseEffect {
    /**
     * White by default so breathAt always has a color to pick; setItem and setColors both ignore
     * null or empty arrays to keep that.
     */
    private int[] colors = {Color.WHITE};
    private int cycleTime = 3000;
    private int breathWidth = 40;
    private float breathScale = 0.5f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width, height;

    public RgbLightEffect(Context context) {
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        BreathLightItem item = (BreathLightItem) liveEffectItem;
        if (item.getColors() != null && item.getColors().length > 0) {
            colors = item.getColors();
        }
        cycleTime = item.getCycleTime();
        breathWidth = item.getBreathWidth();
        breathScale = item.getBreathHeight();
    }

    public void setColors(int[] colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
    }

    public void setScale(float scale) {
        breathScale = scale;
    }

    public void setSpeed(int cycleTime) {
        // The 100 ms floor keeps the divisions in breathAt off zero for values set here.
        this.cycleTime = Math.max(100, cycleTime);
    }

    /**
     * The color and brightness (0..1) at a moment: one breath per color, rising then falling.
     */
    float[] breathAt(long now) {
        // Example: cycleTime 3000 and now 7500 give cycle 2, t 0.5 and level sin(0.5π) = 1, the
        // peak, with color colors[2 % length]. t near 0 or 1 gives a level near 0, so each color
        // starts and ends dark.
        long cycle = now / cycleTime;
        float t = (now % cycleTime) / (float) cycleTime;
        float level = (float) Math.sin(Math.PI * t);
        return new float[]{colors[(int) (cycle % colors.length)], level};
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void updateState() {
    }

    @Override
    public void draw(Canvas canvas) {
        float[] breath = breathAt(SystemClock.uptimeMillis());
        int color = (int) breath[0];
        // With breathWidth 40 and breathScale 0.5, the peak glow is 40 × 1.0 × 1 = 40 px; a glow
        // under 1 px draws nothing, which skips the dark ends of each breath.
        float glow = breathWidth * (0.5f + breathScale) * breath[1];
        if (glow < 1) {
            return;
        }
        // Alpha follows the brightness. Each gradient runs from this color at the edge to the same
        // color at alpha 0 glow px inward, and CLAMP keeps it clear beyond that.
        int solid = Color.argb((int) (255 * breath[1]), Color.red(color), Color.green(color), Color.blue(color));
        int clear = Color.argb(0, Color.red(color), Color.green(color), Color.blue(color));
        paint.setShader(new LinearGradient(0, 0, glow, 0, solid, clear, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, glow, height, paint);
        paint.setShader(new LinearGradient(width, 0, width - glow, 0, solid, clear, Shader.TileMode.CLAMP));
        canvas.drawRect(width - glow, 0, width, height, paint);
        paint.setShader(new LinearGradient(0, 0, 0, glow, solid, clear, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, glow, paint);
        paint.setShader(new LinearGradient(0, height, 0, height - glow, solid, clear, Shader.TileMode.CLAMP));
        canvas.drawRect(0, height - glow, width, height, paint);
    }

    @Override
    public void renderFrame() {
        paint.setShader(null);
    }
}
