/*
 * Draws a spinning progress ring as a stroked arc inside the bounds. Two endlessly repeating
 * ObjectAnimators drive it through the angle and arc Properties. One turns the ring from 0 to 360
 * degrees every 2 seconds; the other sweeps the arc from 0 to 300 every 600 milliseconds.
 * advanceStart flips the draw phase and moves the start offset. start and stop do nothing when the
 * ring is already in the requested state.
 */
package widget.spinner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@TargetApi(14)
public class SpinnerDrawable extends Drawable implements Animatable {

	private final RectF mArcBounds = new RectF();
	/**
	 * These Property adapters route animator updates to setAngle and setArc, and both setters
	 * invalidate the drawable.
	 */
	private final Property<SpinnerDrawable, Float> ANGLE_PROPERTY = new Property(Float.class, "angle") {
		@Override
		public void set(Object o, Object value) {
			((SpinnerDrawable) o).setAngle(((Float) value).floatValue());
		}

		@Override
		public Object get(Object object) {
			return ((SpinnerDrawable) object).getAngle();
		}
	};
	private final Property<SpinnerDrawable, Float> ARC_PROPERTY = new Property(Float.class, "arc") {
		@Override
		public void set(Object o, Object value) {
			((SpinnerDrawable) o).setArc(((Float) value).floatValue());
		}

		@Override
		public Object get(Object object) {
			return ((SpinnerDrawable) object).getArc();
		}
	};
	private final Paint mPaint;
	/**
	 * The stroke width is kept so onBoundsChange can inset the arc by half of it.
	 */
	private final float mStrokeWidth;
	private ObjectAnimator mAnimator;
	private ObjectAnimator mArcAnimator;
	private float mAngle;
	private float mArc;
	/**
	 * When false, the arc is drawn as the complement of mArc; when true, it is drawn as mArc plus
	 * 30 degrees.
	 */
	private boolean mReverse;
	private boolean mRunning;
	/**
	 * This offset is subtracted from the rotation angle. It grows by 60 degrees each time the
	 * reverse phase begins and wraps at 360.
	 */
	private float mStartAngle;
	public SpinnerDrawable(int color, float strokeWidth) {
		mStrokeWidth = strokeWidth;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(color);

		// With a single end value, the animation runs from the current angle, which starts at 0,
		// to 360, then restarts.
		mAnimator = ObjectAnimator.ofFloat(this, ANGLE_PROPERTY, new float[]{360.0F});
		mAnimator.setInterpolator(LINEAR_INTERPOLATOR);
		mAnimator.setDuration(2000L);
		mAnimator.setRepeatMode(ValueAnimator.RESTART);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);

		// The arc animates toward 300 and then restarts, and SpinnerListener receives this
		// animator's events.
		mArcAnimator = ObjectAnimator.ofFloat(this, ARC_PROPERTY, new float[]{300.0F});
		mArcAnimator.setInterpolator(DECELERATE_INTERPOLATOR);
		mArcAnimator.setDuration(600L);
		mArcAnimator.setRepeatMode(ValueAnimator.RESTART);
		mArcAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mArcAnimator.addListener(new SpinnerListener(this));
	}
	/**
	 * These are static, so they exist before any constructor runs even though they are declared
	 * after it.
	 */
	private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

	static void advanceStart(SpinnerDrawable spinnerDrawable) {
		// Each call flips the phase, and only entering reverse advances the start. For example,
		// 300 becomes 0.
		spinnerDrawable.mReverse = (!spinnerDrawable.mReverse);
		if (spinnerDrawable.mReverse) {
			spinnerDrawable.mStartAngle = ((spinnerDrawable.mStartAngle + 60.0F) % 360.0F);
		}
	}

	public float getAngle() {
		return mAngle;
	}

	public float getArc() {
		return mArc;
	}

	public void setAngle(float angle) {
		mAngle = angle;
		invalidateSelf();
	}

	public void draw(Canvas canvas) {
		// With angle 90, offset 60 and arc 100, the normal phase starts at 130 and sweeps 230
		// degrees. The reverse phase starts at 30 and sweeps 130.
		float startAngle = mAngle - mStartAngle;
		float arc = mArc;
		float sweepAngle;
		if (!mReverse) {
			// With arc between 0 and 300, the sweep stays between 30 and 330 degrees, so a gap of
			// at least 30 degrees is always left.
			sweepAngle = 360.0F - arc - 30.0F;
			startAngle += arc;
		} else {
			sweepAngle = arc + 30.0F;
		}
		canvas.drawArc(mArcBounds, startAngle, sweepAngle, false, mPaint);
	}

	public void setArc(float arc) {
		mArc = arc;
		invalidateSelf();
	}

	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	public int getOpacity() {
		return PixelFormat.TRANSPARENT;
	}

	public boolean isRunning() {
		return mRunning;
	}

	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// The arc is inset by half the stroke plus half a pixel, keeping the stroke inside the
		// bounds. For example, bounds 0 to 100 with stroke 4 give 2.5 to 97.5.
		mArcBounds.left = (bounds.left + mStrokeWidth / 2.0F + 0.5F);
		mArcBounds.right = (bounds.right - mStrokeWidth / 2.0F - 0.5F);
		mArcBounds.top = (bounds.top + mStrokeWidth / 2.0F + 0.5F);
		mArcBounds.bottom = (bounds.bottom - mStrokeWidth / 2.0F - 0.5F);
	}

	public void start() {
		// mRunning makes repeated start calls do nothing. stop cancels both animators but leaves
		// the angle, arc, phase and offset as they were.
		if (mRunning) {
			return;
		}
		mRunning = true;
		mAnimator.start();
		mArcAnimator.start();
		invalidateSelf();
	}

	public void stop() {
		if (!mRunning) {
			return;
		}
		mRunning = false;
		mAnimator.cancel();
		mArcAnimator.cancel();
		invalidateSelf();
	}
}
