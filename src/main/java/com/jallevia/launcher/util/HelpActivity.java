/*
 * Shows a web page in a WebView: the help site of a configurable server, picked by device
 * language, or a bundled privacy-policy or terms page, chosen by intent extras read in onCreate.
 * One WebViewClient builds a progress dialog on the first page start, reuses it for later pages,
 * and dismisses it when a page finishes or fails. On an error it retries the page once from cache.
 * The back key and the action bar's up button both walk the WebView history before leaving, and
 * onDestroy releases the WebView.
 */
package com.jallevia.launcher.util;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.BaseThemeActivity;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.dialog.CustomAlertDialog;

import java.util.Locale;

public class HelpActivity extends BaseThemeActivity {
	WebView mWebView = null;

	/**
	 * Holds either a CustomAlertDialog or a ProgressDialog, depending on API level, and stays null
	 * until a page first starts loading with the default cache mode.
	 */
	private Dialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 100 hides the title bar, 101 (default) shows it
		int showOrHideTitle = getIntent().getIntExtra("show_or_hide_title", 101);
		// Window features must be requested before content is set, so this runs before
		// super.onCreate and setContentView.
		if(showOrHideTitle == 100){
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.setVisibility(View.VISIBLE);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setWebViewClient(mWebViewClient);

		String url = null;
		// 201: help page, 205: privacy policy, 206: terms of service
		int switchWebviewSelect = getIntent().getIntExtra("switch_webview_select", 201);
		switch (switchWebviewSelect){
			case 201:
				String lan = Locale.getDefault().getLanguage();
				// The help server is a setting: the resource, or the "pref_help_server_url" preference.
				String server = PreferenceManager.getDefaultSharedPreferences(this)
						.getString("pref_help_server_url", getString(R.string.help_server_url));
				// Only the language code is compared, so every Chinese locale, whatever its
				// region, gets index_cn.php and all other languages get index.php.
				if(TextUtils.equals(lan, Locale.CHINESE.getLanguage())){
					url = server + "/launcher_help_html/index_cn.php";
				}else{
					url = server + "/launcher_help_html/index.php";
				}
				break;
			case 205:
				setTitle(R.string.pref_privacy_policy);
				url = "file:///android_asset/privacy.html";
				break;
			case 206:
				setTitle(R.string.pref_terms_of_service);
				url = "file:///android_asset/terms.html";
				break;
		}
		mWebView.loadUrl(url);

		ActionBar actionBar = getActionBar();
		if (null != actionBar) {
			actionBar.setHomeButtonEnabled(true);
			// Only the up arrow is shown; its clicks arrive as android.R.id.home in
			// onOptionsItemSelected.
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	//统计时长
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			// Nulling the field lets the null check in onOptionsItemSelected see that the view is
			// gone.
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through pages visited in the WebView; only when there is no history
		// does the default handling close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem m) {
		int id = m.getItemId();
		if (id == android.R.id.home) {
			if (null != mWebView && mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
			// With no history the up button acts like back, and the result of super is still
			// returned afterwards.
			onBackPressed();
		}
		return super.onOptionsItemSelected(m);
	}

	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The dialog appears only while the cache mode is LOAD_DEFAULT; after onReceivedError
			// switches the mode, later page starts in this WebView show no dialog.
			if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
				if(mProgressDialog == null){
					if (Utilities.ATLEAST_LOLLIPOP) {
						Dialog customDialog = new CustomAlertDialog(HelpActivity.this);

						ViewGroup customRoot = (ViewGroup) LayoutInflater.from(HelpActivity.this)
								.inflate(R.layout.help_custom_progress, null, false);
						ImageView progressBar = (ImageView) customRoot.findViewById(R.id.progress_bar);

						// The inflated progress layout goes into the dialog's custom frame, which
						// is made visible first.
						FrameLayout contentFrame = (FrameLayout) customDialog.findViewById(R.id.custom);
						contentFrame.setVisibility(View.VISIBLE);
						contentFrame.addView(customRoot);

						mProgressDialog = customDialog;
						mProgressDialog.setCancelable(true);

						// The animation is started once, when the dialog is built; later reuses of
						// the dialog do not restart it.
						Drawable drawable = progressBar.getDrawable();
						if (drawable instanceof Animatable) {
							((Animatable) drawable).start();
						}
					} else {
						ProgressDialog progressDialog = new ProgressDialog(HelpActivity.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage("loading\u2026");

						mProgressDialog = progressDialog;
					}

					mProgressDialog.setCancelable(true);
				}
				mProgressDialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Checks the showing state, since pages loaded after the cache-mode switch never
			// showed the dialog.
			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Retry the failed page from the cache
			if (view.getSettings().getCacheMode() == WebSettings.LOAD_DEFAULT) {
				// Switching the mode before reloading limits the retry to one: a second error sees
				// a non-default mode and only dismisses the dialog. The mode stays set for the
				// rest of this WebView's life.
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				view.loadUrl(failingUrl);
			}

			if(mProgressDialog != null && mProgressDialog.isShowing()){
				mProgressDialog.dismiss();
			}
		}
	};

}
