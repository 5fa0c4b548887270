/*
 * Shows a short message as a full-screen overlay window that fades and scales in, stays for a
 * while and then animates out and detaches itself. show() attaches the view through the
 * WindowManager and posts message 1 to the handler. Message 1 runs animateIn, which posts message
 * 2 after 1500 ms. Message 2 runs animateOut, which posts message 3 to remove the window. The
 * `showing` flag is shared by show, animateIn and removeToast, and tells whether the view is
 * attached and must be removed before it can be shown again.
 */
package com.jallevia.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * Inflates its own layout and adds itself to the WindowManager as its own window.
 */
public class CleanToastView extends FrameLayout{

	private View contentView;
	
    private TextView messageView;
    
    private ImageView iconView;
    
    /**
     * Set only by animateIn and cleared by show or removeToast, so it is true only once the enter
     * animation has started.
     */
    private boolean showing;
    
    private AnimatorSet enterAnimator;
    
    private AnimatorSet exitAnimator;
    
    private WindowManager windowManager;
    
    private WindowManager.LayoutParams layoutParams;
    
    /**
     * Drives the display cycle by message code: 1 animates in, 2 animates out, 3 detaches the
     * window. It is bound to the looper of the thread that creates the view.
     */
    private Handler handler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				animateIn();
				break;
			case 2:
				animateOut();
				break;
			case 3:
				removeToast(CleanToastView.this);
				break;
			}
		}
    };
    
    private LinearLayout rootLayout;
    
    public CleanToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into `this` returns `this`, so contentView is the view itself and the lookups
        // below search its children.
        contentView = LayoutInflater.from(context).inflate(R.layout.clean_toast_layout, this);
        messageView = (TextView) contentView.findViewById(R.id.message_textview);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_layout);
        iconView = (ImageView) contentView.findViewById(R.id.toast_iv);
        // Everything starts GONE, so the window added by show stays blank until message 1 runs
        // animateIn.
        messageView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        enterAnimator = new AnimatorSet();
        exitAnimator = new AnimatorSet();
        // Timing example: 1000 ms in, a 1500 ms hold, then 1000 ms out, so the overlay is gone
        // about 3.5 s after animateIn.
        enterAnimator.setDuration(1000);
        exitAnimator.setDuration(1000);

        // Below API 17 only rootLayout gets an XML view animation. From API 17 up, property
        // animators scale both rootLayout and messageView from 0.5 to 1 and fade them from 0 to 1.
        if(Build.VERSION.SDK_INT < 17){
        	ani = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_enter);
        	outAni = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_exit);
        }else{
            enterAnimator.playTogether(
                    ObjectAnimator.ofFloat(rootLayout, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(rootLayout, "scaleX", 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(rootLayout, "scaleY", 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(messageView, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(messageView, "scaleX", 0.5f, 1.0f),
                    ObjectAnimator.ofFloat(messageView, "scaleY", 0.5f, 1.0f)
            );

            exitAnimator.playTogether(
                    ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(rootLayout, "scaleX", 1.0f, 0.5f),
                    ObjectAnimator.ofFloat(rootLayout, "scaleY", 1.0f, 0.5f),
                    ObjectAnimator.ofFloat(messageView, "alpha", 1.0f, 0.0f),
                    ObjectAnimator.ofFloat(messageView, "scaleX", 1.0f, 0.5f),
                    ObjectAnimator.ofFloat(messageView, "scaleY", 1.0f, 0.5f)
            );
        }
        
        // "window" is the WindowManager service name, and the application context is used so the
        // manager is not tied to the caller's context.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
        layoutParams = new WindowManager.LayoutParams();
        // A system-alert overlay that takes neither focus nor touches, so input passes to whatever
        // lies beneath while the toast covers the screen.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | 
        		WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | 
        		WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
    }
    
    /**
     * Loaded only below API 17; on newer versions these stay null and only the AnimatorSets are
     * used.
     */
    private Animation ani;
    private Animation outAni;
    
    /**
     * The `showing` guard makes this a no-op for a view that is not attached, so a repeated
     * message 3 does nothing.
     */
    static void removeToast(CleanToastView toast){
    	if(toast.showing){
	        toast.windowManager.removeView(toast);
	        toast.handler.removeMessages(1);
	        toast.showing = false;
        }
    }
    
    public void animateOut(){
        if(Build.VERSION.SDK_INT < 17){
            rootLayout.startAnimation(outAni);
            outAni.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Hides the content once the exit finishes, and only then queues message 3, so
					// the window is removed on a later handler turn rather than inside the
					// animation callback.
					messageView.setVisibility(View.INVISIBLE);
					rootLayout.setVisibility(View.INVISIBLE);
					iconView.setVisibility(View.INVISIBLE);
					handler.sendEmptyMessage(3);
				}
			});
        }else{
            exitAnimator.start();

            exitAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
					messageView.setVisibility(View.INVISIBLE);
				   rootLayout.setVisibility(View.INVISIBLE);
					iconView.setVisibility(View.INVISIBLE);
					handler.sendEmptyMessage(3);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }
    
    public void show(){
    	
    	// Showing again while attached first detaches the current window and drops any pending
    	// animate-in, so the cycle restarts from the beginning.
    	if(showing){
    		windowManager.removeView(this);
    		handler.removeMessages(1);
    		showing = false;
    	}
    	// Posted before addView, yet it runs only after show returns, by which time the view is
    	// attached. Any addView failure is swallowed, and the posted animate-in is dropped.
    	handler.sendEmptyMessage(1);
    	try{
    	windowManager.addView(this, layoutParams);
    	}catch(Exception err){
    		handler.removeMessages(1);
    	}
    }
    
    /**
     * Text can be set before or after show. It becomes visible only when animateIn makes
     * messageView visible.
     */
    public void setMessage(String text){
    	messageView.setText(text);
    }

    public void animateIn(){
        messageView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        if(Build.VERSION.SDK_INT < 17){
        	rootLayout.startAnimation(ani);
        	ani.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
		            // Holds the fully shown toast for 1500 ms before message 2 starts the exit.
		            handler.sendEmptyMessageDelayed(2, 1500);
				}
			});
        }else{
            enterAnimator.start();

            enterAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    // A cancelled enter animation still schedules the exit, so the overlay is not
                    // left attached.
                    handler.sendEmptyMessageDelayed(2, 1500);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        // Only from here on will removeToast actually detach the view.
        showing = true;
    }
}
