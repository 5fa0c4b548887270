/*
 * Shows a popup list of actions placed against an anchor rectangle, with a triangle arrow pointing
 * at the anchor's horizontal center. Callers construct it, add rows with addAction, then call
 * show. Show measures the content, clamps it to the screen width and places it above the anchor,
 * below it, or centered on very tall anchors, and then adds the arrow view. Clicking a row
 * dismisses the popup and passes the row's id and anchor view to the QuickActionCallback.
 * Releasing back and lifting a finger outside the content also dismiss it.
 */
package com.example.search.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.model.x.launcher.R;

/**
 * 带箭头的快捷操作弹窗
 */
public class QuickActionPopup implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener
{
	private final Context context;
	private QuickActionCallback listener;
	private final LayoutInflater inflater;
	private PopupWindow popupWindow;
	protected ViewGroup contentView;
	private LinearLayout trackLayout;
	private final Rect hitRect = new Rect();
	private View anchorView;
	/**
	 * Read once in the constructor; show uses them to keep the popup on screen and to judge how
	 * tall the anchor is.
	 */
	private int screenHeight, screenWidth;
	//三角形按偏差
	private int arrowPaddingLeft = 0;
	private int arrowPaddingRight = 0;
	/**
	 * Anchor bounds in the same coordinates given to showAtLocation; they decide the horizontal
	 * center and the vertical placement.
	 */
	private Rect anchorRect;
	
	public QuickActionPopup(Context pContext, Rect pAnchorRect, View pAnchorView, QuickActionCallback pListener)
	{
		listener = pListener;
		anchorRect = pAnchorRect;
		context = pContext;
		anchorView = pAnchorView;
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		inflater = LayoutInflater.from(context);
		contentView = (ViewGroup)inflater.inflate(R.layout.quick_action, null);
		contentView.setOnKeyListener(this);
		contentView.setOnTouchListener(this);
		this.popupWindow = new PopupWindow(contentView);
		
		trackLayout = contentView.findViewById(R.id.tracks);
		final Resources resources = context.getResources();
		ViewCompat.setElevation(trackLayout, resources.getDimension(
				R.dimen.deep_shortcuts_spacing));
		arrowPaddingLeft = resources.getDimensionPixelOffset(R.dimen.arrow_padding_left);
		arrowPaddingRight = resources.getDimensionPixelOffset(R.dimen.arrow_padding_right);
	}
	
	/**
	 * Adds one row; the id is stored as the title tag and passed back through onAction.
	 */
	public void addAction(int id,int iconResID,int titleResID)
	{
		try {
			ViewGroup item = (ViewGroup)inflater.inflate(R.layout.quick_action_item,trackLayout,false);
			TextView title = item.findViewById(R.id.deep_shortcut);
			title.setTag(id);
			title.setFocusable(true);
			Drawable drawable = context.getResources().getDrawable(iconResID);
			title.setText(titleResID);
			title.setOnClickListener(this);
			item.findViewById(R.id.deep_shortcut_icon).setBackgroundDrawable(drawable);
			trackLayout.addView(item);
			if(id == 102)//id为102的项隐藏分割线
			{
				item.findViewById(R.id.deep_shortcut_divide).setVisibility(View.GONE);
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	public void dismiss()
	{
		if(!isShowing())
			return;
		// Dismissal is posted on contentView with a 50 ms delay, so it runs on the UI thread after
		// the current event handling.
		contentView.postDelayed(new Runnable() {
			@Override
			public void run() {
				popupWindow.dismiss();
			}
		},50);
	}
	
	public boolean isShowing()
	{
		return popupWindow.isShowing();
	}
	
	public void show() {
		if(isShowing())
		{
			dismiss();
		}
		if(contentView == null)
		{
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		
		contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The measured size is taken before the arrow view is added, so the placement math below
		// uses the size without the arrow.
		contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		contentView.setFocusableInTouchMode(true);
		contentView.setFocusable(true);
		contentView.requestFocus();
		
		int contentHeight = contentView.getMeasuredHeight();
		int contentWidth = contentView.getMeasuredWidth();
		
		int centerX = anchorRect.centerX();
		// Centers on the anchor, then clamps. Example: screen 1080, content 400, anchor centerX
		// 1000. popLeft starts at 800, the right-edge check moves it to 680, and any negative
		// result is raised to 0.
		int popLeft = centerX - contentWidth/2;
		if(contentWidth > screenWidth)
		{
			popLeft = 0;
		}
		//矫正
		if(centerX + contentWidth/2 > screenWidth)
		{
			popLeft = screenWidth - contentWidth;
		}
		if(popLeft < 0)
			popLeft = 0;
		
		// An anchor taller than 80% of the screen counts as full screen, and the popup is centered
		// vertically on it with an up arrow. Otherwise the popup goes above the anchor when the
		// anchor's top leaves room for the whole content, or else right below the anchor's bottom.
		boolean isFullScreen = (float) anchorRect.height() / screenHeight > 0.8f;
		int popTop;
		boolean arrowPointDown;
		if (isFullScreen) {
			arrowPointDown = false;
			popTop = anchorRect.centerY() - contentHeight / 2;
		} else if (anchorRect.top > contentHeight) {
			arrowPointDown = true;
			popTop = anchorRect.top - contentHeight;
		} else {
			arrowPointDown = false;
			popTop = anchorRect.bottom;
		}
		// Anchor center relative to the popup's left edge, which is where the arrow should point.
		int arrowX = centerX-popLeft;
		
		View arrow = new View(context);
		final int arrowWidth = context.getResources().getDimensionPixelSize(
				R.dimen.deep_shortcuts_arrow_width);
		final int arrowHeight = context.getResources().getDimensionPixelSize(
				R.dimen.deep_shortcuts_arrow_height);
		final int arrowHorizontalOffset = context.getResources().getDimensionPixelSize(
				R.dimen.deep_shortcuts_arrow_vertical_offset);
		LinearLayout.LayoutParams arrowLp = new LinearLayout.LayoutParams(
				arrowWidth, arrowHeight);
		// Clears the bottom margin of every row; when the arrow points down, the last row is
		// skipped and keeps its margin.
		for(int i = 0;i<trackLayout.getChildCount();i++)
		{
			if(arrowPointDown  && i == trackLayout.getChildCount()-1)
			{
				continue;
			}
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trackLayout.getChildAt(i).getLayoutParams();
			layoutParams.bottomMargin=0;
		}
		
		ArrowShape arrowShape = ArrowShape.createArrow(arrowWidth, arrowWidth, arrowPointDown);
		ShapeDrawable arrowDrawable = new ShapeDrawable(arrowShape);
		arrowDrawable.getPaint().setColor(0xFF333333);
		arrow.setBackgroundDrawable(arrowDrawable);
		
		// The arrow's left margin centers it on arrowX, keeps it at least arrowPaddingLeft from
		// the left edge, and keeps its right side within contentWidth minus arrowPaddingRight.
		// Example: arrowX 20, width 24 and padding 16 give max(16, 8) = 16.
		int arrowCenterX = Math.max(arrowPaddingLeft,arrowX-arrowWidth/2);
		if(arrowCenterX + arrowWidth > contentWidth - arrowPaddingRight)
		{
			arrowCenterX = contentWidth - arrowPaddingRight - arrowWidth;
		}
		arrowLp.leftMargin = arrowHorizontalOffset;
		arrowLp.leftMargin = arrowCenterX;
		arrowLp.width = arrowWidth;
		arrowLp.height = arrowHeight;
		// An up arrow goes in at index 0, before every child of the content view; a down arrow
		// goes after the first child.
		contentView.addView(arrow,arrowPointDown ? 1 : 0,arrowLp);
		this.popupWindow.setAnimationStyle(arrowPointDown ? R.style.QuickActionAboveAnimation : R.style.QuickActionBelowAnimation);
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popLeft, popTop);
	}

	@Override
	public void onClick(View view) {
		// Dismissal is only scheduled here, so the callback runs while the popup can still be
		// showing for up to 50 ms.
		dismiss();
		Object tag = view.getTag();
		// Only views that addAction tagged with an Integer id trigger the callback.
		if(tag != null && tag instanceof Integer)
		{
			int id = (Integer) tag;
			if(listener != null)
			{
				listener.onAction(this, id, anchorView);
			}
		}
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Key down is ignored and back is handled on release; back is consumed even when the popup
		// has already closed.
		if(event.getAction() == KeyEvent.ACTION_DOWN)
		{
			return false;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShowing()) {
				dismiss();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On finger up, a point outside the content's hit rect dismisses a showing popup and
		// consumes the event; all other touches pass through.
		if( event.getAction() == MotionEvent.ACTION_UP)
		{
			int x = (int)event.getX();
			int y = (int) event.getY();
			contentView.getHitRect(hitRect);
			if(isShowing()&&!hitRect.contains(x,y))
			{
				dismiss();
				return true;
			}
		}
		return false;
	}
	
	public interface QuickActionCallback
	{
		
		void onAction(QuickActionPopup pSource,int pos,View pAnchor);
		
	}
}
