/*
 * Shows a random image from the media store with its name and month of last change, picks a new
 * one every ten seconds, and opens it on tap. loadPhotoPaths fills the path list once in
 * initViews, and again on a tap if the list is empty. slideshowTask reads that list, sets
 * currentPhotoPath and decodes a bitmap sized to half the screen width. The task starts 1.5
 * seconds after attach, reposts itself, and is removed on detach. A tap requests storage
 * permission, opens the current photo in a viewer, or falls back to a gallery app.
 */
package com.jallevia.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.welrovan.theme.store.util.RoundRectImageView;
import com.model.x.launcher.R;
import com.jallevia.cropper.geometry.NotificationListenerUtil;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.util.AppUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PhotoWidget extends BasicWidgetHostView {

    private static final String CAMERA_PATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
    /**
     * Media store bucket id of the camera folder, taken as the hash code of the lowercased folder
     * path; the DCIM fallback below computes its id the same way.
     */
    private static final String CAMERA_BUCKET_ID = String.valueOf(CAMERA_PATH.toLowerCase().hashCode());

    private RoundRectImageView photoView;
    private TextView nameView,dateView;
    /**
     * Target decode size, set in initViews to half the screen width, such as 540 on a 1080 px wide
     * display.
     */
    private int photoSize;

    public PhotoWidget(Context context) {
        super(context);
    }

    /**
     * Returns the DATA paths of external images. It tries the camera bucket, then the DCIM bucket,
     * then all images, and moves on only when a query returns zero rows. Returns null when read
     * permission is missing, when any query returns a null cursor, or when any step throws;
     * otherwise a list that can still be empty.
     */
    public static ArrayList<String> loadPhotoPaths(Context context) {
        try {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == 0) {
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
                        "bucket_id = ?", new String[] { CAMERA_BUCKET_ID }, null);
                if (cursor == null) {
                    return null;
                }
                // No camera photos: fall back to the whole DCIM folder, then to all images
                if (cursor.getCount() == 0) {
                    // Each empty cursor is closed before the variable is replaced, so only the
                    // final cursor is left to read and close.
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                    String path = Environment.getExternalStorageDirectory() + "/DCIM";
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media.DATA },
                            "bucket_id = ?", new String[] { String.valueOf(path.toLowerCase().hashCode()) }, null);
                }
                if (cursor == null) {
                    return null;
                }
                if (cursor.getCount() == 0) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                }
                if (cursor == null) {
                    return null;
                }
                // Presized to the row count. moveToFirst is false for zero rows, which leaves the
                // list empty.
                ArrayList<String> photoPaths = new ArrayList<>(cursor.getCount());
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    do {
                        photoPaths.add(cursor.getString(columnIndex));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return photoPaths;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public String getWidgetName() {
        return getResources().getString(R.string.photo_random_widget);
    }

    @Override
    protected void initViews() {
        super.initViews();

        LayoutInflater.from(launcher).inflate(R.layout.photo_widget_layout, container, true);

        container.setStartColor(0x99EEEEEE);
        container.setEndColor(0x99EEEEEE);
        container.findViewById(R.id.photo_container);
        photoView = (RoundRectImageView) container.findViewById(R.id.photo_iv);
        photoView.setCornerRadius(40);
        nameView = container.findViewById(R.id.photo_name);
        dateView = container.findViewById(R.id.photo_date);

        // Loaded once here; the slideshow uses whatever list is held, and only a tap reloads it.
        photoPaths = loadPhotoPaths(launcher);
        photoSize = getResources().getDisplayMetrics().widthPixels / 2;

        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without read permission the tap only requests it; a later tap after the grant
                // goes on to load paths.
                if (ContextCompat.checkSelfPermission(launcher, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    NotificationListenerUtil.requestExternalStoragePermission(launcher, 0x0d00);
                    return;
                }
                // A null or empty list is reloaded and a random path is chosen, so
                // currentPhotoPath can be set even when no slideshow pass has found photos.
                if (photoPaths == null || photoPaths.size() == 0) {
                    photoPaths = loadPhotoPaths(launcher);
                    if (photoPaths != null && photoPaths.size() > 0) {
                        currentPhotoPath = photoPaths.get(new Random().nextInt(photoPaths.size()));
                    }
                }
                if (!TextUtils.isEmpty(currentPhotoPath)) {
                    File file = new File(currentPhotoPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The file is shared as a FileProvider content URI with read and write grants.
                    // A successful start returns, which skips the gallery fallback.
                    intent.setDataAndType(FileProvider.getUriForFile(launcher, "com.model.x.launcher.fileprovider", file), "image/*");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        launcher.startActivity(intent);
                        return;
                    } catch (Exception e) {
                    }
                }
                // Reached when there is no current path or the viewer failed to start; a failure
                // here leaves the tap without effect.
                try {
                    Intent intent = AppUtil.getGalleryIntent(launcher.getPackageManager());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcher.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Image paths, or null when loading failed; written by initViews and the tap handler, read by
     * slideshowTask.
     */
    ArrayList<String> photoPaths;
    /**
     * Path chosen last, by the slideshow or by the tap handler; a tap opens this one.
     */
    private String currentPhotoPath;

    Runnable slideshowTask = new Runnable() {
        @Override
        public void run() {
            if (photoPaths != null && photoPaths.size() > 0) {
                currentPhotoPath = photoPaths.get(new Random().nextInt(photoPaths.size()));
                File file = new File(currentPhotoPath);
                // A path whose file no longer exists leaves the previous image and text in place,
                // though currentPhotoPath has already moved to it.
                if (file.exists()) {
                    Bitmap bitmap = loadBitmap(currentPhotoPath);
                    photoView.setImageBitmap(bitmap);
                    long dateModified = file.lastModified();
                    Date date = new Date(dateModified);
                    // Shows the last-modified time as a four-digit year, a dash and a two-digit
                    // month.
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    String dateStr = sdf.format(date);
                    dateView.setText(dateStr);

                    String name = file.getName();
                    int lastDot = name.lastIndexOf(".");
                    // lastDot > 0 keeps names that only begin with a dot whole: IMG_1234.jpg shows
                    // IMG_1234, and .nomedia stays .nomedia.
                    if (lastDot > 0) {
                        name = name.substring(0, lastDot);
                    }
                    nameView.setText(name);
                }
            }
            // Reposts even when nothing was shown, so the loop runs every 10 seconds until
            // removed.
            postDelayed(this, 10000L);
        }
    };

    /**
     * Decodes the photo downsampled toward photoSize by photoSize. On API level 29 exactly, it
     * resolves the path to a content URI and decodes from that, returning null when no URI is
     * found. Every other level decodes from the file path.
     */
    public Bitmap loadBitmap(String photoPath) {
        Bitmap bitmap;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            Uri imageUri = Utilities.getUriFromFilePath(getContext(), photoPath);
            if (imageUri != null) {
                bitmap = Utils.BitmapDecoder.decodeSampledUri(getContext(), imageUri, photoSize, photoSize);
            } else {
                bitmap = null;
            }
        } else {
            bitmap = com.jallevia.cropper.geometry.NotificationListenerUtil.getBitmap(photoPath, photoSize, photoSize);
        }
        return bitmap;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first stops a repeated attach from starting a second self-reposting chain.
        removeCallbacks(slideshowTask);
        postDelayed(slideshowTask, 1500L);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(slideshowTask);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int w, int h) {
        super.onLayout(changed, l, t, w, h);
        if (photoView != null) {
            photoView.invalidatePath();
        }
    }
}
