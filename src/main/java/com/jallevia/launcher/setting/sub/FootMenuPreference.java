/*
 * A preference row holding rate and share actions, whose listeners are attached each time the
 * row's view is bound. Tapping rate opens a custom dialog with feedback, rate and cancel buttons,
 * and each of these closes the dialog. Tapping share calls AppUtil.shareApp. Both taps record a
 * tracking event through SizeFormatter.
 */
package com.jallevia.launcher.setting.sub;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.BackupUtil;
import com.andexert.library.RippleView;

import Utils.PrefsUtil;
import app.util3.SizeFormatter;

/**
 * 
 * <code>FootMenuPreference.class</code><p>
 * Description: about feedback share<p>
 */
public class FootMenuPreference extends Preference {

	public FootMenuPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FootMenuPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FootMenuPreference(Context context) {
		super(context);
	}

	/**
	 * When Utilities.IS_IOS_LAUNCHER is set and the device has a navigation bar, the footer gets
	 * 40dp of bottom padding and keeps its other padding.
	 */
	private void initView(View preView) {
		if(Utilities.IS_IOS_LAUNCHER) {
			LinearLayout footLayout = (LinearLayout) preView.findViewById(R.id.footmenu_layout);
			if(footLayout != null) {
				if(Utils.DeviceUtils.hasNavigationBar(getContext().getResources())) {
					footLayout.setPadding(footLayout.getPaddingLeft(), footLayout.getPaddingTop(), footLayout.getPaddingRight(), Utilities.pxFromDp(40, getContext().getResources().getDisplayMetrics()));
				}
			}
		}
		
		RippleView rateView = (RippleView) preView.findViewById(R.id.rate_layout);
		if(rateView != null) {
			rateView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener(){
				@Override
				public void onComplete(RippleView rippleView) {
					// The preference's context must be an Activity, because the cast below needs
					// one to get its layout inflater.
					final Context context = getContext();
					WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					Activity activity = (Activity)context;
					final LayoutInflater inflater = activity.getLayoutInflater();  
					View dialogView = (inflater) .inflate(R.layout.setting_rate_dialog, null); 
					int width = wm.getDefaultDisplay().getWidth();
					RelativeLayout dialogLayout = (RelativeLayout) dialogView.findViewById(R.id.setting_rate_dialog);
					LinearLayout bottomLayout = (LinearLayout) dialogView.findViewById(R.id.setting_rate_bottom);
					TextView feedback = (TextView) dialogView.findViewById(R.id.setting_rate_feedback);
					TextView rate = (TextView) dialogView.findViewById(R.id.setting_rate_rate);
					ImageView cancel = (ImageView) dialogView.findViewById(R.id.setting_rate_cancel);
					ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
					// The dialog is a square 90% as wide as the display, with a bottom bar 14% of
					// that side; a 1080px wide display gives a 972px square and a 136px bar.
					params.width = params.height = (int)(width * 0.9f);
					bottomLayout.getLayoutParams().height = (int)(params.height * 0.14f);
					
					final MaterialDialog dialog = new MaterialDialog(context);
					dialog.setView(dialogView);
					feedback.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							// Opens feedback for this launcher package, tinted with the theme's
							// primary color, and then closes the dialog.
							PrefsUtil.sendFeedback(context,"com.model.x.launcher",ThemeUtil.getColorPrimary(context));
							dialog.dismiss();
						}
						
					});
					rate.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							LauncherSetting.rate(context);
							dialog.dismiss();
						}
						
					});
					cancel.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
						
					});
					dialog.show();
					dialog.removeBackground();
					// The tracking event is sent when the dialog opens, whether or not a button in
					// it is chosen afterwards.
					SizeFormatter.trackEventWithType(getContext(), "KKSetting_onPreferenceClick", "FootMenuPref_Rate");
				}
			});
		}
		// A missing rate or share view is skipped, so layouts without one still bind.
		RippleView shareView = (RippleView) preView.findViewById(R.id.share_layout);
		if(shareView != null) {
			shareView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener(){

				@Override
				public void onComplete(RippleView rippleView) {
					AppUtil.shareApp(getContext());
					SizeFormatter.trackEventWithType(getContext(), "KKSetting_onPreferenceClick", "FootMenuPref_Share");
				}
				
			});
		}
	}

	/**
	 * Binds a View in the Preference's layout to the Preference.
	 */
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// A NullPointerException raised while wiring the views is swallowed, so the row stays
		// bound without any listeners not yet set.
		try {
			View parent = (View) view.getParent();
			
			initView(view);
		} catch (NullPointerException e) {

		}
	}
}
