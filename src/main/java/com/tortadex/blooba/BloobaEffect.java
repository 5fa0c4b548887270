/*
 * Moves one image, drawn as a square twice the radius across, around the view with simple physics
 * run from draw. Each frame, step adds the latest gravity reading to the speed, moves the ball,
 * then clamps and reflects it at the edges; draw then stretches the canvas by the squash amount.
 * setItem must run before drawing: it loads the image from a saved path or a resource, picks the
 * damping from the quality and registers for gravity updates. A touch down pushes the ball
 * directly away from the finger.
 */
package com.tortadex.blooba;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.tortadex.BaseEffect;
import com.tortadex.LiveEffectItem;
import com.tortadex.gravity.GravitySensorManager;

/**
 * A soft ball that falls with the device's tilt, bounces off the screen edges and squashes on
 * each bounce; a touch flicks it away from the finger. High quality wobbles longer.
 */
public class BloobaEffect extends BaseEffect implements GravitySensorManager.GravityListener {
    private final Context context;
    private Bitmap image;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private GravitySensorManager sensor;
    private boolean listening;
    private float x, y, vx, vy, squash;
    /**
     * gravityY starts at 9.8, so the ball falls downward before any sensor reading arrives.
     */
    private float gravityX, gravityY = 9.8f;
    private float damping = 0.8f;
    private int width, height;
    private float radius;

    public BloobaEffect(Context context) {
        this.context = context;
        sensor = GravitySensorManager.getInstance(context);
    }

    @Override
    public void setItem(LiveEffectItem liveEffectItem) {
        // Only a WaterDropItem is accepted here; any other item type fails this cast.
        WaterDropItem item = (WaterDropItem) liveEffectItem;
        String[] paths = item.getResourcePaths();
        if (paths != null && paths.length > 0) {
            image = BitmapFactory.decodeFile(paths[0]);
        } else if (item.getResourceId() != 0) {
            image = BitmapFactory.decodeResource(context.getResources(), item.getResourceId());
        }
        // Quality 1 keeps 90% of the speed on each bounce and 90% of the squash on each step; any
        // other quality keeps 80%.
        damping = item.getQuality() == 1 ? 0.9f : 0.8f;
        if (sensor != null) {
            sensor.addListener(this);
            listening = true;
        }
    }

    @Override
    public void onGravityChanged(float[] gravity) {
        gravityX = -gravity[0];
        gravityY = gravity[1];
    }

    @Override
    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        // A 1080x1920 view gives a radius of 135 px.
        radius = Math.min(w, h) / 8f;
        // Only a ball still at (0, 0) is centred, which in practice means the first size change;
        // later size changes keep its position.
        if (x == 0 && y == 0) {
            x = w / 2f;
            y = h / 2f;
        }
    }

    /**
     * One physics step of dt seconds; a bounce reverses and damps the speed and squashes the ball.
     */
    void step(float dt) {
        // Speed grows by gravity × height/0.15 × 0.05 per second. For height 1920 and gravity 9.8
        // that is 640 × 9.8, about 6272 px/s².
        float pxPerMeter = height / 0.15f;
        vx += gravityX * dt * pxPerMeter * 0.05f;
        vy += gravityY * dt * pxPerMeter * 0.05f;
        x += vx * dt;
        y += vy * dt;
        if (x < radius || x > width - radius) {
            // Clamping moves the ball back inside before the speed is reversed, so it does not
            // register a second bounce from outside on the next step.
            x = Math.max(radius, Math.min(width - radius, x));
            // The squash grows with impact speed and is capped at 0.4. For example, vx 2000 on
            // width 1080 gives 2000/4320 ≈ 0.46, which is capped to 0.4.
            squash = Math.min(0.4f, Math.abs(vx) / (width * 4f));
            vx = -vx * damping;
        }
        if (y < radius || y > height - radius) {
            y = Math.max(radius, Math.min(height - radius, y));
            squash = Math.min(0.4f, Math.abs(vy) / (height * 4f));
            vy = -vy * damping;
        }
        // Decays on every step, so a bounce's squash fades out over the following frames.
        squash *= damping;
    }

    @Override
    public void onTouchEvent(MotionEvent event, int[] pos) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float dx = x - event.getX(), dy = y - event.getY();
            // The distance is floored at 1 to avoid dividing by zero when the touch lands on the
            // centre.
            float d = (float) Math.max(1, Math.hypot(dx, dy));
            // The push always adds one view width per second of speed, however far away the finger
            // is.
            vx += dx / d * width;
            vy += dy / d * width;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws nothing until an image is loaded and the size is known.
        if (image == null || width == 0) {
            return;
        }
        // scale is used as the time step only when it is strictly between 0 and 1; otherwise each
        // step is 0.016 s.
        step(scale > 0 && scale < 1f ? scale : 0.016f);
        canvas.save();
        canvas.translate(x, y);
        // Widens and flattens by the same amount, so squash 0.2 scales by 1.2 across and 0.8 down.
        canvas.scale(1 + squash, 1 - squash);
        canvas.drawBitmap(image, null, new android.graphics.RectF(-radius, -radius, radius, radius), paint);
        canvas.restore();
    }

    @Override
    public void updateState() {
    }

    @Override
    public void onPause() {
        if (!listening && sensor != null) {
            sensor.addListener(this);
            listening = true;
        }
    }

    @Override
    public void onResume() {
        if (listening) {
            sensor.removeListener(this);
            listening = false;
        }
    }

    @Override
    public void renderFrame() {
        onResume();
        image = null;
    }
}
