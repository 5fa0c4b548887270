/*
 * Launcher widget view that draws a search bar in one of several styles chosen in settings and
 * routes taps to text or voice search. The constructor inflates the layout, wires each tappable
 * part to a listener and calls updateLayout. updateLayout hides the three style containers and
 * shows one, based on the stored background style: 3 and 4 show date text, 5 shows a
 * background-free logo row, and any other value shows the regular bar. While attached, the view
 * listens for date, time and time-zone broadcasts and for default-preference changes, so the date
 * text and the style refresh in place. Detaching undoes both registrations and drops any pending
 * date refresh.
 */
package com.jallevia.widget.search;

import android.app.ActivityOptions;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.andexert.library.RippleView;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.SearchDrawable;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.Calendar;

public class SearchWidgetView extends LauncherKKWidgetHostView implements SharedPreferences.OnSharedPreferenceChangeListener{
	/**
	 * Intent extra key for the drop flag, which SelectSearchStyleActivity reads and forwards.
	 */
	public static String dropWidgetKey = "is_drop_widget";
	/**
	 * Context the view was built with; the listeners and startSearch act only when it is a
	 * Launcher.
	 */
	Context context;
	/**
	 * Background style last read in updateLayout; 3 and 4 select the date layouts and 5 the
	 * background-free row, and updateDate picks its formats from it.
	 */
	private int searchBarBg;
	/**
	 * Color applied to the date text and to the tinted background-free icons.
	 */
	private int searchBarColor;
	/**
	 * Logo index used to pick entries from logoResIds and micResIds.
	 */
	private int searchBarLogo;
	public TextView yearText;
	public TextView dayText;
	private RippleView searchButtonContainer;
	/**
	 * Regular search bar container, shown for every style other than 3, 4 and 5.
	 */
	View searchWidgetContainer;
	ImageView searchButtonIcon;
	private View voiceButtonContainer;
	ImageView voiceButtonIcon;
	/**
	 * Date-style container; it takes the SearchDrawable as its background, and logos 2 and 3 widen
	 * it.
	 */
	View gContainer;
	/**
	 * Bound to the looper of the constructing thread; the date refresh is posted here from attach
	 * and from the date receiver.
	 */
	private Handler handler;
	private DateUpdater dateUpdater;
	/**
	 * Container of the background-free style, shown only for style 5.
	 */
	View noBgContent;
	ImageView noBgLogo;
	ImageView noBgVoice;
	ImageView noBgBox;
	/**
	 * drawable ids of the selectable search logos
	 */
	private int[] logoResIds;
	/**
	 * drawable ids of the selectable mic icons
	 */
	private int[] micResIds;
	/**
	 * content shown for the date styles
	 */
	View gContent;

	public SearchWidgetView(Context context){
		super(context,null);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.search_bar_layout_widget, this);

		// Both date areas and the search button start their search only after the ripple animation
		// completes.
		RippleView textContainer = (RippleView) findViewById(R.id.search_widget_date);
		textContainer.setOnLongClickListener(longClickListener);
		textContainer.setOnRippleCompleteListener(new DateSearchListener(this,context));

		RippleView searchTime = (RippleView) findViewById(R.id.search_widget_short);
		searchTime.setOnLongClickListener(longClickListener);
		searchTime.setOnRippleCompleteListener(new DateSearchListener(this,context));

		searchButtonContainer = (RippleView) findViewById(R.id.search_widget_button_container);
		searchButtonContainer.setOnLongClickListener(longClickListener);
		searchButtonContainer.setOnRippleCompleteListener(new ButtonSearchListener(this,context));

		// The voice container uses a plain click listener that adds haptic feedback.
		voiceButtonContainer = findViewById(R.id.voice_widget_button_container);
		voiceButtonContainer.setOnClickListener(new VoiceClickListener(this));

		handler = new Handler();
		dateUpdater = new DateUpdater();

		searchWidgetContainer = findViewById(R.id.search_widget);
		gContent = findViewById(R.id.search_widget_g_content);
		 noBgContent = findViewById(R.id.search_widget_no_bg_content);
		 dayText = (TextView)findViewById(R.id.day);
		 yearText = (TextView)findViewById(R.id.year);
		 gContainer= findViewById(R.id.search_widget_g);

		searchButtonIcon = (ImageView) searchButtonContainer.findViewById(R.id.search_widget_button);
		voiceButtonIcon = (ImageView) voiceButtonContainer.findViewById(R.id.voice_widget_button);
		noBgLogo = (ImageView)findViewById(R.id.search_no_bg_logo);
		noBgVoice = (ImageView)findViewById(R.id.search_no_bg_voice);
		 noBgBox = (ImageView)findViewById(R.id.search_no_bg_box);

		// Both arrays must be loaded before updateLayout runs, because it indexes them by the logo
		// setting.
		logoResIds = loadResourceIds(R.array.pref_search_logo);
		micResIds = loadResourceIds(R.array.pref_mic_logo);

		// In the background-free row, the box opens all apps, the logo starts text search and the
		// mic starts voice search without haptic feedback.
		if(null!=noBgBox){
			noBgBox.setOnClickListener(new AllAppsClickListener(this));
		}
		if(null!=noBgLogo){
			noBgLogo.setOnClickListener(new SearchBarClickListener(this));
		}
		if(null!=noBgVoice){
			noBgVoice.setOnClickListener(new VoiceButtonClickListener(this));
		}

		updateLayout();
	}

	/**
	 * Reads a typed-array resource into an array of drawable ids; an entry that is not a resource
	 * reference yields 0.
	 */
	private int[] loadResourceIds(int resId) {
		TypedArray typedArray = getResources().obtainTypedArray(resId);
		final int len = typedArray.length();
		int[] ids = new int[len];
		for (int i = 0; i < len; i++) {
			ids[i] = typedArray.getResourceId(i, 0);
		}
		return ids;
	}
	/**
	 * Runnable posted to the handler so the date refresh runs on the handler's thread.
	 */
	class DateUpdater implements Runnable {
		@Override
		public void run() {
           updateDate();
		}

	}
	/**
	 * Formats today's date into the two text views: style 3 reads the weeks and months arrays, and
	 * style 4 reads first_weeks and short_months; any other style sets both texts to null.
	 * Calendar months start at 0, so in March currentMonth is 3 and the code reads months[2].
	 * DAY_OF_WEEK runs from 1 to 7 with Sunday as 1, so a Sunday reads weeks[0].
	 */
	private void updateDate() {
		Calendar cal = Calendar.getInstance();
		int currentYear = cal.get(Calendar.YEAR);
		int currentMonth = cal.get(Calendar.MONTH) + 1;
		int currentDate = cal.get(Calendar.DATE);
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		String day = null;
		String year = null;
		if(searchBarBg==3){
			String[] weeks = getResources().getStringArray(R.array.weeks);
			String[] months = getResources().getStringArray(R.array.months);
			day = String.format(getResources().getString(R.string.month_and_day),months[currentMonth-1],currentDate);
			year = String.format(getResources().getString(R.string.week_and_year),weeks[dayOfWeek-1],currentYear);
		}else if(searchBarBg==4){
			String[] weeks = getResources().getStringArray(R.array.first_weeks);
			String[] months = getResources().getStringArray(R.array.short_months);
			day = String.format(getResources().getString(R.string.week_and_day),weeks[dayOfWeek-1],currentDate);
			year = String.format(getResources().getString(R.string.year_and_month),currentYear,months[currentMonth-1]);
		}
		dayText.setText(day);
		yearText.setText(year);
		// The text color follows the bar color setting even when the text is null.
		dayText.setTextColor(searchBarColor);
		yearText.setTextColor(searchBarColor);
	}
	/**
	 * Guards the date receiver so it is registered at most once per attach and unregistered only
	 * when registered, since unregistering an unknown receiver throws.
	 */
	private boolean receiverRegistered;

	@Override
	protected void onAttachedToWindow() {
		// The immediate post refreshes date text that may have gone stale while the view was
		// detached. The date receiver is registered whatever the style, so a switch to a date
		// style while attached keeps its date current too.
		if(SettingData.getSearchBarBg(getContext())==3||SettingData.getSearchBarBg(getContext())==4){
			if (handler != null && dateUpdater != null) {
				handler.post(dateUpdater);
			}
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		if (!receiverRegistered) {
			// Passing the view's handler makes onReceive run on that handler's thread.
			getContext().registerReceiver(dateChangeReceiver, filter, null, getHandler());
			receiverRegistered = true;
		}
		// Listening on the default preferences lets a style, color or logo change reach
		// onSharedPreferenceChanged.
		PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
        super.onAttachedToWindow();	
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (receiverRegistered) {
			getContext().unregisterReceiver(dateChangeReceiver);
			receiverRegistered = false;
		}
		// Removes any pending date refresh so none runs after detach.
		if (handler != null && dateUpdater != null) {
			handler.removeCallbacks(dateUpdater);
		}
		PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Shared by the date areas and the search button; returning false leaves the long press
	 * unconsumed, so the view's default long-press handling still runs.
	 */
	View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	};

	
	
	/**
	 * Any date, time or time-zone broadcast reposts the date refresh, whatever the current style
	 * is.
	 */
	private final BroadcastReceiver dateChangeReceiver = new BroadcastReceiver() {
		   @Override
		   public void onReceive(Context context, Intent intent) {
				handler.post(dateUpdater);
		   }
	   };

	/**
	 * Sets the launcher's recent apps on its search page, opens the search, then logs a search-bar
	 * click event; with a non-Launcher context nothing happens.
	 */
	static void startSearch(SearchWidgetView s,Context context) {
		if (context instanceof Launcher) {
			((Launcher)context).setRecentAppsToSearchPage();
		    ((Launcher)context).startSearch(null, false, null, true);
		    MobclickAgent.onEvent(context, "new_click_search_bar");
		}
	}

	/**
	 * Launches an intent, after adding some extra information.
	 */
	boolean startActivitySafely(View v,Intent intent, Object tag) {
		// Becomes true only if startActivity returns. A SecurityException shows a toast and is
		// logged, and a NullPointerException is printed. Any other exception, such as
		// ActivityNotFoundException, goes to the caller.
		boolean success = false;

		// Required for starting an activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// The scale-up animation is used only when a source view is given and the intent lacks
			// the opt-out extra. It grows from the view's full measured bounds, so a 200 by 80
			// view starts as a 200 by 80 rectangle at its top-left corner.
			boolean useLaunchAnimation = (v != null) &&
					!intent.hasExtra("com.model.x.launcher.intent.extra.shortcut.INGORE_LAUNCH_ANIMATION");
			if (useLaunchAnimation&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				ActivityOptions opts = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
				context.startActivity(intent,opts.toBundle());
			} else {
				context.startActivity(intent);
			}
			success = true;
		} catch (SecurityException e) {
			Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			Log.e("SearchWidgetView", "Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity "
					+ "or use the exported attribute for this activity. " + "tag=" + tag + " intent=" + intent, e);
		}catch (NullPointerException e) {
             e.printStackTrace();
		}
		return success;
	}


	/**
	 * Launches the voice recognizer
	 */
	public void startVoiceSearch() {
		// The first attempt restricts the web-search voice intent to the package of the global
		// search activity, when one exists.
		try {
			SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);

			ComponentName activityName = searchManager.getGlobalSearchActivity();

			Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (activityName != null) {
				intent.setPackage(activityName.getPackageName());
			}
			startActivitySafely(null, intent, "onClickVoiceButton");
		} catch (ActivityNotFoundException e) {
			// If no matching activity is found there, the intent is retried without a package so
			// any voice handler can take it; if that also fails, a toast reports it.
			Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			boolean voiceSearchFound = false;
			try {
				voiceSearchFound = startActivitySafely(null, intent, "onClickVoiceButton");
			} catch (ActivityNotFoundException e1) {
				// no installed voice activity
			}
			if (!voiceSearchFound) {
				Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Rebuilds the visible style from the current settings; it runs from the constructor and
	 * whenever one of the three style preferences changes.
	 */
	public void updateLayout() {
		// If the date content view is absent, the method returns before hiding or reading
		// anything.
		if(null==gContent){
			return;
		}
		// Every container is hidden first, so switching styles does not leave an earlier style
		// visible.
		gContent.setVisibility(GONE);
		noBgContent.setVisibility(GONE);
		searchWidgetContainer.setVisibility(GONE);

	     searchBarBg = SettingData.getSearchBarBg(getContext());
		 searchBarColor = SettingData.getSearchBarColor(getContext());
		 searchBarLogo = SettingData.getSearchBarLogo(getContext());
		
		// One drawable built from all three settings serves as the background for the date
		// container or the regular bar.
		final SearchDrawable bg = new SearchDrawable(getContext(),searchBarBg,searchBarColor,searchBarLogo);
		switch (searchBarBg) {
		case 3:
		case 4:
			RelativeLayout.LayoutParams gContainerLayoutParams = (RelativeLayout.LayoutParams) gContainer.getLayoutParams();
			// Logos 2 and 3 set the date container to 100 dp, converted to pixels for the screen
			// density; other logos leave the width as it is.
			if(searchBarLogo>=2&&searchBarLogo<=3){
				gContainerLayoutParams.width = Utilities.pxFromDp(100, getResources().getDisplayMetrics());
			}

			updateDate();
			gContainer.setBackgroundDrawable(bg);
			gContent.setVisibility(VISIBLE);
			break;

		case 5:
			int search_logo = searchBarLogo;
			// The logo index must fit both arrays; otherwise the icons keep their previous
			// backgrounds, but the row is still shown.
			if(search_logo<logoResIds.length&&search_logo<micResIds.length){
				Drawable logo = ContextCompat.getDrawable(context,logoResIds[search_logo]);
				Drawable mic = ContextCompat.getDrawable(context,micResIds[search_logo]);
				Drawable box ;

				// Logos 0 and 2 keep their own colors and use the colored box; other logos use the
				// plain box and are tinted with the bar color.
				if(search_logo==0||search_logo==2){
					box = ContextCompat.getDrawable(context,R.drawable.search_no_bg_color_box);
					noBgLogo.setBackgroundDrawable(logo);
					noBgVoice.setBackgroundDrawable(mic);
					noBgBox.setBackgroundDrawable(box);
				}else {
					box = ContextCompat.getDrawable(context,R.drawable.search_no_bg_box);
					noBgLogo.setBackgroundDrawable(tintDrawable(logo,searchBarColor));
					noBgVoice.setBackgroundDrawable(tintDrawable(mic,searchBarColor));
					noBgBox.setBackgroundDrawable(tintDrawable(box,searchBarColor));
				}
			}
			noBgContent.setVisibility(VISIBLE);
			break;
		default:
			if (searchWidgetContainer != null) {
				searchWidgetContainer.setVisibility(VISIBLE);
				searchWidgetContainer.setBackgroundDrawable(bg);
			}

			if (searchButtonIcon != null) {
				// Logo 4 gets a small search drawable instead of its array entry, while its mic
				// still comes from micResIds.
				if(searchBarLogo==4){
					searchButtonIcon.setImageResource(R.drawable.search_logo_small);
				}else {
					searchButtonIcon.setImageResource(logoResIds[searchBarLogo]);
				}
			}
			if (voiceButtonIcon != null) {
				voiceButtonIcon.setImageResource(micResIds[searchBarLogo]);
			}
			break;
		}
	}
	/**
	 * Wrapping lets DrawableCompat apply the tint on older API levels too.
	 */
	private Drawable tintDrawable(Drawable drawable, int color) {
		drawable = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(drawable, color);
		return drawable;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Only the background, color and logo keys rebuild the layout; other preference changes
		// are ignored.
		if (TextUtils.equals(key,"pref_search_bar_background")||TextUtils.equals(key,"pref_search_bar_color")||TextUtils.equals(key,"pref_search_bar_logo")) {
			updateLayout();
		}
	}
}
