/*
 * Draws a filled pie slice over the image, centred in the view and starting at the top, whose size
 * and colour follow a value in degrees. setProgress picks the colour and stores the sweep,
 * onSizeChanged records the dimensions, and onDraw turns them into a circle sized from the smaller
 * side, slightly larger in background style 4.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welrovan.sidebar.SiderBarConfigActivity;
import com.model.x.launcher.R;

public class StorageCustomImageView extends ImageView {

    private int viewWidth;

    private int viewHeight;

    private RectF arcBounds;

    // 扇形扫过的角度
    private int sweepAngle;

    private Paint paint;

    public int theme;


    public StorageCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StorageCustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        arcBounds = new RectF();
        theme = SiderBarConfigActivity.getBackgroundStyle(context);
    }

    public void setProgress(int startAngle) {
        // Colour thresholds by sweep: up to 180 degrees uses the high colour, 181 to 270 the
        // middle one, and anything above that the low one; for example, 300 gives the low colour.
        if (startAngle <= 180) {
            paint.setColor(getResources().getColor(R.color.battery_hight_color));
        } else if(startAngle > 180 && startAngle <= 270) {
            paint.setColor(getResources().getColor(R.color.battery_middle_color));
        } else {
            paint.setColor(getResources().getColor(R.color.battery_low_color));
        }

        this.sweepAngle = startAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Translating to the centre lets the arc bounds be symmetric about the origin; before
        // onSizeChanged both sizes are 0, so the slice has zero radius.
        canvas.translate((float)viewWidth / 2, (float)viewHeight / 2);

        float radius;
        // 默认为2.7；卡片二为2.585
        if (theme == 4) {
            radius = (float)(Math.min(viewWidth, viewHeight) / 2.585);// 计算半径
        } else {
            radius = (float)(Math.min(viewWidth, viewHeight) / 2.7);// 计算半径
        }

        arcBounds.set(-radius, -radius, radius, radius);// 扇形的绘制范围
        // 270 degrees is the top, so the slice grows clockwise from twelve o'clock, and useCenter
        // true closes it into a wedge.
        canvas.drawArc(arcBounds, 270, sweepAngle, true, paint);// 绘制扇形
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
