/*
 * Shows the server's FAQ page in a WebView under a themed toolbar, choosing the Chinese or the
 * foreign page from the device language. The WebViewClient ties page loading to a lazily created
 * spinner dialog: a load started in default cache mode shows the spinner, and a finished or failed
 * load dismisses it. After the first load error, the cache mode stays at LOAD_CACHE_ELSE_NETWORK
 * for the life of the WebView. Back first walks the WebView history, and the toolbar's up arrow
 * closes the screen.
 */
package com.example.feedback_client;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.model.x.launcher.R;

import java.util.Locale;

public class FeedbackFAQActivity extends AppCompatActivity {

    WebView webView = null;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    /**
     * Its callbacks reach the dialog through the static helpers, so they all share this activity's
     * one progressDialog field.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgress(FeedbackFAQActivity.this);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only LOAD_DEFAULT shows the spinner, so once an error has switched the mode, the
            // cache retry and every later navigation load without it.
            WebSettings webSettings = view.getSettings();
            int cacheMode = webSettings.getCacheMode();
            if (cacheMode == WebSettings.LOAD_DEFAULT) {
                showProgress(FeedbackFAQActivity.this);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebSettings webSettings = view.getSettings();
            int cacheMode = webSettings.getCacheMode();
            // On a network error, retry the page once from the cache
            if (cacheMode == WebSettings.LOAD_DEFAULT) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                view.loadUrl(failingUrl);
            }
            // Runs whether or not a retry was issued, so the spinner from the failed load is
            // always closed here.
            dismissProgress(FeedbackFAQActivity.this);
        }
    };

    /**
     * Both checks are needed: the dialog exists only after a page started in default mode, and
     * dismiss is skipped when it is already hidden.
     */
    static void dismissProgress(FeedbackFAQActivity activity) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Builds the dialog only once and reuses it for every later load; because it is cancelable,
     * the user can close it with back without stopping the page.
     */
    static void showProgress(FeedbackFAQActivity activity) {
        if (activity.progressDialog == null) {
            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            activity.progressDialog.setMessage("loading\u2026");
            activity.progressDialog.setCancelable(true);
        }
        activity.progressDialog.show();
    }

    @Override
    protected void onCreate(android.os.Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.feedback_faq_view);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The toolbar's current height is passed to the status bar helper along with the
            // shared theme colour.
            Utils.PrefsUtil.applyStatusBar(getWindow(), Utils.PrefsUtil.themeColor, supportActionBar.getHeight());
            supportActionBar.setTitle("FAQ");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(Utils.PrefsUtil.themeColor));
            supportActionBar.show();
        }
        this.webView = (WebView) findViewById(R.id.feedback_faq_view);
        // 0 is View.VISIBLE, and the 0 on the next line is SCROLLBARS_INSIDE_OVERLAY.
        this.webView.setVisibility(0);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setScrollBarStyle(0);
        // The client must be set before loadUrl so that the first page already drives the spinner.
        this.webView.setWebViewClient(webViewClient);
        // The language code is compared, not the full locale, so any Chinese region gets the cn
        // page, e.g. zh_TW as well as zh_CN.
        final String str = TextUtils.equals(Locale.getDefault().getLanguage(), Locale.CHINESE.getLanguage()) ?
                MainActivity.serverUrl(this) + "/FAQ/perfect_FAQ_cn.html" :
                MainActivity.serverUrl(this) + "/FAQ/perfect_FAQ_foreign.html";
        this.webView.loadUrl(str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            // Releases the WebView's native resources; nulling the field makes the null check skip
            // this step if it runs again.
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous FAQ page while history exists, and only closes the activity on
        // the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // android.R.id.home is the up arrow enabled in onCreate.
        if (paramMenuItem.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(paramMenuItem);
    }
}
