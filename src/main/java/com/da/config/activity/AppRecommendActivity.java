/*
 * Full-screen card promoting one recommended app: it shows the app's name, summary, logo and a
 * large image, GIF or video, logs a show event, and passes taps on the store button to
 * StoreClickListener. The app record arrives as a serializable extra set by start.
 * BigResourceDownloadTask, ResourceLoadedCallback and StoreClickListener read it and mediaView
 * through the package-visible fields, so item must be set before they run. When the large media is
 * not cached yet, it is downloaded on a worker thread and shown once the callback fires.
 */
package com.da.config.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.da.config.net.AsyncTaskRunner;
import com.da.config.service.AppRecommendIntentService;
import com.da.config.service.DaMixggIntentService;
import com.da.config.view.MediaView;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class AppRecommendActivity extends AppCompatActivity {
    /**
     * Set from the launch intent in onCreate; the helper classes dereference it, so it must be
     * non-null by the time they run.
     */
    AppRecommendIntentService.RecommendApp item;
    MediaView mediaView;
    private ImageView logoView;
    private TextView titleView;
    private TextView goToGpView;
    private TextView summaryView;

    public static void start(Context context, AppRecommendIntentService.RecommendApp recommendApp) {
        Intent intent = new Intent(context, AppRecommendActivity.class);
        intent.setFlags(268435456);
        // Passed as a Serializable, matching the getSerializableExtra read in onCreate.
        intent.putExtra("extra_data", recommendApp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Wide screens get the compact layout: 1080x1920 gives 0.5625, above 0.5, so
        // app_recommend_activity_small; 720x1600 gives 0.45, so the regular layout.
        setContentView(((displayMetrics.widthPixels * 1.0f) / ((float) displayMetrics.heightPixels) > 0.5f) ? R.layout.app_recommend_activity_small : R.layout.app_recommend_activity);
        this.mediaView = (MediaView) findViewById(R.id.media_view);
        this.titleView = (TextView) findViewById(R.id.recommend_title);
        this.summaryView = (TextView) findViewById(R.id.recommend_sum);
        this.goToGpView = (TextView) findViewById(R.id.go_to_gp);
        this.logoView = (ImageView) findViewById(R.id.recommend_logo);
        ((ImageView) findViewById(R.id.recommend_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppRecommendActivity.this.finish();
            }
        });
        AppRecommendIntentService.RecommendApp serializableExtra = (AppRecommendIntentService.RecommendApp) getIntent().getSerializableExtra("extra_data");
        this.item = serializableExtra;
        // Without an app record nothing can be shown, and the listeners below would fail on a null
        // item, so the screen closes at once.
        if (serializableExtra == null) {
            finish();
            return;
        }
        this.titleView.setText(serializableExtra.appName);
        this.summaryView.setText(this.item.description);
        File logoFile = AppRecommendIntentService.getLogoFile(this, this.item.pkgName);
        // A cached logo is used only if it exists and ends in .png; otherwise the remote icon URL
        // is loaded, and with neither the logo stays empty.
        if (logoFile == null || !logoFile.exists() || !logoFile.getPath().endsWith(".png")) {
            if (!TextUtils.isEmpty(this.item.icon)) {
                Picasso.with(this).load(this.item.icon).into(this.logoView, null);
            }
        } else {
            Picasso.with(this).load(logoFile).into(this.logoView, null);
        }
        app.util3.SizeFormatter.trackEventWithType(this, "ad_ourapp_show_p", this.item.pkgName);
        this.goToGpView.setOnClickListener(new StoreClickListener(this));
        File bigResourceFile = AppRecommendIntentService.getBigResourceFile(this, this.item.pkgName);
        // Missing media is fetched in the background and handed to mediaView later by
        // ResourceLoadedCallback; both helpers get the application context for the file lookups.
        if (bigResourceFile == null || !bigResourceFile.exists()) {
            Context applicationContext = getApplicationContext();
            AsyncTaskRunner.runThenNotify(new BigResourceDownloadTask(this, applicationContext), new ResourceLoadedCallback(this, applicationContext));
        } else {
            String name = bigResourceFile.getName();
            // The media type is chosen by file extension: .png as an image, .gif through
            // showWebGif, anything else as a video.
            if (name.endsWith(".png")) {
                this.mediaView.loadImage("", bigResourceFile);
            } else if (name.endsWith(".gif")) {
                this.mediaView.showWebGif(bigResourceFile);
            } else {
                this.mediaView.playVideo(bigResourceFile);
            }
        }
        // Recorded on every onCreate that gets this far, even while the media is still
        // downloading.
        DaMixggIntentService.recordPopupShowTime(this);
    }
}
