/*
 * Holds one finger's current and previous position plus a moved flag, which MySurfaceView updates
 * on each move to compute pan, pinch span and rotation.
 */
package com.jallevia.widget.rahmen.util;

/** 多点触摸的各个触点信息 */
public class TouchPoint {
	
	/** 当前触点位置 */
	float x, y;

	/** 上一次触点位置 */
	float prevX, prevY;

	/** 位置有变化 */
	boolean moved = false;

	/** 创建触点 */
	public TouchPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
	
	/** 计算两点之间的距离 */
	public static float distance(TouchPoint p1, TouchPoint p2) {
		return (float) Math.sqrt((p1.x - p2.x) * (p1.x - p2.x)
				+ (p1.y - p2.y) * (p1.y - p2.y));
	}
}
