/*
 * setItem loads a list of particle images, and createParticles builds a list of particles whenever
 * the surface size changes. step moves every particle by the frame time, sways it sideways, spins
 * it, sets its twinkle alpha and respawns it at its entry edge once it leaves the screen. draw on
 * a Canvas and reset through a SpriteRenderer both call step before drawing, so calling both in
 * one frame would advance the particles twice. A touch pushes nearby particles sideways.
 * updateFrame frees the GL objects, and renderFrame empties both lists.
 */
package com.tortadex.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.gl.SpriteRenderer;
import com.tortadex.utils.EffectImages;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Particles drifting over the wallpaper: weather and leaves fall and sway, bubbles, notes and
 * lights rise, sparkles twinkle. Picture particles are the user's photos, cut to their shape.
 * Draws with GL (reset) or on a Canvas (draw); scale holds the seconds since the last frame.
 */
public class ParticleEffect extends BaseEffect {
    /**
     * image indexes both images and textures; x and y are the centre in pixels, vx and vy are
     * pixels per second, rotation and spin are degrees and degrees per second, and phase offsets
     * the sway and twinkle waves.
     */
    static class Particle {
        int image;
        float x, y, vx, vy, size, rotation, spin, phase, alpha = 1f;
    }

    private final Context context;
    private final Random random = new Random();
    private final List<Bitmap> images = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private LiveEffectItem item;
    private boolean rising;
    private boolean twinkle;
    private boolean additive;
    private int width, height;
    private float time;
    private SpriteRenderer sprites;
    private int[] textures;

    public ParticleEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        item = liveEffectItem;
        String name = item.getName() == null ? "" : item.getName();
        // Chosen by substrings of the item name: these names make particles rise instead of fall,
        // and "firefly" also twinkles. A null name matches none of them.
        rising = name.contains("bubble") || name.contains("music") || name.contains("firefly") || name.contains("lotus_lamp");
        twinkle = name.contains("shining") || name.contains("star") || name.contains("firefly");
        if (item instanceof ParticleItem) {
            ParticleItem particleItem = (ParticleItem) item;
            // Blend func 1 switches the GL pass to additive blending.
            additive = particleItem.getBlendFunc() == 1;
            images.addAll(EffectImages.load(context, particleItem.getResourceIds(), item.getResourcePaths(), 256));
        } else if (item instanceof PictureParticleItem) {
            PictureParticleItem picture = (PictureParticleItem) item;
            // Photos are loaded at 512 and each is cut square; images grows on every setItem call
            // until renderFrame clears it.
            for (Bitmap photo : EffectImages.load(context, null, item.getResourcePaths(), 512)) {
                images.add(cutPicture(photo, picture.getPicShape(), picture.getPicEdge() == 1));
            }
        }
    }

    /**
     * The photo cut square, round for shape 1, with a white edge when asked.
     */
    static Bitmap cutPicture(Bitmap photo, int shape, boolean edge) {
        // A 400x300 photo gives side 300 and a shift of (-50, 0), so the centred 300x300 part is
        // kept.
        int side = Math.min(photo.getWidth(), photo.getHeight());
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        Shader shader = new BitmapShader(photo, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(photo.getWidth() - side) / 2f, -(photo.getHeight() - side) / 2f);
        shader.setLocalMatrix(m);
        p.setShader(shader);
        if (shape == 1) {
            canvas.drawCircle(side / 2f, side / 2f, side / 2f, p);
        } else {
            canvas.drawRect(0, 0, side, side, p);
        }
        if (edge) {
            Paint e = new Paint(Paint.ANTI_ALIAS_FLAG);
            e.setStyle(Paint.Style.STROKE);
            e.setColor(Color.WHITE);
            // The stroke is side/24 wide and inset by side/48, half its width, so it lies wholly
            // inside the bitmap: for side 480, a 20 px edge inset 10 px.
            e.setStrokeWidth(side / 24f);
            if (shape == 1) {
                canvas.drawCircle(side / 2f, side / 2f, side / 2f - side / 48f, e);
            } else {
                canvas.drawRect(side / 48f, side / 48f, side - side / 48f, side - side / 48f, e);
            }
        }
        return out;
    }

    /**
     * One particle per group entry, or the item's total spread over its images.
     */
    private void createParticles() {
        particles.clear();
        // No particles are made without images or before the first size is known, since positions
        // and sizes are fractions of the screen.
        if (images.isEmpty() || width == 0) {
            return;
        }
        if (item instanceof ParticleItem && ((ParticleItem) item).getResourceNums() != null) {
            ParticleItem p = (ParticleItem) item;
            int[] nums = p.getResourceNums();
            int[] moves = p.getResourceMoves();
            for (int g = 0; g < nums.length; g++) {
                // Group g uses image moves[g], or g when moves is missing or too short, wrapped by
                // the image count: with 3 images, moves {4} picks image 1.
                int image = moves != null && g < moves.length ? moves[g] % images.size() : g % images.size();
                for (int i = 0; i < nums[g]; i++) {
                    particles.add(spawn(image, true));
                }
            }
        } else {
            // Without groups the count is cycled over the images: a count of 5 with 2 images gives
            // images 0, 1, 0, 1, 0.
            int count = item instanceof PictureParticleItem ? ((PictureParticleItem) item).getPicCount()
                    : ((ParticleItem) item).getResourceNum();
            for (int i = 0; i < count; i++) {
                particles.add(spawn(i % images.size(), true));
            }
        }
    }

    private Particle spawn(int image, boolean anywhere) {
        Particle p = new Particle();
        p.image = image;
        float base = Math.min(width, height);
        // On a 1080x1920 screen, base 1080 and the 0.06 scale give sizes from 38.9 to 90.7 px;
        // pictures use a quarter of base times picSize instead.
        float sizeScale = item instanceof PictureParticleItem ? 0.25f * ((PictureParticleItem) item).getPicSize() : 0.06f;
        p.size = base * sizeScale * (0.6f + random.nextFloat() * 0.8f);
        p.x = random.nextFloat() * width;
        // anywhere scatters the first particles over the screen; a respawn starts one size past
        // the edge it enters from, below the bottom for rising particles and above the top for
        // falling ones.
        p.y = anywhere ? random.nextFloat() * height : (rising ? height + p.size : -p.size);
        // 5% to 15% of the height per second, so a particle takes about 7 to 20 s to cross the
        // screen.
        float speed = height * (0.05f + random.nextFloat() * 0.1f);
        p.vy = rising ? -speed : speed;
        p.vx = (random.nextFloat() - 0.5f) * width * 0.05f;
        p.rotation = random.nextFloat() * 360f;
        p.spin = (random.nextFloat() - 0.5f) * 90f;
        p.phase = random.nextFloat() * 6.28f;
        return p;
    }

    /**
     * Advances every particle by the frame time; one that leaves the screen comes back at the
     * other edge.
     */
    private void step() {
        // scale is the seconds since the last frame; a value of 0, below 0, or 1 and above falls
        // back to 0.016.
        float dt = scale > 0 && scale < 1f ? scale : 0.016f;
        time += dt;
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            // The sine adds a sway of up to 2% of the width per second on top of the drift, offset
            // for each particle by its phase.
            p.x += (p.vx + (float) Math.sin(time + p.phase) * width * 0.02f) * dt;
            p.y += p.vy * dt;
            p.rotation += p.spin * dt;
            // A twinkling alpha swings between 0.5 and 1.
            p.alpha = twinkle ? 0.5f + 0.5f * (float) Math.abs(Math.sin(time * 2 + p.phase)) : 1f;
            // The bounds are strict, so a particle just respawned exactly one size past the edge
            // is not respawned again at once; the respawn keeps the image index.
            if (p.y > height + p.size || p.y < -p.size || p.x < -p.size || p.x > width + p.size) {
                particles.set(i, spawn(p.image, false));
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // An unchanged size keeps the current particles; any new size rebuilds them all.
        if (w == width && h == height) {
            return;
        }
        width = w;
        height = h;
        createParticles();
        if (sprites != null) {
            sprites.setSurfaceSize(w, h);
        }
    }

    @Override
    public void updateState() {
        // Needs a current GL context; old texture ids are dropped so that reset uploads the images
        // again.
        sprites = new SpriteRenderer();
        sprites.setSurfaceSize(width, height);
        textures = null;
    }

    @Override
    public void reset() {
        if (sprites == null) {
            return;
        }
        if (textures == null) {
            textures = new int[images.size()];
            for (int i = 0; i < textures.length; i++) {
                textures[i] = SpriteRenderer.loadTexture(images.get(i));
            }
        }
        step();
        sprites.begin(additive);
        for (Particle p : particles) {
            Bitmap b = images.get(p.image);
            // size is the drawn width, and the height follows the image's aspect: a 200x100 image
            // at size 60 is drawn 60x30.
            float h = p.size * b.getHeight() / b.getWidth();
            sprites.draw(textures[p.image], p.x, p.y, p.size, h, p.rotation, p.alpha);
        }
        sprites.end();
    }

    @Override
    public void draw(Canvas canvas) {
        step();
        for (Particle p : particles) {
            Bitmap b = images.get(p.image);
            float h = p.size * b.getHeight() / b.getWidth();
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(p.rotation);
            paint.setAlpha((int) (p.alpha * 255));
            // After translate and rotate, the rectangle centred on the origin places the image's
            // centre at the particle and turns the image about that point; save and restore keep
            // each particle's transform from carrying over.
            canvas.drawBitmap(b, null, new android.graphics.RectF(-p.size / 2, -h / 2, p.size / 2, h / 2), paint);
            canvas.restore();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event, int[] pos) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        // A touch pushes the nearby particles away from the finger.
        for (Particle p : particles) {
            float dx = p.x - event.getX();
            float dy = p.y - event.getY();
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            // Only particles within a quarter of the width are pushed, and d > 0 skips one exactly
            // under the finger so there is no division by zero.
            if (d > 0 && d < width / 4f) {
                // Only the sideways speed changes, by 20% of the width per second away from the
                // finger: a width of 1080 adds ±216 px/s, which stays until the particle respawns.
                p.vx += dx / d * width * 0.2f;
            }
        }
    }

    @Override
    public void updateFrame() {
        // Frees the textures and the program on the GL thread before renderFrame empties the
        // lists.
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
        // After this no particles draw until setItem loads images again and a size change rebuilds
        // the particles.
        particles.clear();
        images.clear();
    }
}
