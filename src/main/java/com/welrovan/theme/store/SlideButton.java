/*
 * Draws a horizontal slider made of a background bitmap and a thumb bitmap, both scaled by screen
 * density in the constructor, with the thumb starting centred over the background. Touch drags
 * move the thumb by the finger's horizontal change and keep it between 0 and maxOffset. Each move
 * is reported to the listener, and setProgress places the thumb by a fraction of maxOffset. The
 * view always measures itself to the scaled background's size.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.model.x.launcher.R;

public class SlideButton extends View {
    private Bitmap background;
    private Bitmap thumb;
    private int thumbX =0;
    private int backgroundWidth;
    private int thumbWidth;
    /**
     * X of the previous touch event, so each ACTION_MOVE adds only the change since the last event
     * rather than since the press.
     */
    float lastTouchX = 0;
    private int centerOffset;// 居中时滑块的偏移
    /**
     * Rightmost thumb X; a drag keeps thumbX between 0 and this value.
     */
    public int maxOffset;// 滑块的最大偏移
    // 滑动事件的回调
    public interface SlideListener {
    }

    private SlideListener listener;

    public void setListener(SlideListener listener) {
        this.listener = listener;
    }

    public SlideButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Log.e("SlideButton", "构造方法--AttributeSet");
        // 使用像素密度
        Bitmap icon_bg = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_bg)).getBitmap();
        // With density 2, the background becomes 240x130 px and the thumb 112x128 px.
        float fl = getResources().getDisplayMetrics().density;
        background = scaleBitmap(icon_bg, (int)(120*fl), (int)(65*fl));
        Bitmap icon_bg1 = ((BitmapDrawable) getContext().getResources().getDrawable(R.drawable.icon_slide)).getBitmap();
        thumb = scaleBitmap(icon_bg1, (int)(56*fl), (int)(64*fl));
        backgroundWidth = background.getWidth();
        thumbWidth = thumb.getWidth();
        // From the density-2 example: maxOffset = 240 - 112 = 128, and centerOffset = 120 - 56 =
        // 64.
        maxOffset = backgroundWidth - thumbWidth;
        centerOffset = (backgroundWidth/2)-(thumbWidth/2);
        thumbX = centerOffset;
    }
    // 缩放图片大小
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // 取得图片的宽高
        int width = origin.getWidth();
        int height = origin.getHeight();   // 主要是计算宽高的放大或者缩小倍数
        Matrix matrix = new Matrix();
        // Separate X and Y factors let the aspect ratio change; for example, a 100 px wide source
        // scaled to 240 gives 2.4.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBm = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBm;
    }

    // 设置滑动条的位置
    public void setProgress(float progress) {
        // Progress is a fraction of maxOffset, so 0.5 with maxOffset 128 gives thumbX 64; the
        // value is not clamped here.
        this.thumbX = (int)(maxOffset*progress);
        invalidate();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Log.e("SlideButton", "onDraw");
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(thumb, thumbX, 0, null);
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.e("SlideButton", "onLayout");
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e("SlideButton", "onMeasure");
        // The measure specs are ignored, so the parent cannot resize this view.
        setMeasuredDimension(background.getWidth(), background.getHeight());
    }
    // 触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e("SlideButton", "ACTION_DOWN");
                // A press only records its X; the thumb moves on later MOVE events.
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                Log.e("SlideButton", "ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("SlideButton", "ACTION_MOVE");
                float x = event.getX();
                // offset 移动的位置
                float offset = x - lastTouchX;
                lastTouchX = x;
                // The sum is truncated to int, then clamped: thumbX 64 plus offset 90 gives 154,
                // which is capped to 128.
                thumbX = (int)(thumbX+offset);
                // 限制滑动的位置
                if (thumbX < 0) {
                    thumbX = 0;
                } else if (thumbX > maxOffset) {
                    thumbX = maxOffset;
                }
                // The listener is cast to WallpaperSetActivity and given the thumb X and the
                // background width.
                if (listener != null) {
                    ((WallpaperSetActivity) listener).onImageScrolled(thumbX,backgroundWidth);
                }
                break;
        }
        invalidate();
        // Returning true consumes the DOWN event, so this view goes on to receive the MOVE and UP
        // events of the gesture.
        return true;
    }
}
