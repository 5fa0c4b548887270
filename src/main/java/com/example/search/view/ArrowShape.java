/*
 * Builds a triangular arrow as a PathShape the size of the triangle, and keeps the path so
 * getOutline can give the outline the same triangle for elevation shadows.
 */
package com.example.search.view;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

public class ArrowShape extends PathShape {
	private Path path;

	public ArrowShape(Path path, float stdWidth, float stdHeight) {
		super(path, stdWidth, stdHeight);
		this.path = path;
	}
	
	/**
	 * 箭头，pointDown为true，向下
	 */
	public static ArrowShape createArrow(float arrawWidth, float arrawHeight, boolean pointDown) {
		Path arrowPath = new Path();
		if (pointDown) {
			// Pointing down puts the base along the top edge and the tip at bottom center; the
			// other branch puts the base along the bottom edge and the tip at top center.
			arrowPath.moveTo(0,0);
			arrowPath.lineTo(arrawWidth/2f, arrawHeight);
			arrowPath.lineTo(arrawWidth, 0);
		} else {
			arrowPath.moveTo(0,arrawHeight);
			arrowPath.lineTo(arrawWidth, arrawHeight);
			arrowPath.lineTo(arrawWidth/2f, 0);
		}
		arrowPath.close();
		return new ArrowShape(arrowPath, arrawWidth, arrawHeight);
	}
	
	@Override
	public void getOutline(Outline outline) {
		outline.setConvexPath(path);
	}
}
