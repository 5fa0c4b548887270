/*
 * setItem builds parallax layers from the item's image paths, multiplying each image by its mask
 * and tagging it with shift factors parsed from its file name, then listens to
 * GravitySensorManager for tilt. onGravityChanged stores a clamped tilt, and layerRect turns it
 * into each layer's offset rectangle, which draw uses on a Canvas and reset uses through a
 * SpriteRenderer. updateState creates the GL renderer, and reset uploads the textures on first use
 * and draws. updateFrame frees the GL objects, then renderFrame stops listening and empties the
 * layers.
 */
package com.tortadex.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.gl.SpriteRenderer;
import com.tortadex.gravity.GravitySensorManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 3D parallax: image layers, back to front, each cut by its mask and shifted with the device's
 * tilt; nearer layers (a larger factor in the file name "name_sx_sy.png") move further. The
 * user's sensitivity (setScaleX/Y, 0..1) scales the shift.
 */
public class ParallaxRenderer extends BaseEffect implements GravitySensorManager.GravityListener {
    /**
     * One drawn layer: the masked image with its horizontal and vertical shift factors.
     */
    static class Layer {
        Bitmap image;
        float factorX, factorY;
    }

    private final Context context;
    private final List<Layer> layers = new ArrayList<>();
    /**
     * Latest gravity reading per axis as a fraction of 9.8, clamped to -1..1.
     */
    private final float[] tilt = new float[2];
    /**
     * Smoothed tilt that layerRect derives from tilt and uses for the offsets.
     */
    private final float[] smoothed = new float[2];
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private GravitySensorManager sensor;
    /**
     * Keeps the listener from being added or removed twice.
     */
    private boolean listening;
    private float scaleX = 1f, scaleY = 1f;
    private int width, height;
    private SpriteRenderer sprites;
    private int[] textures;

    public ParallaxRenderer(Context context) {
        this.context = context;
        sensor = GravitySensorManager.getInstance(context);
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    @Override
    public void setItem(LiveEffectItem item) {
        String[] paths = item.getResourcePaths();
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            // Mask files are read only alongside their image, never as layers of their own.
            if (paths[i].endsWith("_mask.png")) {
                continue;
            }
            Bitmap image = BitmapFactory.decodeFile(paths[i]);
            if (image == null) {
                continue;
            }
            // An image a_0.3_0.4.png pairs with a_0.3_0.4_mask.png; a missing mask leaves the
            // layer unmasked.
            String maskPath = paths[i].replace(".png", "_mask.png");
            Layer layer = new Layer();
            layer.image = applyMask(image, new File(maskPath).exists() ? BitmapFactory.decodeFile(maskPath) : null);
            float[] factors = factorsOf(new File(paths[i]).getName());
            layer.factorX = factors[0];
            layer.factorY = factors[1];
            // Layers are appended in path order, so later paths draw on top; the list is emptied
            // only by renderFrame.
            layers.add(layer);
        }
        startListening();
    }

    /**
     * "wallpaper_dog_01_0.3_0.4.png" gives 0.3 and 0.4; names without them give 0.1.
     */
    static float[] factorsOf(String fileName) {
        // "sky_0.5_0.2.png" splits into sky, 0.5 and 0.2 and gives 0.5 and 0.2; "sky.png" has one
        // part and keeps both at 0.1. If only the second-to-last part parses, the first factor
        // keeps it and the second stays 0.1.
        String[] parts = fileName.replace(".png", "").split("_");
        float[] factors = {0.1f, 0.1f};
        try {
            if (parts.length >= 2) {
                factors[0] = Float.parseFloat(parts[parts.length - 2]);
                factors[1] = Float.parseFloat(parts[parts.length - 1]);
            }
        } catch (NumberFormatException ignored) {
        }
        return factors;
    }

    /**
     * The mask's brightness becomes the layer's opacity.
     */
    static Bitmap applyMask(Bitmap image, Bitmap mask) {
        if (mask == null) {
            return image;
        }
        int w = image.getWidth(), h = image.getHeight();
        // The mask is stretched to the image's size so the two pixel arrays line up index for
        // index.
        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, w, h, true);
        int[] px = new int[w * h];
        int[] mp = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        scaledMask.getPixels(mp, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            // Only the mask's red channel is used, scaled into the image's own alpha: mask red 128
            // over an opaque pixel gives alpha 128, and mask red 0 makes the pixel fully
            // transparent.
            int a = Color.red(mp[i]) * Color.alpha(px[i]) / 255;
            px[i] = Color.argb(a, Color.red(px[i]), Color.green(px[i]), Color.blue(px[i]));
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private void startListening() {
        if (!listening && sensor != null) {
            sensor.addListener(this);
            listening = true;
        }
    }

    private void stopListening() {
        if (listening && sensor != null) {
            sensor.removeListener(this);
            listening = false;
        }
    }

    @Override
    public void onGravityChanged(float[] gravity) {
        // Dividing by 9.8 turns a gravity component into a tilt fraction: 4.9 gives 0.5, and
        // anything beyond ±9.8 clips to ±1.
        tilt[0] = Math.max(-1f, Math.min(1f, gravity[0] / 9.8f));
        tilt[1] = Math.max(-1f, Math.min(1f, gravity[1] / 9.8f));
    }

    /**
     * The layer's rectangle: 20% larger than the screen so shifts never show its edge.
     */
    private RectF layerRect(Layer layer) {
        // Runs on every call, so once per layer per frame, with 0.1 as its factor.
        Utils.Common.lowPassFilter(smoothed, tilt, 0.1f);
        // The x offset takes the opposite sign of the tilt while y keeps it. For example, width
        // 1080, smoothed x 0.5, factorX 0.3 and sensitivity 1 give dx = -0.5·0.3·1·1080·0.1 =
        // -16.2 px.
        float dx = -smoothed[0] * layer.factorX * scaleX * width * 0.1f;
        float dy = smoothed[1] * layer.factorY * scaleY * height * 0.1f;
        // The extra 20% leaves a margin of 10% of the screen on each side, and the shift is at
        // most factor times sensitivity times that margin, so the edge stays hidden while that
        // product is at most 1.
        float w = width * 1.2f, h = height * 1.2f;
        float left = (width - w) / 2 + dx, top = (height - h) / 2 + dy;
        return new RectF(left, top, left + w, top + h);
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
        // Creates the program on the calling thread, which needs a current GL context, and forgets
        // old texture ids so that reset uploads them again in this context.
        sprites = new SpriteRenderer();
        sprites.setSurfaceSize(width, height);
        textures = null;
    }

    @Override
    public void reset() {
        if (sprites == null) {
            return;
        }
        // Textures are uploaded once, on the first GL frame after updateState, one per layer in
        // list order, so textures[i] matches layers.get(i).
        if (textures == null) {
            textures = new int[layers.size()];
            for (int i = 0; i < textures.length; i++) {
                textures[i] = SpriteRenderer.loadTexture(layers.get(i).image);
            }
        }
        // A premultiplied-blend pass with no rotation and full alpha, drawing each layer at the
        // centre and size of its rectangle.
        sprites.begin(false);
        for (int i = 0; i < layers.size(); i++) {
            RectF r = layerRect(layers.get(i));
            sprites.draw(textures[i], r.centerX(), r.centerY(), r.width(), r.height(), 0, 1f);
        }
        sprites.end();
    }

    @Override
    public void draw(Canvas canvas) {
        for (Layer layer : layers) {
            // A null source rect draws the whole image, stretched into the shifted, enlarged
            // rectangle.
            canvas.drawBitmap(layer.image, null, layerRect(layer), paint);
        }
    }

    @Override
    public void onPause() {
        startListening();
    }

    @Override
    public void onResume() {
        stopListening();
    }

    @Override
    public void updateFrame() {
        // The GL objects are freed before the layers are cleared, so this must run on the GL
        // thread while the context is still current.
        SpriteRenderer.deleteTextures(textures);
        textures = null;
        if (sprites != null) {
            sprites.release();
            sprites = null;
        }
        renderFrame();
    }

    @Override
    public void renderFrame() {
        // Stops the sensor first so no reading arrives for layers that are gone; setItem must run
        // again to rebuild them and listen.
        stopListening();
        layers.clear();
    }
}
