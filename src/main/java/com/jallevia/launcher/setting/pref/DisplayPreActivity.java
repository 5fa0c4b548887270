/*
 * Controls the display settings page: night mode on a daily schedule, an eye protection entry, a
 * color mode switch, and list styling that follows the current night mode. Start and end times are
 * stored in SettingData as "hour:minute" strings and mirrored in mStartTime and mEndTime, which
 * isEffectiveTime compares against the clock to decide whether now falls inside the schedule.
 * Picking a time, or turning the schedule switch on, while now is inside that window enables night
 * mode in SettingData. reStart then recreates the activity so the page is rebuilt with the new
 * mode. Umeng session timing follows the pause and resume pair.
 */
package com.jallevia.launcher.setting.pref;

import android.app.ActionBar;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.welrovan.sidebar.EyeProtectionActivity;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.CustomStatePreference;
import com.jallevia.launcher.setting.sub.CustomSwitchPreference;
import com.jallevia.launcher.setting.sub.CustomTimePreference;

import java.util.Calendar;

public class DisplayPreActivity extends BaseSettingActivity {
	/**
	 * Read once in onCreate and used only by the non-iOS list styling, so it does not change until
	 * the activity is recreated.
	 */
	private boolean mNightMode=false;
	/**
	 * Loaded from SettingData in onCreate; afterwards it is set only when the schedule switch is
	 * turned on inside the current window.
	 */
	public boolean mNightModeRegular=false;
	/**
	 * Mirrors the color mode switch after each change and is stored through
	 * SettingData.setColorModeAuto.
	 */
	public boolean mColorModeEnable=true;
	
	/**
	 * Hold the schedule bounds as "hour:minute" text for isEffectiveTime, so they must be loaded
	 * before it first runs and updated before it is called after a new time is picked.
	 */
	String mStartTime;
	String mEndTime;
	
	/**
	 * Returns true if the second time is later than the first one.
	 */
	public boolean isBigger(int hour_one,int minute_one,int hour_two,int minute_two){
		// Hours are compared first and minutes only on a tie, and equal times give false:
		// (22,30,22,45) gives true, (22,30,22,30) gives false and (23,0,7,0) gives false.
		if(hour_two>hour_one){
			return true;
		}else if(hour_one==hour_two){ //小时相等
			if(minute_two>minute_one){
				return true;
			}
		}
		return false;
		
	}
	
	/**
	 * Checks the current wall-clock hour and minute against the schedule, with the start inclusive
	 * and the end exclusive; a start equal to the end always gives false.
	 */
	public boolean isEffectiveTime(){
		Calendar c = Calendar.getInstance();
		int hour_now=c.get(Calendar.HOUR_OF_DAY);
		
		int minute_now=c.get(Calendar.MINUTE);
		
		// Both strings must contain a colon with integer parts; without a colon index 1 is out of
		// bounds, and non-digit parts make Integer.valueOf throw NumberFormatException.
		String[] mStartTimeSplit=mStartTime.split(":");
        int tmpStartHour=Integer.valueOf(mStartTimeSplit[0]);
        int tmpStartMinute=Integer.valueOf(mStartTimeSplit[1]);
        
        String[] mEndTimeSplit=mEndTime.split(":");
        int tmpEndHour=Integer.valueOf(mEndTimeSplit[0]);
        int tmpEndMinute=Integer.valueOf(mEndTimeSplit[1]);
        
        // Same-day window, e.g. 08:00 to 18:00: 12:00 passes both checks and gives true, 07:59
        // fails the first check and 18:00 fails the second.
        if(isBigger(tmpStartHour, tmpStartMinute, tmpEndHour, tmpEndMinute)){
			if(isBigger(hour_now, minute_now, tmpStartHour, tmpStartMinute)){
				return false;
			}
			if(!isBigger(hour_now, minute_now, tmpEndHour, tmpEndMinute)){
				return false;
			}
		}else if(tmpStartHour==tmpEndHour&&tmpStartMinute==tmpEndMinute){
			return false;
		}else{
			if(isBigger(hour_now, minute_now, tmpStartHour, tmpStartMinute)){
				if(!isBigger(hour_now, minute_now,tmpEndHour, tmpEndMinute)){
					return false;
				}
			}
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before any view is styled, so the list styling below matches the stored night mode.
		mNightMode=SettingData.getNightModeEnable(this);
		addPreferencesFromResource(R.xml.launcher_settings_display_mode);
		
        
        // getActionBar() returns null when the theme provides no action bar, hence the check.
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(false);
        }
        
        final CustomTimePreference startTimePreference = (CustomTimePreference) findPreference("pref_night_mode_start_time");
		if(startTimePreference!=null){
			String startTime=SettingData.getNightModeStartTime(this);
			startTimePreference.setTime(startTime);
			startTimePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// The picker is seeded from SettingData on each click; this value matches
					// mStartTime, because both are updated together when a time is picked.
					String[] mTimeSplit=SettingData.getNightModeStartTime(DisplayPreActivity.this).split(":");
	                int tmpStartHour=Integer.valueOf(mTimeSplit[0]);
	                int tmpStartMinute=Integer.valueOf(mTimeSplit[1]);
					new TimePickerDialog(DisplayPreActivity.this,
							new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker timePicker,
										int i, int j) {
									
									String time=null;
									// TimePicker minutes run from 0 to 59; minutes 0 to 9 are
									// padded by hand, so hour 7 and minute 5 give "7:05", and the
									// hour is never padded. Other minutes are formatted with the
									// eye_protection_start_time string.
									if(j>=0&&j<=9){
										time=String.valueOf(i)+":"+"0"+String.valueOf(j);
									}else{
										time=String.format(getResources().getString(R.string.eye_protection_start_time), i,j);
									}
									startTimePreference.setTime(time);
									
									// Stored before the window check, so a restart triggered below
									// reloads the new time in onCreate.
									SettingData.setNightModeStartTime(DisplayPreActivity.this,time);
									// The field must change before isEffectiveTime runs, or the
									// check would test the old window.
									mStartTime=time;
									// This only turns night mode on, and only when the schedule
									// switch is on; outside the window nothing is changed here.
									if(isEffectiveTime()){
										if(SettingData.getNightModeRegularEnable(DisplayPreActivity.this)){
											SettingData.setNightModeEnable(DisplayPreActivity.this, true);
											reStart();
										}
										
									}
								}
							}, tmpStartHour, tmpStartMinute, true).show();
					
					return true;
				}
			});
		}
		
		final CustomTimePreference endTimePreference = (CustomTimePreference) findPreference("pref_night_mode_end_time");
		if(endTimePreference!=null){
			String endTime=SettingData.getNightModeEndTime(this);
			endTimePreference.setTime(endTime);
			endTimePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Same flow as the start time, but it writes the end time and mEndTime.
					String[] mTimeSplit=SettingData.getNightModeEndTime(DisplayPreActivity.this).split(":");
	                int tmpEndHour=Integer.valueOf(mTimeSplit[0]);
	                int tmpEndMinute=Integer.valueOf(mTimeSplit[1]);
					new TimePickerDialog(DisplayPreActivity.this,
							new TimePickerDialog.OnTimeSetListener() {

								@Override
								public void onTimeSet(TimePicker timePicker,
										int i, int j) {
									String time=null;
									if(j>=0&&j<=9){
										time=String.valueOf(i)+":"+"0"+String.valueOf(j);
									}else{
										time=String.format(getResources().getString(R.string.eye_protection_end_time), i,j);
									}
									
									endTimePreference.setTime(time);
									SettingData.setNightModeEndTime(DisplayPreActivity.this,time);
									// Updated before isEffectiveTime so the check uses the new end
									// of the window.
									mEndTime=time;
									if(isEffectiveTime()){
										if(SettingData.getNightModeRegularEnable(DisplayPreActivity.this)){
											SettingData.setNightModeEnable(DisplayPreActivity.this, true);
											reStart();
										}
										
									}
								}
							}, tmpEndHour, tmpEndMinute, true).show();
					return true;
				}
			});
		}
		
        final CustomStatePreference statePreference = (CustomStatePreference) findPreference("pref_display_dark_mode");
		if(statePreference!=null){
			statePreference.setDisplayPreActivity(this);
		}
		
		final Preference eyeProtectionPreference=findPreference("pref_display_dark_mode_eye_protection");
		if(eyeProtectionPreference!=null){
			eyeProtectionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent mIntent=new Intent(DisplayPreActivity.this, EyeProtectionActivity.class);
					startActivity(mIntent);
					return true;
				}
			});
		}
		
		final CustomSwitchPreference regularPreference = (CustomSwitchPreference) findPreference("pref_display_dark_mode_regular");
		if(regularPreference!=null){
			regularPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,Object newValue) {
					boolean tmpObject=(Boolean)newValue;
					// Turning the schedule off does nothing here, and turning it on outside the
					// window only keeps the switch value; returning true lets the framework store
					// it.
					if(tmpObject){ //打开
						if(isEffectiveTime()){ //如果当前时间为有效时间
							mNightModeRegular=tmpObject;
							SettingData.setNightModeEnable(DisplayPreActivity.this, true);
							reStart();
						}
					}
					return true;
				}
			});
		}
		
		final CustomSwitchPreference colorModePreference = (CustomSwitchPreference) findPreference("pref_color_mode_enable");
		if(colorModePreference!=null){
			boolean enable=SettingData.getNightModeEnable(DisplayPreActivity.this);
			// Color mode can be changed only while night mode is off; this enabled state is set at
			// creation and refreshed when reStart rebuilds the page.
			colorModePreference.setEnabled(!enable);
			colorModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,Object newValue) {
					boolean tmpObject=(Boolean)newValue;
					mColorModeEnable=tmpObject;
					SettingData.setColorModeAuto(DisplayPreActivity.this, mColorModeEnable);
					return true;
				}
			});
		}
		
		// Loaded after the listeners are attached, which works because none of those listeners can
		// fire before onCreate returns.
		mStartTime=SettingData.getNightModeStartTime(DisplayPreActivity.this);
		mEndTime=SettingData.getNightModeEndTime(DisplayPreActivity.this);
		mNightModeRegular=SettingData.getNightModeRegularEnable(DisplayPreActivity.this);
		
		final ListView lv = getListView();
		 if (lv != null) {
			// Zeroes the left and right padding and keeps the existing top and bottom values.
			lv.setPadding(0, lv.getPaddingTop(),0, lv.getPaddingBottom());
			// The iOS style reads night mode again from SettingData and styles both modes; the
			// other style uses mNightMode and changes the list only in night mode, otherwise
			// keeping the theme defaults.
			if(Utilities.IS_IOS_LAUNCHER){
				if(SettingData.getNightModeEnable(DisplayPreActivity.this)){
					Drawable dic = getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line_dark);
					lv.setDivider(dic);
					lv.setBackgroundColor(0xff222222);
				}else{
					Drawable dic = getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line);
					lv.setDivider(dic);
					lv.setBackgroundColor(0xffffffff);
				}
				lv.setDividerHeight(1);
			}else{
				if(mNightMode){
					 lv.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_line_color)));
					 lv.setDividerHeight(1);
					 lv.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_item_color)));
				 }
			}
		 }
		 
        // The platform "up" view is looked up by name in system resources; getIdentifier returns 0
        // when no such id exists, so the view is checked before use.
        int resourceId = Resources.getSystem().getIdentifier("up", "id", "android");
		 if (findViewById(resourceId) != null) {
			ImageView upView = ((ImageView)findViewById(resourceId));
			// The listener goes on the up view's grandparent, so a tap anywhere in that container
			// finishes the activity.
			if(upView.getParent().getParent()!=null){
				((View)(upView.getParent().getParent())).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			// The light back icon is used in night mode or for any model other than
			// "launcher_model_normal"; the black icon is used only for the normal model in day
			// mode.
			if(SettingData.getNightModeEnable(DisplayPreActivity.this)|| !mModel.equals("launcher_model_normal")){
				upView.setImageResource(R.drawable.icon_back_setting);
			 }else{
				 upView.setImageResource(R.drawable.icon_back_setting_black);
			 }
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); //统计时长
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //统计时长
	}
	
	/**
	 * Finishing and then starting the same intent recreates the page, so onCreate reads night
	 * mode, times and styling again; overridePendingTransition(0, 0) removes the switch animation.
	 */
	public void reStart(){
		finish();
		startActivity(getIntent());
		overridePendingTransition(0, 0);
    }
}
