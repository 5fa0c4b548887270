/*
 * Overlay that dims the screen except for a circular spotlight around an anchor view and draws a
 * guide image below that view. Its draw pass lets the children draw first, then, when anchorView
 * is set, paints a translucent black layer with a hole cut by a circle mask, and last places the
 * scaled guide image. While anchorView is null nothing is drawn beyond the children.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.model.x.launcher.R;

public class CenterSettingGuide extends LinearLayout {
    View anchorView;
    Bitmap mSrcRect;
    Bitmap mDstCircle;
    private int mScreenWidth;
    private int mScreenHeight;
    public CenterSettingGuide(Context context, AttributeSet attributeSet) {
        this (context , attributeSet ,0);
    }
    public CenterSettingGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Paint paint = new Paint();
        // Without this the layout would skip its own drawing; the software layer lets the
        // PorterDuff blend act on this view's own pixels.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Screen size is read once; both bitmaps in draw are made at this size.
        if (mScreenWidth == 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            mScreenWidth = displayMetrics.widthPixels;
            mScreenHeight = displayMetrics.heightPixels;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (anchorView == null) {
            return;
        }
        //full-screen rectangle @mSrcRect
        Bitmap src = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(src);
        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setColor(Color.BLACK);
         c.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), paint1);
        mSrcRect = src;
        //circle around anchorView @mDstCircle
        int location[] = new int[2];
        // Screen coordinates are used directly as canvas coordinates; this view is laid out to
        // fill its parent.
        anchorView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int width = anchorView.getWidth();
        int height = anchorView.getHeight();
        Bitmap dst = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas c1 = new Canvas(dst);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        // Circle centered on the anchor with a radius of two thirds of its width; its color only
        // serves as alpha for the mask.
        c1.drawCircle(x + width / 2, y + height / 2, width * 2 / 3, paint);
        mDstCircle = dst;

        Paint paint2 = new Paint();
        paint2.setFilterBitmap(false);
        // Save the current canvas
        canvas.save();
        canvas.drawBitmap(mDstCircle, 0, 0, paint2);
        // SRC_OUT keeps the source only where the destination has no alpha and clears where it
        // has, so the black layer at alpha 160 darkens everything outside the circle and the
        // circle becomes a transparent hole.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint2.setAlpha(160);
        canvas.drawBitmap(mSrcRect, 0, 0, paint2);
        // Remove the xfermode
        paint2.setXfermode(null);
        canvas.restore();

        paint2.setAlpha(255);
        // The Chinese guide image is chosen when the localized ok string equals that text.
        Bitmap arrowimage = getResources().getString(R.string.ok).equals("确定") ?
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_control_setting_message_image_chinese) :
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_control_setting_message_image);
        int arrowWidth = arrowimage.getWidth();
        int arrowHeight = arrowimage.getHeight();

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // Scales the image to 70% of screen width, using the same factor for height: on a 1080 px
        // screen a 540 px image is scaled by 1.4 to 756 px.
        float scaleWidth = (float)mScreenWidth * 0.7f / arrowWidth;
        float scaleHeight = scaleWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizeBmp = Bitmap.createBitmap(arrowimage, 0, 0, arrowWidth, arrowHeight, matrix, true);

        int location1[] = new int[2];
        anchorView.getLocationOnScreen(location1);

        // The image's right edge sits 5 px from the screen edge and its top one and a half anchor
        // heights below the anchor's top.
        float dax = mScreenWidth - resizeBmp.getWidth() - 5;
        float day = location1[1] + anchorView.getHeight() * 1.5f;
        canvas.drawBitmap(resizeBmp, dax, day, paint2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
