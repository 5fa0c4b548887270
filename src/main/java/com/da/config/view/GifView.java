/*
 * Plays a GIF from the raw resource named by the view's movie attribute, using
 * android.graphics.Movie on a software layer. onMeasure fits the movie to the offered size and
 * keeps the scale and scaled size. onLayout centres the movie from those values. onDraw picks the
 * frame from elapsed uptime and asks for the next frame while the shared visible flag is set. The
 * visibility and screen-state callbacks update that flag. With isStatic the frame time never
 * advances, so only the frame at time 0 is drawn.
 */
package com.da.config.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.model.x.launcher.R;

/**
 * 显示gif动态图的view控件
 */
public class GifView extends View {
  // 图片的资源id
  private int movieResId = 0;
  // 下面是设置gif图片所需要用到的变量
  private Movie movie = null;
  /**
   * Zero means the animation has not started; the first animated draw sets it, and frame times are
   * measured from it.
   */
  private long startTime = 0;
  private int movieTime = 0;
  /**
   * The offsets are in view pixels and are set in onLayout; scale is set in onMeasure.
   */
  private float offsetX = 0f, offsetY = 0f, scale = 0f;
  private int scaledWidth = 0, scaledHeight = 0;
  private boolean visible = true, isStatic = false;

  public GifView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GifView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Movie drawing is done on a software layer, since hardware-accelerated canvases do not
    // support it.
    this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    // 取出gifView的movie属性
    final TypedArray array =
            context.obtainStyledAttributes(attrs, R.styleable.attributes, defStyle, R.style.Widget_GifView);
    movieResId = array.getResourceId(R.styleable.attributes_movie, -1);
    isStatic = array.getBoolean(R.styleable.attributes_isStatic, false);
    array.recycle();
    // Without the attribute the resource id is -1 and movie stays null. onMeasure then uses the
    // suggested minimum size, and onDraw draws nothing.
    if (movieResId != -1) {
      movie = Movie.decodeStream(getResources().openRawResource(movieResId));
    }
  }

  private void drawFrame(Canvas canvas) {
    movie.setTime(movieTime);
    canvas.save();
    canvas.scale(scale, scale);
    // The canvas is already scaled, so the offsets are divided by scale to land at the intended
    // pixel position. Example: offsetX 50 with scale 2 draws at 25 in scaled space, which is 50 px
    // on screen.
    movie.draw(canvas, offsetX / scale, offsetY / scale);
    canvas.restore();
  }

  @SuppressLint("NewApi")
  private void invalidateIfVisible() {
    if (visible) {
      if (android.os.Build.VERSION.SDK_INT >= 16) {
        postInvalidateOnAnimation();
      } else {
        invalidate();
      }
    }
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    super.onDraw(canvas);
    try {
      if (movie != null) {
        if (!isStatic) {
          long now = SystemClock.uptimeMillis();
          if (startTime == 0) startTime = now;
          final long duration = movie.duration();
          // A duration of 0 loops over 1000 ms instead of dividing by zero. Example: duration 800
          // with 2000 ms elapsed shows the frame at 400 ms.
          movieTime = (int) ((now - startTime) % (duration == 0 ? 1000 : duration));
          drawFrame(canvas);
          // Posting the next invalidate keeps the animation going; it stops while visible is
          // false.
          invalidateIfVisible();
        } else {
          drawFrame(canvas);
        }
      }
    } catch (Throwable e) {
      // 忽略绘制时的异常
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Depends on scaledWidth and scaledHeight from the measure pass that runs before layout.
    offsetX = (getWidth() - scaledWidth) / 2.0f;
    offsetY = (getHeight() - scaledHeight) / 2.0f;
    visible = getVisibility() == View.VISIBLE;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int measureWidth, measureHeight;
    if (movie != null) {
      measureWidth = movie.width();
      measureHeight = movie.height();
      // 定义当前缩放率
      float scaleW = 1.0f, scaleH = 1.0f;
      //比较实际大小和画布的大小，计算宽高各自的缩放率
      if (android.view.View.MeasureSpec.getMode(widthMeasureSpec) != android.view.View.MeasureSpec.UNSPECIFIED) {
        // Ratio of movie size to available size. Example: a 200x100 movie in a 100x100 space gives
        // scaleW 2 and scaleH 1, so scale is 0.5 and the view measures 100x50. A 50x50 movie gives
        // scale 2, so it is enlarged. An UNSPECIFIED mode leaves that ratio at 1.
        scaleW = 1.0f * measureWidth / android.view.View.MeasureSpec.getSize(widthMeasureSpec);
      }
      if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) != android.view.View.MeasureSpec.UNSPECIFIED) {
        scaleH = 1.0f * measureHeight / android.view.View.MeasureSpec.getSize(heightMeasureSpec);
      }
      //取缩放率最大的进行缩放
      scale = 1.0f / Math.max(scaleW, scaleH);
      // 缩放完毕算出实例缩放后的高度和宽度
      measureWidth = (int) (measureWidth * scale);
      scaledWidth = measureWidth;
      measureHeight = (int) (measureHeight * this.scale);
      scaledHeight = measureHeight;
    } else {
      measureWidth = getSuggestedMinimumWidth();
      measureHeight = getSuggestedMinimumHeight();
    }
    // 保存修改后的高度和宽度
    setMeasuredDimension(measureWidth, measureHeight);
  }

  @Override
  public void onScreenStateChanged(int screenState) {
    super.onScreenStateChanged(screenState);
    // Turning the screen off stops the redraw loop until it is turned on again.
    visible = screenState == View.SCREEN_STATE_ON;
    invalidateIfVisible();
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    visible = visibility == View.VISIBLE;
    invalidateIfVisible();
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
  }
}
