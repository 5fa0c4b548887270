/*
 * Draws a row of five balls hanging from strings on a Canvas, animated by one shared phase and
 * amplitude. Each frame, draw advances the phase, decays the amplitude, asks angleOf for each
 * ball's angle and places the ball at the end of its string. A touch resets both so that the left
 * ball starts fully raised. setItem loads the pictures that fill the balls, and renderFrame drops
 * them.
 */
package com.tortadex.newtoncradle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.utils.EffectImages;

import java.util.List;

/**
 * Newton's cradle: five balls on strings; the end ball swings in, the swing passes through the
 * row and the other end ball swings out, losing a little each time. A touch lifts the left ball.
 * The balls show the user's pictures when given.
 */
public class NewtonCradleEffect extends BaseEffect {
    private static final int BALLS = 5;
    /**
     * Largest swing angle in radians, about 34 degrees; a touch restores the amplitude to it.
     */
    private static final float MAX_ANGLE = 0.6f;

    private final Context context;
    private List<Bitmap> pictures;
    private float picSize = 1f;
    private int picShape;
    private final Paint string = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ball = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float amplitude = MAX_ANGLE;
    private float phase;
    private int width, height;

    public NewtonCradleEffect(Context context) {
        this.context = context;
        string.setColor(Color.LTGRAY);
        string.setStrokeWidth(3f);
        ball.setColor(Color.rgb(200, 200, 210));
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        NewtonCradleItem item = (NewtonCradleItem) liveEffectItem;
        pictures = EffectImages.load(context, null, item.getResourcePaths(), 256);
        picSize = item.getPicSize();
        picShape = item.getPicShape();
    }

    /**
     * The angle of ball i at the phase: only the end balls move, the left one on the first half
     * of the swing and the right one on the second.
     */
    float angleOf(int i, float phase, float amplitude) {
        // At phase -π/2, s is -1, so ball 0 sits at -amplitude, raised to the left. At π/2 the
        // last ball sits at +amplitude, raised to the right. Where s is 0, every ball hangs
        // straight down.
        float s = (float) Math.sin(phase);
        if (i == 0 && s < 0) {
            return s * amplitude;
        }
        if (i == BALLS - 1 && s > 0) {
            return s * amplitude;
        }
        return 0f;
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
    }

    @Override
    public void onTouchEvent(MotionEvent event, int[] pos) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            amplitude = MAX_ANGLE;
            // Phase -π/2 is where sin is -1, so the next frame starts with the left ball at its
            // full raise.
            phase = (float) (-Math.PI / 2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // scale is used as the frame time in seconds; a value of 0, below 0, or 1 and above falls
        // back to 0.016, about 60 frames per second.
        float dt = scale > 0 && scale < 1f ? scale : 0.016f;
        // Four radians per second gives one full swing cycle every 2π/4 ≈ 1.57 s.
        phase += dt * 4f;
        // At dt 0.016 each frame keeps 99.92% of the amplitude; the 0.05 floor keeps the balls
        // swinging a little indefinitely.
        amplitude = Math.max(0.05f, amplitude * (1 - dt * 0.05f));
        float radius = width / 16f * picSize;
        float length = height / 4f;
        float topY = height / 3f;
        // Pivots are one diameter apart, so the balls touch, and start 4 radii left of centre so
        // the row is centred: with width 1080 and picSize 1 the radius is 67.5 and the pivots fall
        // at 270, 405, 540, 675 and 810.
        float left = width / 2f - radius * (BALLS - 1);
        for (int i = 0; i < BALLS; i++) {
            float pivotX = left + i * radius * 2;
            float a = angleOf(i, phase, amplitude);
            // A positive angle moves the ball right of its pivot, and the cos term lifts it
            // slightly above the full string length.
            float bx = pivotX + (float) Math.sin(a) * length;
            float by = topY + (float) Math.cos(a) * length;
            canvas.drawLine(pivotX, topY, bx, by, string);
            // Pictures repeat by index when fewer than five are given.
            Bitmap picture = pictures != null && !pictures.isEmpty() ? pictures.get(i % pictures.size()) : null;
            if (picture != null) {
                BitmapShader shader = new BitmapShader(picture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Matrix m = new Matrix();
                // Scales the picture so its shorter side equals the ball's diameter, then centres
                // it on the ball, so the shader fills the shape with the middle of the picture.
                float s = radius * 2 / Math.min(picture.getWidth(), picture.getHeight());
                m.setScale(s, s);
                m.postTranslate(bx - picture.getWidth() * s / 2, by - picture.getHeight() * s / 2);
                shader.setLocalMatrix(m);
                ball.setShader(shader);
            } else {
                // The paint is shared by all balls, so the shader must be cleared here or the
                // previous ball's picture would fill this one.
                ball.setShader(null);
            }
            if (picShape == 1) {
                canvas.drawRoundRect(bx - radius, by - radius, bx + radius, by + radius, radius / 3, radius / 3, ball);
            } else {
                canvas.drawCircle(bx, by, radius, ball);
            }
        }
    }

    @Override
    public void updateState() {
    }

    @Override
    public void renderFrame() {
        // Drops only the pictures, so the balls keep drawing in the plain colour until setItem
        // loads pictures again.
        pictures = null;
    }
}
