/*
 * Draws touch ripples over a background bitmap, either through GLES20 or onto a Canvas, and both
 * paths share one ripple table and one clock. Each touch-down writes the normalized position and
 * the current time into the next of four slots, overwriting the oldest. For the GL path,
 * updateState builds the program, reset uploads the bitmap as a texture and draws, and updateFrame
 * frees the GL objects and then drops the bitmap and buffers through renderFrame. Both draw paths
 * advance the clock on every call by scale when it lies strictly between 0 and 1, and otherwise by
 * 0.016.
 */
package com.tortadex.wave;

import static android.opengl.GLES20.*;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.gl.GlUtils;

import java.nio.FloatBuffer;

/**
 * Water ripples spreading from each touch over the background image. The GL path bends the image
 * in a shader; the Canvas path draws the image with fading rings.
 */
public class WaveEffect extends BaseEffect {
    /**
     * Must match the size of the shader's u_Ripples array.
     */
    private static final int MAX_RIPPLES = 4;
    /**
     * The same lifetime as the shader's literal 2.5, so both paths fade ripples together.
     */
    private static final float RIPPLE_LIFE = 2.5f;

    private final Context context;
    private Bitmap background;
    /**
     * Each slot holds x and y as fractions of the view, then the start time.
     */
    private final float[] ripples = new float[MAX_RIPPLES * 3];
    /**
     * Next slot to write. It wraps, so the fifth touch replaces the first.
     */
    private int nextRipple;
    private float time;
    private int width, height;
    private final int[] shaderIds = new int[2];
    private int program;
    private int texture;
    /**
     * The bitmap the current texture was made from, so reset can tell when background has changed.
     */
    private Bitmap textureBitmap;
    private FloatBuffer vertices;
    private FloatBuffer texCoords;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveEffect(Context context) {
        this.context = context;
        for (int i = 0; i < MAX_RIPPLES; i++) {
            // A start time of -100 gives an age above 100 at time 0, far past 2.5, so unused slots
            // draw nothing.
            ripples[i * 3 + 2] = -100f;
        }
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.WHITE);
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        // Any other item type throws ClassCastException here.
        WaveItem item = (WaveItem) liveEffectItem;
        // Sources are tried in order: the content URI, then the file path, then the system
        // wallpaper if it can be read and is a bitmap. Each failure leaves background null for the
        // next step.
        background = null;
        try {
            if (item.getImageUri() != null) {
                background = MediaStore.Images.Media.getBitmap(context.getContentResolver(), item.getImageUri());
            }
        } catch (Exception ignored) {
        }
        if (background == null && !TextUtils.isEmpty(item.getImagePath())) {
            background = BitmapFactory.decodeFile(item.getImagePath());
        }
        if (background == null && Utils.Common.canReadWallpaper(context)) {
            try {
                Drawable d = WallpaperManager.getInstance(context).getDrawable();
                if (d instanceof BitmapDrawable) {
                    background = ((BitmapDrawable) d).getBitmap();
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void onTouchEvent(MotionEvent event, int[] pos) {
        // Touches are ignored until the size is known, because positions are divided by it. For
        // example, (540, 960) on 1080x1920 is stored as (0.5, 0.5).
        if (event.getAction() == MotionEvent.ACTION_DOWN && width > 0) {
            ripples[nextRipple * 3] = event.getX() / width;
            ripples[nextRipple * 3 + 1] = event.getY() / height;
            // The ripple's age is measured from this clock value by both draw paths.
            ripples[nextRipple * 3 + 2] = time;
            nextRipple = (nextRipple + 1) % MAX_RIPPLES;
        }
    }

    @Override
    public void updateState() {
        // For each live ripple, the shader moves the sample point along the line from its centre
        // by a sine wave. The wave fades linearly over 2.5 and peaks near a ring of radius age *
        // 0.2 in texture units, so at age 1 the ring is 0.2 from the centre.
        program = GlUtils.createProgram(
                "attribute vec4 a_Position;\n"
                        + "attribute vec2 a_TexCoords;\n"
                        + "varying vec2 v_TexCoords;\n"
                        + "void main(){ gl_Position = a_Position; v_TexCoords = a_TexCoords; }",
                "precision mediump float;\n"
                        + "uniform sampler2D u_TextureUnit;\n"
                        + "uniform vec3 u_Ripples[4];\n"
                        + "uniform float u_Time;\n"
                        + "varying vec2 v_TexCoords;\n"
                        + "void main(){\n"
                        + "    vec2 uv = v_TexCoords;\n"
                        + "    for (int i = 0; i < 4; i++) {\n"
                        + "        float age = u_Time - u_Ripples[i].z;\n"
                        + "        if (age >= 0.0 && age < 2.5) {\n"
                        + "            vec2 d = uv - u_Ripples[i].xy;\n"
                        + "            float dist = length(d);\n"
                        + "            float wave = sin(dist * 60.0 - age * 12.0) * 0.01 * (1.0 - age / 2.5) * exp(-abs(dist - age * 0.2) * 20.0);\n"
                        + "            uv += dist > 0.0 ? d / dist * wave : vec2(0.0);\n"
                        + "        }\n"
                        + "    }\n"
                        + "    gl_FragColor = texture2D(u_TextureUnit, uv);\n"
                        + "}",
                shaderIds);
        // A full-screen quad as a triangle strip: top-left, bottom-left, top-right, bottom-right.
        vertices = GlUtils.createFloatBuffer(new float[]{-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f});
        // Pairs texture row 0 with the top of the screen, in the same vertex order.
        texCoords = GlUtils.createFloatBuffer(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f});
        // Zero makes the next reset upload the bitmap again.
        texture = 0;
    }

    @Override
    public void reset() {
        // With no program or no bitmap nothing is drawn, and the clock does not advance.
        if (program == 0 || background == null) {
            return;
        }
        time += scale > 0 && scale < 1f ? scale : 0.016f;
        // A new background since the last upload replaces the old texture.
        if (texture != 0 && textureBitmap != background) {
            glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
        if (texture == 0) {
            texture = Utils.Common.loadTexture(background, null);
            textureBitmap = background;
        }
        glUseProgram(program);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, texture);
        // Sends all twelve floats as four vec3 values, with unused slots carrying their old start
        // times.
        glUniform3fv(glGetUniformLocation(program, "u_Ripples"), MAX_RIPPLES, ripples, 0);
        glUniform1f(glGetUniformLocation(program, "u_Time"), time);
        int position = glGetAttribLocation(program, "a_Position");
        int tex = glGetAttribLocation(program, "a_TexCoords");
        glEnableVertexAttribArray(position);
        glEnableVertexAttribArray(tex);
        glVertexAttribPointer(position, 2, GL_FLOAT, false, 0, vertices);
        glVertexAttribPointer(tex, 2, GL_FLOAT, false, 0, texCoords);
        // Four vertices in a strip make the two triangles of the quad.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(position);
        glDisableVertexAttribArray(tex);
    }

    @Override
    public void draw(Canvas canvas) {
        time += scale > 0 && scale < 1f ? scale : 0.016f;
        if (background != null) {
            // The bitmap is stretched to the view size whatever its aspect.
            canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
        }
        for (int i = 0; i < MAX_RIPPLES; i++) {
            float age = time - ripples[i * 3 + 2];
            if (age >= 0 && age < RIPPLE_LIFE) {
                // For example, at age 1.25 the alpha is 160 * (1 - 0.5) = 80.
                ringPaint.setAlpha((int) (160 * (1 - age / RIPPLE_LIFE)));
                ringPaint.setStrokeWidth(6f);
                // The radius grows at 0.2 of the longer side per clock unit, so at age 1 on
                // 1080x1920 it is 384 pixels.
                canvas.drawCircle(ripples[i * 3] * width, ripples[i * 3 + 1] * height,
                        age * 0.2f * Math.max(width, height), ringPaint);
            }
        }
    }

    @Override
    public void updateFrame() {
        if (texture != 0) {
            glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
        glDeleteShader(shaderIds[0]);
        glDeleteShader(shaderIds[1]);
        glDeleteProgram(program);
        // A zero program makes reset draw nothing until updateState builds a new one.
        program = 0;
        // Also drops the bitmap, so setItem must run again before anything is drawn.
        renderFrame();
    }

    @Override
    public void renderFrame() {
        background = null;
        vertices = null;
        texCoords = null;
    }
}
