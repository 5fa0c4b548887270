/*
 * Shows a bitmap scaled to cover the view and lets it be panned sideways, tracking the pan as the
 * progress value scale, from 0 (left edge) to 1 (right edge). getFitMatrix centers the
 * cover-scaled bitmap and onScroll moves it within the allowed range. onFling animates scale
 * through progressProperty, whose setter rebuilds the matrix in setScale. onDraw reads the matrix
 * back, recomputes scale and reports it to the progress listener. It also records the first x
 * scale, which onTouchEvent uses to decide whether the parent may take over touches.
 */
package com.welrovan.theme.store;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.util.Arrays;

public class TransformSetImageView extends ImageView{
    /**
     * Horizontal pan position as a fraction of the pannable range: 0 puts the bitmap's left edge
     * at the view's left and 1 its right edge at the view's right; 0.5 is centered.
     */
    private float scale = 0.5f;

    private Bitmap bitmap;

    private Matrix imageMatrix;

    /**
     * Most negative allowed x translation, the view width minus the scaled bitmap width; 0 when
     * the bitmap is scaled to exactly the view's width.
     */
    private float minTranslate = 0;

    /**
     * x scale seen on the first draw; onTouchEvent treats anything larger as zoomed in.
     */
    private float initialScale;

    ObjectAnimator animator;

    private boolean firstDraw;


    private class GestureListener extends GestureDetector.SimpleOnGestureListener{

        /**
         * A fling counts only when it travels over 40 px horizontally and moves faster than 2000
         * px/s.
         */
        private int minDistance = 40;
        private int minVelocity = 2000;

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            float []matrixArray = new float[9];
            imageMatrix.getValues(matrixArray);
            Log.e("TransformSetImageView", "onScroll: tanslateX = " + matrixArray[Matrix.MTRANS_X]);
            Log.e("TransformSetImageView", "onScroll: tanslateY = " + matrixArray[Matrix.MTRANS_Y]);
            //限制X轴平移在minTranslate和0之间
            float translateX = matrixArray[Matrix.MTRANS_X] - distanceX;
            if (translateX <= 0 && translateX >= minTranslate) {
                imageMatrix.postTranslate(-distanceX,0);
            }

            setImageMatrix(imageMatrix);
            invalidate();
            return true;

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            ObjectAnimator animator;
            float startScale;
            float endScale;
            float scale;

            // Leftward fling: the ratio is |velocityX| / 4000 capped at 1, and scale moves that
            // fraction of the way toward 1. At 3000 px/s from 0.5 the ratio is 0.75, so the end is
            // 0.5 + 0.5 * 0.75 = 0.875. Because the speed must exceed 2000, the ratio is always
            // above 0.5.
            if(e1.getX() -e2.getX() > minDistance && Math.abs(velocityX) > minVelocity){
                //计算伸展比率
                scale = Math.min(1,Math.abs(velocityX)/minVelocity/2);
                startScale = TransformSetImageView.this.scale;
                endScale = startScale + (1-startScale)*scale;
                animator = ObjectAnimator.ofFloat(TransformSetImageView.this,progressProperty,
                        startScale,endScale);
                animator.setDuration(400);
                animator.setInterpolator(new DecelerateInterpolator());
                startAnimator(TransformSetImageView.this,animator);
            }else if(e2.getX() -e1.getX() > minDistance && Math.abs(velocityX) > minVelocity){
                //计算伸展比率
                scale = Math.min(1,Math.abs(velocityX)/minVelocity/2);
                // Rightward fling moves scale the same fraction toward 0: at 3000 px/s from 0.5,
                // the end is 0.5 - 0.5 * 0.75 = 0.125.
                startScale = TransformSetImageView.this.scale;
                endScale = startScale - startScale*scale;
                animator = ObjectAnimator.ofFloat(TransformSetImageView.this,progressProperty,
                        startScale,endScale);
                animator.setDuration(400);
                animator.setInterpolator(new DecelerateInterpolator());
                startAnimator(TransformSetImageView.this,animator);
            }

            // Returns the default listener result, so the fling is not reported as consumed.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    private float []matrixValues;

    /**
     * Field initializers run after the ImageView constructor, so getContext() is already available
     * here.
     */
    public GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureListener());

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(getContext(),
                new ScaleListener());
        // The matrix scale type makes the view draw with the matrix passed to setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        firstDraw = true;
    }

    public float getScale() {
        return scale;
    }



    /**
     * Lets ObjectAnimator call setScale on every animation frame and read the start value through
     * getScale.
     */
    public static final Property<TransformSetImageView, Float> progressProperty = new Property(
            Float.class, "progress") {
        @Override
        public Object get(Object obj) {
            return ((TransformSetImageView)obj).getScale();
        }

        @Override
        public void set(Object obj, Object value) {
            ((TransformSetImageView)obj).setScale((Float)value);
        }
    };

    /**
     * Any running animator is cancelled first so an earlier fling does not keep writing scale,
     * then the new one gets a TransformSetAnimatorListener and starts.
     */
    static void startAnimator(TransformSetImageView transformSetImageView,
                              ObjectAnimator objectAnimator){
        if(transformSetImageView.animator != null){
            transformSetImageView.animator.cancel();
        }
        transformSetImageView.animator = objectAnimator;
        transformSetImageView.animator.addListener(new TransformSetAnimatorListener(transformSetImageView));
        transformSetImageView.animator.start();
    }

    public interface ProgressListener{

    }

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener){
        this.progressListener = progressListener;
    }

    /**
     * 根据原始位置和大小进行缩放
     */
    public Matrix getFitMatrix() {
        // Center-crop fit: the larger axis scale makes the bitmap cover the view, and the
        // overflowing axis is centered. For a 1080x1920 view and a 2160x1920 bitmap, scaleW 0.5
        // and scaleH 1 give scale 1, transX (1080 - 2160) / 2 = -540 and minTranslate -1080.
        // Returns null until imageMatrix has been taken from the view in onDraw or a move event,
        // and that matrix object is reused.
        if(bitmap == null){
            return null;
        }
        if (imageMatrix == null) {
            return null;
        }else {
            imageMatrix.reset();
        }
        float width = getWidth();
        float heigth = getHeight();

        float bmpWidth = bitmap.getWidth();
        float bmpHeight = bitmap.getHeight();
        float scaleW = width / bmpWidth;
        float scaleH = heigth / bmpHeight;
        float scale = Math.max(scaleW, scaleH);
        float transX = 0;
        float transY = 0;
        if (scaleW < scaleH) {
            transX = (width - bmpWidth * scale) / 2;
        } else {
            transY = (heigth - bmpHeight * scale) / 2;
        }
        minTranslate = width - bmpWidth * scale;

        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate(transX, transY);

        return imageMatrix;
    }

    public void setScale(float scale) {

        // The progress is stored even when there is no bitmap or matrix yet. The matrix is then
        // rebuilt like getFitMatrix, except that the overflowing axis is offset by scale times the
        // overflow: with the 1080x1920 view and 2160x1920 bitmap, scale 0.25 gives transX 0.25 *
        // -1080 = -270.
        this.scale = scale;
        if(bitmap == null){
            return;
        }
        if (imageMatrix == null) {
            return;
        }else {
            imageMatrix.reset();
        }
        float width = getWidth();
        float heigth = getHeight();

        float bmpWidth = bitmap.getWidth();
        float bmpHeight = bitmap.getHeight();
        float scaleW = width / bmpWidth;
        float scaleH = heigth / bmpHeight;
        float scaleNum = Math.max(scaleW, scaleH);
        float transX = 0;
        float transY = 0;
        if (scaleW < scaleH) {
            transX = scale*(width - bmpWidth * scaleNum);
        } else {
            transY = scale*(heigth - bmpHeight * scaleNum);
        }
        minTranslate = width - bmpWidth * scaleNum;
        imageMatrix.postScale(scaleNum, scaleNum);
        imageMatrix.postTranslate(transX, transY);

        setImageMatrix(imageMatrix);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The view's current matrix becomes the working matrix that onScroll and setScale edit.
        imageMatrix = getImageMatrix();

        float []matrixArray = new float[9];
        imageMatrix.getValues(matrixArray);
        Log.e("TransformSetImageView", "TransformSetImageView: image view  =" + Arrays.toString(matrixArray));

        Log.e("TransformSetImageView", "onDraw: scaleX = " + matrixArray[Matrix.MSCALE_X]);
        Log.e("TransformSetImageView", "onDraw: scaleY = " + matrixArray[Matrix.MSCALE_Y]);
        Log.e("TransformSetImageView", "onDraw: translate Y = " + matrixArray[Matrix.MTRANS_Y]);
        Log.e("TransformSetImageView", "onDraw: translate X = " + matrixArray[Matrix.MTRANS_X]);

        if(bitmap != null ){
            float translateX = matrixArray[Matrix.MTRANS_X];
            float width = getWidth();
            float height = getHeight();

            // 当前X轴平移占可平移范围的比例
            scale = translateX/(width - bitmap.getWidth() * height / bitmap.getHeight());
            if (scale < 0) {
                scale = 0;
            }
            if (scale > 1) {
                scale = 1;
            }

            // The progress is passed on only when a listener is set, through
            // WallpaperSetActivity.onSlideProgress.
            if (progressListener != null) {
                ((WallpaperSetActivity) progressListener).onSlideProgress(scale);
            }

        }

        // Only the first draw sets initialScale.
        if(firstDraw){
            firstDraw = false;
            initialScale = matrixArray[Matrix.MSCALE_X];
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit is redone after each layout because it depends on the view size, which is zero
        // before the first layout.
        if (bitmap != null) {
            setImageMatrix(getFitMatrix());
        }

    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

        private float currentScale = 1;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            currentScale *= detector.getScaleFactor();

            imageMatrix.postScale(detector.getScaleFactor(),detector.getScaleFactor(),detector.getFocusX(),
                    detector.getFocusY());
            setImageMatrix(imageMatrix);
            invalidate();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            currentScale = 1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event first and handles panning and flings.
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                matrixValues = new float[9];
                if (imageMatrix == null) {
                    imageMatrix = getImageMatrix();
                }
                imageMatrix.getValues(matrixValues);
                // While zoomed beyond the first-draw scale, the parent is told not to intercept,
                // so it cannot take the drag. Once the x translation goes past the scaled width
                // minus the screen width, that is beyond the right edge, the parent may intercept
                // again.
                if (matrixValues[Matrix.MSCALE_X] > initialScale) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    float temp = matrixValues[Matrix.MSCALE_X] * getDrawable()
                            .getIntrinsicWidth();
                    float mScaleWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                    mScaleWidth = temp - mScaleWidth;
                    if (-mScaleWidth > matrixValues[Matrix.MTRANS_X]) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Keeps the bitmap for the fit and progress math and applies the fit at once; onLayout
        // fits again once the size is known.
        super.setImageBitmap(bm);
        this.bitmap = bm;
        setImageMatrix(getFitMatrix());
    }
}
