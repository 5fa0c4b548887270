/*
 * Displays one bitmap on a SurfaceView; the user pans it with one finger and zooms and rotates it
 * with two. The constructors or loadWallpaper set the bitmap, and resetState clears the transform.
 * surfaceCreated then fits the image to the view and sets the zoom limits. onTouchEvent records
 * finger positions in a map keyed by the pointer index from the action and updates offset, scale
 * and rotation; redraw then paints the result through draw. surfaceDestroyed recycles the bitmap
 * and leaves the field null.
 */
package com.jallevia.widget.rahmen.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.jallevia.launcher.theme.store.util.WallpaperUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/** 原始图片的高度 */
	private float imageHeight;
	/** 原始图片的宽度 */
	private float imageWidth;

	/** 缩放值 */
	private float scale = 1.0f;
	/** 图片本身的缩放值 */
	private float baseScale = 1.0f;
	/** 旋转角度 */
	private float rotation = 0;
	/**
	 * 初始状态
	 */
	private void resetState() {
		this.scale = 1.0f;
		this.rotation = 0;
		this.previousSpan = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		imageHeight = bitmap.getHeight();
		imageWidth = bitmap.getWidth();
	}

	private Paint paint;

	/** 当前所显示的图片 */
	private Bitmap bitmap;

	/** 偏移值 */
	private float offsetX;
	/** 偏移值 */
	private float offsetY;

	/** 触点位置 */
	private HashMap<Integer, TouchPoint> pointers = new HashMap<Integer, TouchPoint>();

	/** 刷新屏幕 */
	private void redraw() {
		SurfaceHolder surfaceHolder = this.getHolder();
		// lockCanvas returns null while the surface is not available; draw then throws, the
		// exception is printed, and only a non-null canvas is unlocked and posted.
		Canvas canvas = surfaceHolder.lockCanvas();
		try {
			synchronized (surfaceHolder) {
				// 绘制图片
				draw(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/** 两个触点之间上一次的距离 */
	private float previousSpan = 0;

	/** 最小缩放比 */
	private float minScale = 0.5f;

	/** 最大缩放比 */
	private float maxScale = 2f;

	/**
	 * 加载壁纸
	 */
	public void loadWallpaper(final Uri uri) {
		InputStream is = null;
		HttpURLConnection connection = null;
		try {
			Pair<InputStream, HttpURLConnection> pair = WallpaperUtil
					.readWallpaper(getContext(), uri);
			is = pair.first;
			connection = pair.second;
			// On a decode failure a toast is shown and a blank 1000x2000 bitmap takes its place,
			// but resetState is not called, so the previous offset, scale, rotation and image size
			// stay.
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				resetState();
			} else {
				Toast.makeText(getContext(), "Invalid Photo", Toast.LENGTH_LONG)
						.show();

				bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
			}

		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

				}
			}

			if (connection != null)
				connection.disconnect();
		}
	}

	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

	/** 绘制图片 */
	public void draw(Canvas canvas) {

		// 绘制背景
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);

		// 按图片显示所需要的大小进行缩放
		float width = imageWidth * scale;
		float height = imageHeight * scale;
		// 要显示的图片的位置
		float left = (this.getWidth() - width) / 2;
		float top = (this.getHeight() - height) / 2;

		// 图片位移
		Matrix translateMatrix = new Matrix();
		translateMatrix.setTranslate(left, top);

		// 图片缩放
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(scale, scale);

		// 旋转图片
		Matrix rotateMatrix = new Matrix();
		rotateMatrix.setRotate(rotation, this.getWidth() / 2,
				this.getHeight() / 2);

		// 移到步骤
		Matrix translate = new Matrix();
		translate.setTranslate(offsetX, offsetY);

		// 对缩放及平移进行合并
		Matrix scaleTranslate = new Matrix();
		// setConcat(a, b) applies b first, so the final matrix scales the image, moves it to the
		// centred corner, rotates it about the view centre and finally shifts it by the drag
		// offset.
		scaleTranslate.setConcat(translateMatrix, scaleMatrix);

		// 对旋转和缩放平移进行合并
		Matrix rotateScaleTranslate = new Matrix();
		rotateScaleTranslate.setConcat(rotateMatrix, scaleTranslate);

		// 最终合并结果
		Matrix matrix = new Matrix();
		matrix.setConcat(translate, rotateScaleTranslate);

		// 按变换绘制图片
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	public MySurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
		resetState();
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.getHolder().addCallback(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		bitmap = Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888);
		resetState();
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// 多点触摸的屏幕id
		int pointerId;

		switch (action & MotionEvent.ACTION_MASK) {

		// 第一个触点按下
		case MotionEvent.ACTION_DOWN:
			// The action's index bits serve both as the map key and as the index for getX/getY, so
			// the first finger is key 0; the pinch code reads only keys 0 and 1.
			pointerId = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			pointers.put(pointerId, new TouchPoint(event.getX(pointerId), event
					.getY(pointerId)));
			if (pointers.size() == 2) {
				previousSpan = TouchPoint.distance(pointers.get(0),
						pointers.get(1));
			}
			break;

		// 其它触点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			pointerId = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			pointers.put(pointerId, new TouchPoint(event.getX(pointerId), event
					.getY(pointerId)));
			if (pointers.size() == 2) {
				previousSpan = TouchPoint.distance(pointers.get(0),
						pointers.get(1));
			}
			break;

		// 其它触点抬起
		case MotionEvent.ACTION_POINTER_UP:
			pointerId = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
			pointers.remove(pointerId);
			break;

		// 第一个触点抬起
		case MotionEvent.ACTION_UP:
			pointers.clear();
			break;

		// 触点移动
		case MotionEvent.ACTION_MOVE:

			// 判断每个ID的位置移动状况
			for (int id : pointers.keySet()) {
				float x, y;
				// If a stored index is out of range for this event, getX throws and the loop
				// stops, leaving the remaining points unchanged.
				try {
					x = event.getX(id);
					y = event.getY(id);
				}

				// 触点无效时停止处理
				catch (Exception e) {
					break;
				}

				// 记录移动状况
				TouchPoint p = pointers.get(id);
				p.prevX = p.x;
				p.prevY = p.y;
				p.moved = true;
				p.x = x;
				p.y = y;
			}
			// 双指捏动处理
			if (pointers.size() == 2) {
				// 双指对应的两点位置
				TouchPoint p1 = pointers.get(0);
				TouchPoint p2 = pointers.get(1);
				// Two stored points whose keys are not 0 and 1 end the event without a redraw.
				if (p1 == null || p2 == null)
					return true;

				// 缩放
				float span = TouchPoint.distance(p1, p2);
				// The span change in pixels is divided by 500/baseScale; with baseScale 0.5, a 100
				// px spread adds 0.1. A step that would leave the range [minScale, maxScale] is
				// undone.
				scale += (span - previousSpan) / (500 / baseScale);
				if (scale > maxScale || scale < minScale) {
					scale -= (span - previousSpan) / (500 / baseScale);
				}
				previousSpan = span;

				// 旋转
				if (p1.moved || p2.moved) {
					double prev = Math.atan2(p1.prevY - p2.prevY, p1.prevX
							- p2.prevX);
					double curr = Math.atan2(p1.y - p2.y, p1.x - p2.x);
					float degrees = (float) Math.toDegrees(curr - prev);
					// The change is the difference in angle of the line between the two fingers; a
					// new total within 0.5 degree of zero is not applied.
					if (Math.abs(rotation + degrees) > 0.5)
						rotation = rotation + degrees;
				}
			}

			// 单指移动处理
			else if (pointers.size() == 1) {
				TouchPoint p = pointers.get(0);
				if (p != null) {
					if (p.moved) {
						offsetX += p.x - p.prevX;
						offsetY += p.y - p.prevY;
					}
				}
			}

			// 其它触点数量不刷新
			else {
				return true;
			}

			// 刷新图面
			redraw();
			break;
		}

		return true;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		redraw();
	}

	public void surfaceCreated(SurfaceHolder holder) {

		// 按屏幕大小对图片进行缩放
		float w = this.getWidth();
		float h = this.getHeight();
		// Fits the whole image in the view: a 1080x1920 view and a 1000x2000 image give 0.96 by
		// height and 1.08 by width, so baseScale is 0.96 and maxScale 1.92.
		float scaleH = h / imageHeight;
		float scaleW = w / imageWidth;
		baseScale = Math.min(scaleH, scaleW);
		scale = baseScale;

		// 最大缩放为两倍图片默认显示大小
		maxScale = baseScale * 2;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

		// 释放内存
		if (bitmap != null) {
			if (!bitmap.isRecycled())
				bitmap.recycle();
			bitmap = null;
		}
	}
}
