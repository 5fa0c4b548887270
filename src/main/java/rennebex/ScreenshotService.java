package rennebex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.model.x.launcher.R;

/**
 * Holds the overlay windows and runs a capture session on and off through toggle().
 */
public class ScreenshotService extends Service implements ShotListener {
    public class LocalBinder extends Binder {
    }

    /**
     * -1 until the service is bound or started with an "owner" extra, then 0. onDestroy sets it
     * back to -1. Overlays are hidden and stopSelf is called only in state 0.
     */
    public static int boundState = -1;
    private Handler handler;
    private Runnable hideTask;
    private OverlayFactory factory;
    private LocalBinder localBinder = new LocalBinder();
    private boolean running = false;
    private ShotProcessor recorder = null;
    private MediaProjection projection = null;
    private boolean projecting = false;
    private ScrollOverlay touchOverlay;
    private ScrollOverlay toolbarOverlay;
    private ScrollOverlay tipsOverlay;
    private ScrollOverlay previewOverlay;

    /**
     * Clears running first, so the next toggle starts a new capture.
     */
    private void resetAndStop() {
        this.running = false;
        if (boundState == 0) {
            this.touchOverlay.hide();
            this.toolbarOverlay.hide();
        }
        // finishCapture runs 50 ms after the overlays are hidden, on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ScreenshotService.this.recorder.finishCapture();
                if (ScreenshotService.boundState == 0) {
                    ScreenshotService.this.stopSelf();
                }
            }
        }, 50);
    }

    /**
     * On the very first run, this only shows the tips and returns. The tips OK button calls toggle
     * again, and with the flag now cleared that call starts the capture.
     */
    public void toggle() {
        if (!this.running) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean isFirstRunning = preferences.getBoolean("first_running", true);
            if (isFirstRunning) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("first_running", false);
                // commit() writes synchronously, so the flag is stored before the tips appear.
                editor.commit();
            }
            if (isFirstRunning) {
                this.tipsOverlay.show();
                this.handler.removeCallbacks(this.hideTask);
                if (!((PreviewOverlay) this.previewOverlay).hidden) {
                    this.previewOverlay.hide();
                }
            } else {
                // Drops the previous capture's bitmap before a new capture begins.
                this.recorder.bitmap = null;
                Handler handler = this.handler;
                if (handler != null) {
                    Runnable task = this.hideTask;
                    if (task != null) {
                        handler.removeCallbacks(task);
                        ScrollOverlay scrollOverlay = this.previewOverlay;
                        // The preview overlay must be a PreviewOverlay, or this cast throws.
                        if (!((PreviewOverlay) scrollOverlay).hidden) {
                            scrollOverlay.hide();
                        }
                    }
                }
                this.running = true;
                this.projecting = false;
                this.touchOverlay.show();
                this.toolbarOverlay.show();
                this.recorder.captureScroll();
            }
            return;
        }
        resetAndStop();
    }

    public void checkMemory() {
        long totalMemory = Runtime.getRuntime().totalMemory();
        long maxMemory = Runtime.getRuntime().maxMemory();
        // stop capturing once more than 80% of the heap is in use
        if (((((double) totalMemory) * 1.0d) / ((double) maxMemory)) > 0.8d) {
            resetAndStop();
            Toast.makeText(this, "out of memory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Without an "owner" extra, binding returns null and boundState stays as it was.
     */
    public IBinder onBind(Intent intent) {
        if (intent == null) {
            return null;
        }
        String owner = intent.getStringExtra("owner");
        if (owner == null) {
            return null;
        }
        boundState = 0;
        return this.localBinder;
    }

    public void onCreate() {
        super.onCreate();
        this.factory = new OverlayFactory(this);
        this.handler = new Handler();
        this.recorder = new ShotProcessor(this);
        // Every overlay except the preview gets this service as its listener. Their click and
        // touch handlers cast the listener back to ScreenshotService.
        this.toolbarOverlay = this.factory.createOverlay(1);
        this.toolbarOverlay.setListener(this);
        this.touchOverlay = this.factory.createOverlay(2);
        this.touchOverlay.setListener(this);
        this.tipsOverlay = this.factory.createOverlay(0);
        this.tipsOverlay.setListener(this);
        this.previewOverlay = this.factory.createOverlay(4);
    }

    public void onDestroy() {
        super.onDestroy();
        // Overlay and capture cleanup happens only while projecting is true.
        if (this.projecting) {
            Handler handler = this.handler;
            if (handler != null) {
                Runnable runnable = this.hideTask;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                }
            }
            this.touchOverlay.hide();
            this.toolbarOverlay.hide();
            this.recorder.finishCapture();
        }
        boundState = -1;
        this.toolbarOverlay.close();
        this.touchOverlay.close();
        this.previewOverlay.close();
        this.tipsOverlay.close();
        // The projection is stopped once and then cleared.
        MediaProjection mediaProjection = this.projection;
        if (mediaProjection != null) {
            mediaProjection.stop();
        }
        this.projection = null;
    }

    /**
     * Same "owner" rule as onBind. The return value is always the superclass default.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String owner = intent.getStringExtra("owner");
        if (owner == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        boundState = 0;
        // The screen capture that ScreenCaptureActivity got: from Android 10 a projection is handed
        // only to a foreground service of the media projection type.
        Intent data = intent.getParcelableExtra("data");
        if (data != null) {
            if (Build.VERSION.SDK_INT >= 29) {
                getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("scroll_shot",
                        getString(R.string.controls_setting_screenshot), NotificationManager.IMPORTANCE_LOW));
                startForeground(1, new Notification.Builder(this, "scroll_shot").setSmallIcon(R.drawable.ic_rennebex).build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            }
            this.projection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(intent.getIntExtra("resultCode", 0), data);
            // From Android 14 a projection makes its virtual display only once a callback is registered.
            this.projection.registerCallback(new MediaProjection.Callback() {
            }, this.handler);
            this.recorder.setProjection(this.projection);
        }
        // A start from the screenshot tile: the tips on the first run, else the capture begins.
        toggle();
        return super.onStartCommand(intent, flags, startId);
    }
}
