/*
 * A frame layout that shows a bitmap in an ImageView with a CropOverlayView on top. The
 * constructor reads attributes for guidelines, aspect-ratio lock and ratio, and an optional image
 * resource, and hands them to the overlay after inflation. onMeasure sizes the view to the bitmap,
 * scaled down when it is larger than the spec, and gives the overlay the rectangle the bitmap
 * fills. onSizeChanged recomputes that rectangle. The rotation angle is saved with the superclass
 * state and applied to the bitmap again on restore.
 */
package com.jallevia.cropper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.CropGeometry;
import com.jallevia.cropper.cropwindow.CropOverlayView;

public class CropImageView extends FrameLayout {
	private Bitmap bitmap;
	/**
	 * Rotation in degrees, saved and restored through the instance-state Bundle.
	 */
	private int degreesRotated = 0;

	private ImageView imageView;
    private CropOverlayView cropOverlayView;
    /**
     * Size chosen by the last onMeasure that had a bitmap; onLayout copies it into the layout
     * params when both values are positive.
     */
    private int measuredWidth;
    private int measuredHeight;
    
    private int guidelines = 1;
    
    private boolean fixAspectRatio = false;
    
    private int aspectRatioX = 1;
    
    private int aspectRatioY = 1;
    
    private int imageResourceId = 0;
    
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CropImageView, 0, 0);
        try {
	        // Attributes are read by index within the CropImageView styleable: 3 guidelines, 2
	        // fixed ratio, 0 and 1 ratio X and Y, 4 image resource. The defaults are 1, false, 1,
	        // 1 and 0.
	        guidelines = ta.getInteger(3, 1);
	        fixAspectRatio = ta.getBoolean(2, false);
	        aspectRatioX = ta.getInteger(0, 1);
	        aspectRatioY = ta.getInteger(1, 1);
	        imageResourceId = ta.getResourceId(4, 0);
        } finally {
            // Calling recycle in finally returns the TypedArray even if a read throws.
            ta.recycle();
        }
        
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.crop_image_view, this, true);
		imageView = (ImageView) v.findViewById(R.id.ImageView_image);
		if (imageResourceId != 0) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), imageResourceId);
            imageView.setImageBitmap(bitmap);
            if (cropOverlayView != null) {
                cropOverlayView.reset();
            }
		}
		this.cropOverlayView = (CropOverlayView) v.findViewById(R.id.CropOverlayView);
        this.cropOverlayView.setInitialAttributeValues(guidelines,fixAspectRatio,aspectRatioX,aspectRatioY);
	}
	
    /**
     * Applies the size computed in onMeasure to the layout params.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (measuredWidth > 0 && measuredHeight > 0) {
            final ViewGroup.LayoutParams layout = getLayoutParams();
            layout.width = measuredWidth;
            layout.height = measuredHeight;
            setLayoutParams(layout);
        }
    }

	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get the specs.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Without a bitmap the view takes the spec sizes as given, and the overlay gets a null
        // rectangle.
        if (bitmap == null) {
            cropOverlayView.setBitmapRect(null);
            setMeasuredDimension(widthSize, heightSize);
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Fall back to the bitmap height when no height is given
        if (heightSize == 0) {
            // A height spec of 0 falls back to the bitmap height, so height does not limit the
            // scale.
            heightSize = bitmap.getHeight();
        }
        
        // Determine Image scale by comparing the ratio desired/provided
        final double heightScale = (heightSize < bitmap.getHeight()) ? (double) heightSize / (double) bitmap.getHeight() : Double.POSITIVE_INFINITY;
        // A scale below 1 is computed only for a side the bitmap exceeds. Otherwise infinity marks
        // that side as not limiting, so the smaller finite scale is chosen below.
        final double widthScale = (widthSize < bitmap.getWidth()) ? (double) widthSize / (double) bitmap.getWidth() : Double.POSITIVE_INFINITY;
        
        // Set image dimensions.
        // If the image is to big for the requested dimensions, then scale the image.
        final int desiredWidth;
        final int desiredHeight;
        // For example, a 2000x1000 bitmap in a 1000x800 spec gives heightScale 0.8 and widthScale
        // 0.5. Width limits, so the desired size is 1000x500, which keeps the 2:1 ratio.
        if ((heightScale == Double.POSITIVE_INFINITY) && (widthScale == Double.POSITIVE_INFINITY)) { // No scaling required
            desiredWidth = bitmap.getWidth();
            desiredHeight = bitmap.getHeight();
        } else if (widthScale <= heightScale){
            desiredWidth = widthSize;
            desiredHeight = (int) (bitmap.getHeight() * widthScale);
        } else { // (heightScale < widthScale)
            desiredWidth = (int) (bitmap.getWidth() * heightScale);
            desiredHeight = heightSize;
        }
        
        // Evaluate the image dimensions against the measure spec modes
        int width;
        // AT_MOST clamps the desired size to the spec, EXACTLY uses the spec even when it is
        // larger than the image, and other modes use the desired size. In the example with AT_MOST
        // on both sides, the view measures 1000x500.
        switch (widthMode) {
            case MeasureSpec.AT_MOST: width = Math.min(desiredWidth, widthSize); break;
            case MeasureSpec.EXACTLY: width = widthSize; break;
            default: width = desiredWidth; break;
        }
        
        int height;
        switch (heightMode) {
            case MeasureSpec.AT_MOST: height = Math.min(desiredHeight, heightSize); break;
            case MeasureSpec.EXACTLY: height = heightSize; break;
            default: height = desiredHeight; break;
        }
        
        // Set width and height according to mode
        measuredWidth = width;
        measuredHeight = height;
        
        // Calculate the fit rect and send to the cropWindow
        final Rect fitRect = CropGeometry.calculateFitRect(bitmap.getWidth(), bitmap.getHeight(), measuredWidth, measuredHeight);
        
        // The overlay receives the rectangle CropGeometry fits the bitmap into within the measured
        // size.
        cropOverlayView.setBitmapRect(fitRect);
		
		setMeasuredDimension(measuredWidth, measuredHeight);
	}
	
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked; any other state goes straight to the superclass.
        if (state instanceof Bundle) { // Accounts for the lifecyle of the CropImageView
            
            final Bundle bundle = (Bundle) state;
            
            // Rotate the image
            if (bitmap != null) {
                // The saved angle is applied only if a bitmap is already set when state is
                // restored.
                final int degrees = bundle.getInt("DEGREES_ROTATED");
                degreesRotated = degrees;
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // createBitmap with the rotation matrix makes a filtered, rotated copy that
                // replaces the field.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                this.bitmap = bitmap;
                imageView.setImageBitmap(bitmap);
                if (cropOverlayView != null) {
                    cropOverlayView.reset();
                }
                degreesRotated += degrees;
                degreesRotated %= 360;
                degreesRotated = degrees;
            }
            
            // Restore the superclass state
            state = bundle.getParcelable("instanceState");
            
            
        }
        
        // The superclass gets the state nested under "instanceState", or the original state when
        // it was not a Bundle.
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        
        // Wraps the superclass state together with the rotation angle; onRestoreInstanceState
        // reads both keys back.
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("instanceState", superState);
        bundle.putInt("DEGREES_ROTATED", degreesRotated);
        
        return bundle;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        
        // Get the ImageView bounds
        if (bitmap != null) {
            // On resize, the bitmap's rectangle is recomputed from the view itself and sent to the
            // overlay; with no bitmap, the overlay gets null.
            Rect bitmapRect = CropGeometry.calculateFitRectForView(this.bitmap, this);
            cropOverlayView.setBitmapRect(bitmapRect);
        } else {
        	cropOverlayView.setBitmapRect(null);
        }
        
    }
    
    
}
