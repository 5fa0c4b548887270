/*
 * Animates one bitmap by moving the points of a grid and stretching the picture over it, either
 * with a Canvas in draw or through SpriteRenderer in reset. Both paths advance time and rebuild
 * the shared mesh first. setItem loads the picture and motions, and onSizeChanged gives the pixel
 * size. updateState builds the renderer and texture coordinates; reset then uploads the texture on
 * first use and draws. updateFrame frees the texture and renderer, then clears the picture and
 * motions, after which both paths return early.
 */
package com.tortadex.picmotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.gl.GlUtils;
import com.tortadex.gl.SpriteRenderer;
import com.tortadex.prefs.AppPrefs;
import com.tortadex.utils.FileUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes a still picture flow: a grid laid over it is bent around the motion points of cfg.txt,
 * each point pulling its surroundings along (dx, dy) and back, once per speed period.
 */
public class PicMotionEffect extends BaseEffect {
    /**
     * Cells per side; the grid has MESH + 1 = 25 points per side, so mesh holds 25 × 25 × 2 = 1250
     * coordinates.
     */
    private static final int MESH = 24;

    private final Context context;
    private Bitmap picture;
    private final List<float[]> motions = new ArrayList<>();
    private final float[] mesh = new float[(MESH + 1) * (MESH + 1) * 2];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int period = 3000;
    private float time;
    private int width, height;
    private SpriteRenderer sprites;
    private int texture;
    private FloatBuffer positions;
    private FloatBuffer texCoords;

    public PicMotionEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        PicMotionItem item = (PicMotionItem) liveEffectItem;
        picture = BitmapFactory.decodeFile(item.backgroundPath);
        motions.addAll(parseMotions(FileUtils.readString(item.configPath)));
        period = AppPrefs.getPreferences(context).getInt("pref_pic_motion_speed_time", 3000);
    }

    /**
     * Each motion is {x, y, dx, dy, r}, all in parts of the picture's size.
     */
    static List<float[]> parseMotions(String config) {
        List<float[]> list = new ArrayList<>();
        try {
            // optDouble reads a missing x, y, dx or dy as NaN, and r defaults to 0.2; on a parse
            // error, the motions read before it are kept.
            JSONArray array = new JSONObject(config).getJSONArray("motions");
            for (int i = 0; i < array.length(); i++) {
                JSONObject m = array.getJSONObject(i);
                list.add(new float[]{(float) m.optDouble("x"), (float) m.optDouble("y"), (float) m.optDouble("dx"),
                        (float) m.optDouble("dy"), (float) m.optDouble("r", 0.2)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Fills mesh with the grid points, in screen pixels, bent for the current time.
     */
    void buildMesh() {
        // One full sine swing takes period / 1000 units of time, e.g. 3 for the default 3000;
        // Math.max keeps a period of 0 from dividing by zero.
        float phase = (float) Math.sin(2 * Math.PI * time * 1000f / Math.max(period, 100));
        int k = 0;
        for (int row = 0; row <= MESH; row++) {
            for (int col = 0; col <= MESH; col++) {
                float u = (float) col / MESH, v = (float) row / MESH;
                float ox = 0, oy = 0;
                for (float[] m : motions) {
                    // Example: a motion at (0.5, 0.5) with r 0.2 and dx 0.05 moves the point u
                    // 0.5, v 14/24 ≈ 0.583. There d ≈ 0.083 and falloff ≈ 0.58, so ox ≈ 0.029 ×
                    // phase, about 31 px on a 1080 px width at the peak.
                    float d = (float) Math.hypot(u - m[0], v - m[1]);
                    if (d < m[4]) {
                        float falloff = 1 - d / m[4];
                        ox += m[2] * falloff * phase;
                        oy += m[3] * falloff * phase;
                    }
                }
                mesh[k++] = (u + ox) * width;
                mesh[k++] = (v + oy) * height;
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        if (sprites != null) {
            sprites.setSurfaceSize(w, h);
        }
    }

    @Override
    public void updateState() {
        sprites = new SpriteRenderer();
        sprites.setSurfaceSize(width, height);
        float[] tex = new float[MESH * MESH * 12];
        int k = 0;
        for (int row = 0; row < MESH; row++) {
            for (int col = 0; col < MESH; col++) {
                float u0 = (float) col / MESH, v0 = (float) row / MESH, u1 = (col + 1f) / MESH, v1 = (row + 1f) / MESH;
                // Two triangles per cell, (u0,v0)(u1,v0)(u0,v1) and (u1,v0)(u1,v1)(u0,v1), in the
                // same vertex order reset writes positions; 24 × 24 × 12 = 6912 floats.
                float[] cell = {u0, v0, u1, v0, u0, v1, u1, v0, u1, v1, u0, v1};
                System.arraycopy(cell, 0, tex, k, 12);
                k += 12;
            }
        }
        texCoords = GlUtils.createFloatBuffer(tex);
        positions = GlUtils.createFloatBuffer(new float[tex.length]);
        // Zero marks the texture as not loaded, so the next reset uploads the picture.
        texture = 0;
    }

    @Override
    public void reset() {
        if (sprites == null || picture == null) {
            return;
        }
        time += scale > 0 && scale < 1f ? scale : 0.016f;
        if (texture == 0) {
            texture = SpriteRenderer.loadTexture(picture);
        }
        buildMesh();
        positions.position(0);
        for (int row = 0; row < MESH; row++) {
            for (int col = 0; col < MESH; col++) {
                // a is the cell's top-left point in mesh, b its right neighbour, c the point below
                // and d below-right; e.g. row 1, col 2 gives a 54, b 56, c 104, d 106.
                int a = (row * (MESH + 1) + col) * 2, b = a + 2, c = a + (MESH + 1) * 2, d = c + 2;
                positions.put(new float[]{mesh[a], mesh[a + 1], mesh[b], mesh[b + 1], mesh[c], mesh[c + 1],
                        mesh[b], mesh[b + 1], mesh[d], mesh[d + 1], mesh[c], mesh[c + 1]});
            }
        }
        positions.position(0);
        sprites.begin(false);
        sprites.drawMesh(texture, positions, texCoords, MESH * MESH * 6, 1f);
        sprites.end();
    }

    @Override
    public void draw(Canvas canvas) {
        if (picture == null || width == 0) {
            return;
        }
        time += scale > 0 && scale < 1f ? scale : 0.016f;
        buildMesh();
        float[] scaled = new float[mesh.length];
        for (int i = 0; i < mesh.length; i += 2) {
            // The mesh is in screen pixels, so points are scaled to the bitmap's pixels and the
            // canvas scaled back up. E.g. a 540 px wide picture on a 1080 px screen maps x 1080 to
            // 540, then ×2 back to 1080.
            scaled[i] = mesh[i] * picture.getWidth() / width;
            scaled[i + 1] = mesh[i + 1] * picture.getHeight() / height;
        }
        canvas.save();
        canvas.scale((float) width / picture.getWidth(), (float) height / picture.getHeight());
        canvas.drawBitmapMesh(picture, MESH, MESH, scaled, 0, null, 0, paint);
        canvas.restore();
    }

    @Override
    public void updateFrame() {
        if (texture != 0) {
            SpriteRenderer.deleteTextures(new int[]{texture});
            texture = 0;
        }
        if (sprites != null) {
            sprites.release();
            sprites = null;
        }
        renderFrame();
    }

    @Override
    public void renderFrame() {
        picture = null;
        motions.clear();
    }
}
