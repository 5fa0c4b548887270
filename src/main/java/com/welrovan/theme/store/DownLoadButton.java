/*
 * Button that draws its own centered label over a background picked by its download state. State 0
 * shows a download label with the file size, state 1 fills a share of the width set by progress,
 * and state 2 shows a completion label. The view's own text is made transparent, so only the label
 * that textPaint draws in onDraw is visible. Setters store the state, progress or size, and clicks
 * pass the current state to the callback's handleAction. onMeasure wraps the text bounds plus
 * padding unless an exact size is given.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.model.x.launcher.R;

public class DownLoadButton extends AppCompatButton {
    private int textColor;
    private Drawable normalBackground;
    private Drawable downloadedBackground;
    private Drawable completeBackground;
    private Paint textPaint;
    // 0 = normal, 1 = downloading, 2 = downloaded
    private int state = 0;
    private int progress = 0;
    private double fileSize = 0;
    private DownloadClickListener callback;

    public DownLoadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attributeSet, com.model.x.launcher.R.styleable.DownLoadButton, defStyle, 0);
        // Resource drawables are loaded first, so any background the styled attributes leave out
        // keeps its resource default.
        normalBackground = getResources().getDrawable(R.drawable.rect_normal_bg);
        downloadedBackground = getResources().getDrawable(R.drawable.rect_downloaded_bg);
        completeBackground = getResources().getDrawable(R.drawable.rect_complete_bg);
        int count = ta.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = ta.getIndex(i);
            if (attr == 2) {
                normalBackground = ta.getDrawable(attr);
            } else if (attr == 1) {
                downloadedBackground = ta.getDrawable(attr);
            } else if (attr == 0) {
                completeBackground = ta.getDrawable(attr);
            } else if (attr == 3) {
                textColor = ta.getColor(attr, getResources().getColor(R.color.color_white));
            }
        }
        // Hides the inherited text drawing; the visible label comes only from textPaint in onDraw.
        setTextColor(getResources().getColor(R.color.color_transparent));
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // The paint takes the button's styled text size, so onMeasure and onDraw measure text at
        // that size.
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(textColor);

        state = 0;
        setGravity(Gravity.CENTER);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, clicks are ignored; otherwise the state read at click time
                // is passed along with the view.
                if (callback == null) return;
                ((ThemeDownloadActivity) callback).handleAction(v, state);
            }
        });

    }

    public int getState(){
        return state;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate only queues a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }

    public void setCallback(DownloadClickListener callback) {
        this.callback = callback;
    }

    public void setState(int state) {
        this.state = state;
        postInvalidate();
    }

    public void setFileSize(double fileSize) {
        // No redraw is requested here; the new size shows up the next time onDraw runs in state 0.
        this.fileSize = fileSize;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable background;
        String text;
        Rect rect = null;
        switch (state) {
            case 2:
                text = getResources().getString(R.string.download_complete);
                background = completeBackground;
                setBackgroundDrawable(background);
                break;
            case 1:
                text = "Downloading...";
                // Progress is treated as a percentage: progress 40 on a button 200 pixels wide
                // gives a rect 80 wide, and 100 fills the full width. It is drawn over the
                // background already set rather than replacing it.
                rect = new Rect(0, 0, (int) ((double) progress / 100.0 * (double) getMeasuredWidth()), getMeasuredHeight());
                downloadedBackground.setBounds(rect);
                downloadedBackground.draw(canvas);
                break;
            case 0:
                try {
                    // fileSize is a double, so 12.5 renders as "(12.5M)" and a whole 3 as
                    // "(3.0M)".
                    text = getResources().getString(R.string.download) + " (" + fileSize + "M)";
                } catch (Exception E) {
                    text = getResources().getString(R.string.download);
                }
                // Returning to state 0 resets progress, so the next download's fill starts from
                // zero.
                progress = 0;
                background = normalBackground;
                setBackgroundDrawable(background);

                break;
            default:
                // Any other state value draws an empty label over the current background.
                text = "";
                break;
        }
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the font's top-to-bottom box vertically. With height 100, top -30 and bottom 8,
        // the box is 38 tall and starts at 31, so the baseline lands at 61.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // The x offset places the measured text width in the horizontal middle.
        canvas.drawText(text, (getMeasuredWidth() - textBounds.width()) / 2, baseline, textPaint);
    }


    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Rect textBounds = new Rect();
        String completeText = getResources().getString(R.string.download_complete);
        // The wrapped size comes from these text bounds at textPaint's size, so it follows the
        // text size set in the constructor.
        this.textPaint.getTextBounds("Apply", 0, completeText.length(), textBounds);
        int width;
        // Without an exact size the button wraps the measured text; padding is then added in both
        // cases, so an exact size first gives its padding back.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = textBounds.width();
        } else {
            width = widthSize - this.getPaddingLeft() - this.getPaddingRight();
        }

        width += this.getPaddingLeft();
        width += this.getPaddingRight();
        int height;
        if (heightMode != MeasureSpec.EXACTLY) {
            height = textBounds.height();
        } else {
            height = heightSize - this.getPaddingTop() - this.getPaddingBottom();
        }

        height += this.getPaddingTop();
        height += this.getPaddingBottom();
        this.setMeasuredDimension(width, height);
    }


    public interface DownloadClickListener {
    }

}
