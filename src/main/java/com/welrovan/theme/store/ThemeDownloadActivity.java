/*
 * Shows one store theme's detail page and drives its download and apply actions. onCreate reads
 * the ThemeData from the intent, fills in the title, like count and a three-page preview pager
 * whose images Picasso loads, and may offer a reward ad to non-prime users. The download button
 * calls handleAction: position 0 runs DownloadTask, which streams the zip to disk while reporting
 * progress and then starts ZipExtractTask. Position 2 broadcasts the apply request and runs
 * WallpaperSetTask, whose completion dismisses the loading dialog. The button's state field is
 * shared between both paths, and downloads only start while it is 0.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.ads.config.AdBase;
import com.ads.config.AdListener;
import com.ads.config.AdManager;
import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.preview.PreviewPagerAdapter;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.LoadingDialog;
import com.welrovan.theme.store.util.SystemUtils;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.util.ZipExtractTask;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import Utils.PrefsUtil;

/**
 * The activity is its own click listener for the close button and the download button's callback,
 * so both routes end in onClick or handleAction.
 */
public class ThemeDownloadActivity
        extends AppCompatActivity
        implements View.OnClickListener, DownLoadButton.DownloadClickListener {
    /**
     * State 0 lets downloadTheme start a task, DownloadTask sets 1 while running and 2 after
     * success, and it goes back to 0 on failure.
     */
    private DownLoadButton downloadButton;
    private TextView titleText;
    private TextView themeName;
    private LinearLayout finishButton;
    /**
     * Always three slots; slots stay null when the theme lists fewer than three previews.
     */
    private String[] previewUrls;
    /**
     * Created only by the apply branch of handleAction; until then dismissApplyDialog does
     * nothing.
     */
    private LoadingDialog progressDialog;
    private LinearLayout likeButton;
    ImageView loveIcon;
    TextView likeCountText;
    /**
     * The like count shown; onCreate keeps it equal to themeData.themeLike or one above it.
     */
    int likeCount;
    Handler handler = new Handler();
    boolean liked;
    ThemeData themeData;
    /**
     * Registered on the local broadcast manager in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver themeUnlockReceiver;
    /**
     * Read from the "back_to_store" extra; when true, leaving the page reopens the store tab host
     * at tab 0.
     */
    private boolean backToStore;
    /**
     * Starts with three placeholder bitmaps, one per preview page, and is handed to the pager
     * adapter.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList();
    /**
     * Picasso keeps only weak references to its targets, so keeping them in this list stops them
     * being collected before the images arrive.
     */
    private final ArrayList<ThemeBitmapTarget> previewTargets = new ArrayList();
    private int pageHeight;
    Context activityContext;
    public boolean themeUnlocked;
    /**
     * When true, handleAction downloads straight away without showing the reward ad again.
     */
    boolean rewardGranted = false;
    LinearLayout downloadRoot;

    /**
     * The toast appears only if the dialog was actually showing, so a call made when no apply is
     * in progress stays silent.
     */
    private void dismissApplyDialog() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            try {
                this.progressDialog.dismiss();
            } catch (Exception e) {
            }
            Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks the network again because the download may be started from a reward-ad callback long
     * after handleAction ran.
     */
    private void downloadTheme() {
        if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Starting only in state 0 means repeated taps during a download, or after it finished,
        // start no second task.
        if (downloadButton.getState() == 0) {
            new DownloadTask(this.themeData.imgZipUrl, this.themeData.imgFilePath, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_download");
        }
    }

    /**
     * Reopens the store before the default back handling finishes this page, so the user lands on
     * the store tab instead of where they came from.
     */
    public void onBackPressed() {
        if (this.backToStore) {
            KKStoreTabHostActivity.startWithTab(this.activityContext, null, 0, false);
        }
        super.onBackPressed();
    }

    public void onClick(View paramView) {
        if (paramView.getId() == R.id.finish_icon) {
            if (this.backToStore) {
                KKStoreTabHostActivity.startWithTab(this.activityContext, null, 0, false);
            }
            finish();
        }
    }

    /**
     * The directories are created before super.onCreate, so later file paths under the theme
     * folders exist.
     */
    protected void onCreate(Bundle paramBundle) {
        WallpaperFiles.ensureDirectories();
        super.onCreate(paramBundle);
        setContentView(R.layout.theme_download_activity);
        if (Build.VERSION.SDK_INT >= 19)
            getWindow().setFlags(67108864, 67108864);

        setRequestedOrientation(1);
        // With no network the page still builds; only pending handler work is cleared and a toast
        // is shown.
        if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
            this.handler.removeCallbacksAndMessages(null);
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        this.activityContext = this;
        LinearLayout titleBar = (LinearLayout) findViewById(R.id.wallpaper_each_category_title);
        ImageView categoryLogo = (ImageView) findViewById(R.id.wallpaper_each_category_title_icon);
        this.titleText = ((TextView) findViewById(R.id.wallpaper_each_category_title_text));
        LinearLayout pictureContainer = (LinearLayout) findViewById(R.id.theme_pic_container);
        this.themeName = ((TextView) findViewById(R.id.theme_name));
        this.loveIcon = ((ImageView) findViewById(R.id.ic_love));
        this.likeCountText = ((TextView) findViewById(R.id.theme_like_num));
        this.downloadButton = ((DownLoadButton) findViewById(R.id.theme_download_button));
        this.finishButton = ((LinearLayout) findViewById(R.id.finish_icon));
        this.likeButton = ((LinearLayout) findViewById(R.id.theme_like));
        downloadRoot = findViewById(R.id.download_root);

        this.backToStore = getIntent().getBooleanExtra("back_to_store", false);
        // The "theme_data" extra is required; a missing extra makes the following setText calls
        // fail with a null ThemeData.
        ThemeData localThemeData = (ThemeData) getIntent().getSerializableExtra("theme_data");
        this.themeData = localThemeData;
        this.titleText.setText(localThemeData.themeName);
        this.themeName.setText(this.themeData.themeName);
        this.downloadButton.setFileSize(this.themeData.zipSize);
        this.previewUrls = new String[3];
        ArrayList<String> themePreview = new ArrayList<>(this.themeData.themePreview);
        // With three or more previews the second one is dropped, so [a, b, c, d] becomes [a, c, d]
        // and the pager shows a, c and d.
        if (themePreview.size() >= 3) {
            themePreview.remove(1);
        }
        for (int i = 0; i < 3 && i < themePreview.size(); i++) {
            this.previewUrls[i] = themePreview.get(i);

        }
        this.likeCount = ThemePrefs.getLikeNum(this, this.themeData.themeName, this.themeData.themeLike);
        this.liked = ThemePrefs.isLiked(this, this.themeData.themeName);
        // A stored count more than one above the server count, or below it, is reset: with
        // themeLike 50, a stored 51 stays but 52 or 49 becomes 50 and is saved back.
        if (likeCount - themeData.themeLike > 1 || likeCount - themeData.themeLike < 0) {
            likeCount = themeData.themeLike;
            ThemePrefs.setLikeNum(this, this.themeData.themeName, likeCount);
        }
        this.likeCountText.setText(new StringBuilder().append("").append(likeCount).toString());
        this.themeData.isLike = liked;
        this.loveIcon.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
        this.likeButton.setOnClickListener(new ThemeDownloadLikeClickListener(this));
        this.pageHeight = (ScreenConfig.screenHeight - SystemUtils.getStatusBarHeight(getResources()) - SystemUtils.getNavigationBarHeight(this) - SystemUtils.dip2px(this, 74.0F) - SystemUtils.dip2px(this, 43.0F));
        this.themeUnlockReceiver = new PrimeUnlockReceiver(this);
        ViewPager localViewPager = (ViewPager) findViewById(R.id.vp);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int j = metrics.widthPixels;
        int k = metrics.heightPixels;
        float ratio = ((float) k) / j;
        int mStatusHeight = SystemUtils.getStatusBarHeight(getResources());
        // Pager size from the raw screen: with 1080x1920 pixels, density 3 and no navigation bar,
        // the height is 1920 - 129 - 222 - 123 = 1446 and the width is 42 + (int)(1446 * 720 /
        // 1280) = 42 + 813 = 855.
        int realHeight = k - SystemUtils.getNavigationBarHeight(this) - SystemUtils.dip2px(this, 43.0F) - SystemUtils.dip2px(this, 74.0F) - SystemUtils.dip2px(this, 41.0F);
        int realWidth = SystemUtils.dip2px(this, 14.0F) + (int) (realHeight * 720.0F / 1280.0F);
        // The extra 41dp added back to the height leaves room under each page's image; the
        // 720:1280 factor keeps the image at that aspect ratio.
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(realWidth, realHeight + SystemUtils.dip2px(this, 41.0F));
        // Centres the pager: with a 1080 pixel screen and width 855 each side margin is (1080 -
        // 855) / 2 = 112.
        int leftMargin = (j - realWidth) / 2;
        pagerParams.setMargins(leftMargin, 0, leftMargin, 0);
        pagerParams.addRule(12);
        localViewPager.setLayoutParams(pagerParams);
        // Placeholder images let the adapter show three pages at once; each ThemeBitmapTarget gets
        // its index and the adapter for the loaded image.
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.theme_default));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.theme_default));
        bitmaps.add(BitmapFactory.decodeResource(getResources(), R.drawable.theme_default));
        PreviewPagerAdapter adapter = new PreviewPagerAdapter(this, bitmaps);
        localViewPager.setAdapter(adapter);

        // Screens with height/width up to 1.8, such as 1920/1080 = 1.78, get a 13dp gap between
        // pages; taller screens get 10dp.
        localViewPager.setPageMargin((int) (ratio <= 1.8f ? 13 * getResources().getDisplayMetrics().density : 10 * getResources().getDisplayMetrics().density));
        localViewPager.setCurrentItem(0);
        int m = 0;
        for (; m < this.previewUrls.length; m++) {
            ThemeBitmapTarget target = new ThemeBitmapTarget(this, m, adapter);
            previewTargets.add(target);
            Picasso.with(this.activityContext).load(this.previewUrls[m]).into(target);
        }
        try {
            // The action name carries the package name, so only broadcasts built the same way
            // inside this app reach the receiver.
            LocalBroadcastManager.getInstance(this).registerReceiver(this.themeUnlockReceiver, new IntentFilter(getPackageName() + ".PRIME_THEME_UNLOCK_ACTION"));
        } catch (Exception e) {
        }
        this.finishButton.setOnClickListener(this);
        this.downloadButton.setCallback(this);
        // Same reward offer as in handleAction, shown as soon as the page opens for a selected
        // theme and a non-prime user.
        if (!(KKStoreTabHostActivity.isPrimeUser(getApplicationContext())) && this.themeData.selected) {
            Application application = getApplication();
            if (application instanceof RateAdCallback) {
                final AdBase rewardAd = AdManager.getInstance(this).getAdForType(this, "reward_interstitial", true);
                if (rewardAd != null) {
                    RewardPendingDialog dialog = new RewardPendingDialog(this);
                    dialog.setClickListener(new RewardAdClickListener(
                            this, application, rewardAd, dialog));

                    dialog.show();
                }
            }
        }
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_theme_to_detail");
        MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_store_click_theme_item");
    }

    /**
     * Clearing the handler drops any posted callbacks so none run against the destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.themeUnlockReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(this.themeUnlockReceiver);
            } catch (Exception e) {
            }
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        PrefsUtil.cleanupOnDestroy(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Called by the download button with the tapped position; 0 downloads and 2 applies, and other
     * positions do nothing beyond the network check.
     */
    public void handleAction(final View view, int paramInt) {
        final int position = paramInt;
        if (!SystemUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        if (position == 0) {
            // Selected themes are gated for non-prime users: a granted reward downloads, otherwise
            // a reward ad is offered, and failing that the prime page opens.
            if ((!(KKStoreTabHostActivity.isPrimeUser(getApplicationContext()))) && this.themeData.selected) {
                if (this.rewardGranted) {
                    downloadTheme();
                    return;
                }
                final Application application = getApplication();
                // The reward flow needs the Application to implement RateAdCallback and an ad to
                // be available; if either is missing control falls through to the prime page.
                if (application instanceof RateAdCallback) {
                    final AdBase rewardAd = AdManager.getInstance(this).getAdForType(this, "reward_interstitial", true);
                    if (rewardAd != null) {

                        final RewardPendingDialog dialog = new RewardPendingDialog(this);
                        // The dialog only starts the ad; the download waits for onAdReward, so
                        // closing the ad early gives no download.
                        View.OnClickListener listener = new View.OnClickListener() {
                            public void onClick(View param) {
                                ((RateAdCallback) application).showRewardAd(ThemeDownloadActivity.this, rewardAd, new AdListener() {
                                    public void onAdReward(AdBase ad) {
                                        downloadTheme();
                                    }

                                    // The pending dialog is closed once the ad is on screen so it
                                    // is not visible when the ad returns.
                                    public void onAdShow(AdBase ad) {
                                        if (dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                            }
                        };
                        dialog.setClickListener(listener);
                        dialog.show();

                        return;
                    }
                }

                // Opened by action and restricted to this package; if no activity handles it, the
                // catch downloads the theme anyway.
                Intent intent = new Intent("com.welrovan.PrimeActivity");
                intent.setPackage(getPackageName());
                intent.setFlags(268435456);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    downloadTheme();
                    e.printStackTrace();
                }
                return;
            }
            downloadTheme();
        } else if (position == 2) {
            ThemePrefs.setThemePackageName(this, this.themeData.packageName);
            ThemePrefs.saveThemeFileName(this, this.themeData.themeName);
            Intent sendThemeDownCountIntent = new Intent("action_download_and_apply_theme");
            sendThemeDownCountIntent.putExtra("extra_theme_package_name", this.themeData.packageName);
            sendThemeDownCountIntent.setPackage(getPackageName());
            sendBroadcast(sendThemeDownCountIntent);

            // This dialog stays up until WallpaperSetTask ends or no wallpaper file is found; both
            // cases pass through dismissApplyDialog.
            progressDialog = new LoadingDialog(this.activityContext, R.style.ThemeCustomDialog, R.layout.theme_download_dialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            Window localWindow = progressDialog.getWindow();
            if (localWindow != null) {
                WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                localLayoutParams.gravity = 17;
            }
            progressDialog.show();
            // The extras carry the theme name as the file name as well, matching the name saved by
            // saveThemeFileName above.
            Intent localIntent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
            localIntent.putExtra("EXTRA_THEME_FILE_NAME", this.themeData.themeName);
            localIntent.putExtra("EXTRA_THEME_PKG", this.themeData.packageName);
            localIntent.putExtra("EXTRA_THEME_NAME", this.themeData.themeName);
            localIntent.setPackage(getPackageName());
            sendBroadcast(localIntent);
            MobclickThemeReceiver.onEvent(getApplicationContext(), "theme_click_apply");
            String themeName = this.themeData.themeName.trim();
            // The trimmed theme name selects the folder, so "Neon " looks for themeDirName +
            // "Neon/wallpaper.jpg".
            String themeWallpaperPath = FileUtils.themeDirName + themeName + "/wallpaper.jpg";
            if (FileUtils.isValidPath(themeWallpaperPath)) {
                new WallpaperSetTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{themeWallpaperPath});
            } else {
                try {
                    // Second place to look is the hidden .ThemePlay folder on external storage; if
                    // neither path is valid the dialog is closed without setting a wallpaper.
                    themeWallpaperPath = Environment.getExternalStorageDirectory() + "/.ThemePlay" + "/" + themeName + "/wallpaper.jpg";
                    if (FileUtils.isValidPath(themeWallpaperPath)) {
                        new WallpaperSetTask(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{themeWallpaperPath});
                    } else {
                        dismissApplyDialog();
                    }
                } catch (Exception e) {
                    dismissApplyDialog();
                }
            }
        }
    }

    /**
     * Static with a weak reference so a running task does not keep a closed activity in memory;
     * every step checks the reference first.
     */
    private static class WallpaperSetTask extends AsyncTask {
        private WeakReference<ThemeDownloadActivity> a;

        WallpaperSetTask(ThemeDownloadActivity paramThemeDownloadActivity, ThemeDownloadLikeClickListener param) {
            this.a = new WeakReference(paramThemeDownloadActivity);
        }

        /**
         * Runs off the main thread: decodes the file, crops it to the size WallpaperUtils suggests
         * for this screen, sets it and saves the dimensions used for this file and in general.
         */
        protected Object doInBackground(Object[] paramArrayOfObject) {
            String[] files = (String[]) paramArrayOfObject;
            ThemeDownloadActivity activity = this.a.get();
            if (activity == null) {
                return null;
            }
            if (activity.isFinishing()) {
                return null;
            }

            String file = files[0];
            Bitmap bitmap = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(file);
            // An unreadable file ends the task early; onPostExecute still runs and closes the
            // dialog.
            if (bitmap == null) {
                return null;
            }
            PointF pointF = WallpaperUtils.getWallpaperSuggest(activity.getResources(), (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
            bitmap = WallpaperUtils.cropWallpaperBitmap(bitmap, pointF, null);
            WallpaperUtils.realSetWallpaper(activity, bitmap, pointF);
            WallpaperUtils.saveSpecialSuggestWallpaperDimension(activity, file, pointF);
            WallpaperUtils.saveSuggestWallpaperDimension(activity);
            return null;
        }

        /**
         * Closes the apply dialog and shows the toast only while the activity is alive and not
         * finishing.
         */
        protected void onPostExecute(Object result) {
            ThemeDownloadActivity activity = this.a.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            activity.dismissApplyDialog();
            super.onPostExecute(result);
        }
    }

    /**
     * Inner class so it can update the activity's download button; takes the zip URL, the target
     * folder and a context for the extract task.
     */
    class DownloadTask extends AsyncTask {
        /**
         * Counts bytes as they reach the file and publishes the running total; behind the
         * 8192-byte buffer in copyStream this happens about once per flushed block, not per read.
         */
        private final class ProgressFileOutputStream extends FileOutputStream {
            public ProgressFileOutputStream(File paramFile) throws FileNotFoundException {
                super(paramFile);
            }

            public void write(byte[] paramArrayOfByte, int paramInt1, int paramInt2) throws IOException {
                super.write(paramArrayOfByte, paramInt1, paramInt2);
                ThemeDownloadActivity.DownloadTask.this.bytesCopied += paramInt2;
                ThemeDownloadActivity.DownloadTask.this.publishProgress(new Integer[]{Integer.valueOf(ThemeDownloadActivity.DownloadTask.this.bytesCopied)});
            }
        }

        /**
         * Running total written to the file, used for the progress percentage.
         */
        private int bytesCopied = 0;
        /**
         * From the server's Content-Length header; -1 when the server sends none.
         */
        private int contentLength;
        private Context context;
        private ProgressFileOutputStream outputStream;
        private File targetFile;
        private URL url;

        /**
         * The file name is the last part of the URL path, so ".../files/neon.zip" is saved as
         * neon.zip inside the target folder.
         */
        public DownloadTask(String paramString1, String paramString2, Context paramContext) {
            this.context = paramContext;
            // The target folder is created only when the theme root folder is missing.
            if (!new File(FileUtils.themeDirName).exists()) {
                File localThemeFile = new File(paramString2);
                localThemeFile.mkdir();
            }

            // A bad URL leaves url and targetFile null; doInBackground then fails into its catch
            // and onPostExecute resets the button.
            try {
                this.url = new URL(paramString1);
                String fileName = new File(this.url.getFile()).getName();
                this.targetFile = new File(paramString2, fileName);
                paramString1 = this.url.getFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns the number of bytes copied, or -1 if reading or writing throws; both streams are
         * closed in either case.
         */
        private int copyStream(InputStream paramInputStream, OutputStream paramOutputStream) {
            int i = 0;
            byte[] bytes = new byte[8192];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(paramInputStream, 8192);
            BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(paramOutputStream, 8192);
            try {
                int j;
                while ((j = bufferedInputStream.read(bytes, 0, 8192)) != -1) {
                    localBufferedOutputStream.write(bytes, 0, j);
                    i += j;
                }
                localBufferedOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                i = -1;
            } finally {
                try {
                    localBufferedOutputStream.close();
                    bufferedInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return i;
        }

        /**
         * Returns the byte count on success, 0 when a full-size file already exists, and null on
         * any failure, which onPostExecute treats as retryable.
         */
        protected Object doInBackground(Object[] paramArrayOfVoid) {
            URLConnection connection;
            Long localLong = Long.valueOf(0L);
            try {
                connection = url.openConnection();
                if ((connection != null) && (this.targetFile != null)) {
                    this.contentLength = connection.getContentLength();
                    if (this.targetFile.exists()) {
                        File localFile = this.targetFile;
                        long l = 0L;
                        if (localFile != null) {
                            if (localFile.exists()) {
                                FileInputStream localFileInputStream = new FileInputStream(localFile);
                                // The existing file's size comes from available() on a fresh
                                // stream and is compared with the server length.
                                l = localFileInputStream.available();
                                localFileInputStream.close();
                            }
                        }
                        int i = (int) l;
                        // an existing file of the full size is treated as already downloaded
                        if (i == this.contentLength) {
                            String name = this.targetFile.getName();
                            // Zero is a non-null result, so onPostExecute still marks the button
                            // done and extracts the existing zip.
                            return 0L;
                        }
                    }
                    this.outputStream = new ProgressFileOutputStream(this.targetFile);
                    // This two-value update carries the size in KB; onProgressUpdate acts only on
                    // single-value updates, so it does not move the bar.
                    publishProgress(new Integer[]{Integer.valueOf(0), Integer.valueOf(this.contentLength / 1024)});
                    int bytesCopied = copyStream(connection.getInputStream(), this.outputStream);
                    localLong = Long.valueOf(bytesCopied);
                    // A short copy counts as failure only when the length is known: with
                    // contentLength 1048576 and 1000000 bytes copied the result becomes null,
                    // while with -1 any non-negative count passes.
                    if ((bytesCopied < 0) || ((localLong.longValue() != this.contentLength) && (this.contentLength != -1))) {
                        Log.e("DownLoaderTaskUtil", "Download incomplete bytesCopied=" + bytesCopied + ", length" + this.contentLength);
                        localLong = null;
                    }
                    this.outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                localLong = null;
            }
            return localLong;
        }

        /**
         * Runs on the main thread; on success the button goes to state 2 and the zip is extracted
         * into a folder named after it.
         */
        protected void onPostExecute(Object resultLong) {
            Long localLong = (Long) resultLong;
            if ((localLong == null) || (targetFile == null)) {
                ThemeDownloadActivity.this.downloadButton.setState(0);
                return;
            }
            ThemeDownloadActivity.this.downloadButton.setState(2);
            if (!isCancelled()) {
                // The folder name is the part before the first dot, so "neon.v2.zip" extracts into
                // themeDirName + "neon/".
                String[] arrayOfString = targetFile.getName().split("\\.");
                new ZipExtractTask(targetFile.getPath(), arrayOfString[0] != null ? FileUtils.themeDirName + arrayOfString[0] + "/" : null, this.context).execute(new Void[0]);
            }
        }

        /**
         * Setting state 1 before the background work starts blocks downloadTheme from starting a
         * second task.
         */
        protected void onPreExecute() {
            if (ThemeDownloadActivity.this.downloadButton != null)
                ThemeDownloadActivity.this.downloadButton.setState(1);
        }

        /**
         * Percent of the whole file: 262144 bytes of 1048576 gives 100 * 262144 / 1048576 = 25; a
         * zero length skips the update to avoid dividing by zero.
         */
        protected void onProgressUpdate(Object[] paramArrayOfInteger) {
            Integer[] arrayOfInteger = (Integer[]) paramArrayOfInteger;
            if ((ThemeDownloadActivity.this.downloadButton != null) && (arrayOfInteger.length == 1) && (this.contentLength != 0))
                ThemeDownloadActivity.this.downloadButton.setProgress(100 * arrayOfInteger[0] / this.contentLength);
        }
    }
}
