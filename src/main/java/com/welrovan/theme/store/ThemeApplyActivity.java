/*
 * Shows the detail screen for one theme passed in the launching Intent as a serialized ThemeData:
 * a preview picture, its name, a like count and buttons to apply or delete it. onCreate runs
 * initView, initData and initListener in that order. initView reads the Intent and the views;
 * initData sizes the preview from the screen height and calls loadPreview; initListener wires the
 * clicks. loadPreview picks a source in turn from a package's own drawables, its launcher icon, a
 * remote image URL, a bundled drawable, or up to three remote images fetched by PreviewBitmapTask,
 * and each single preview also becomes a blurred background. Applying a new-style theme saves it
 * in ThemePrefs, broadcasts it within this app and hands any wallpaper.jpg to a background task.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.theme.ThemePrefs;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.themedata.ThemeData;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.LogUtils;
import com.welrovan.theme.store.util.SystemUtils;
import com.welrovan.theme.store.util.WallpaperFiles;
import com.midelor.util.TaskRunner;
import com.model.x.launcher.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own click listener for the close, apply and delete views, and as the global layout
 * listener that keeps the preview size in step with the screen.
 */
public class ThemeApplyActivity extends AppCompatActivity
		implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Deserialized from the "theme_data" extra in initView; later methods read it without a null
	 * check, so the activity needs that extra.
	 */
	ThemeData theme;
	private View finishIcon;
	private LinearLayout picContainer;
	private View picItemView;
	private TextView titleText;
	private TextView nameText;

	/**
	 * Index of this theme in the caller's list, from the "position" extra (0 if absent), sent back
	 * in the apply and uninstall broadcasts.
	 */
	private int position;
	private Button downloadButton;
	private ProgressDialog applyDialog;
	private LinearLayout likeLayout;
	int likeCount;
	boolean liked;
	ImageView loveIcon;
	TextView likeCountText;

	private FrameLayout contentFrame;
	private int picWidth;
	/**
	 * Drawable names tried in this order inside a theme package when its "theme_preview1" string
	 * resource is missing or names no drawable; the first name found wins.
	 */
	public static final String[] PREVIEW_NAMES = new String[] {
			"theme_preview1",
			"theme_preview",
			"preview",
			"preview1",
			"themepreview"
	};
	private RelativeLayout downloadRoot;
    private int iconBgColor;
    /**
     * Preview bitmaps keyed by theme package name; each array has one slot, so an entry can exist
     * before its bitmap is decoded. Lives only as long as this activity.
     */
    private HashMap<String, Bitmap[]> bitmapCache;
    /**
     * Package names whose cached bitmap came from the package's launcher icon rather than a
     * preview drawable; loadPreview then centres it on a flat iconBgColor backdrop instead of
     * stretching it.
     */
    private ArrayList<String> appliedPackages;
    private PackageManager packageManager;
	private ImageView deleteIcon;
	/**
	 * Pixels left for content: screen height minus 74dp and 48dp, and minus the navigation bar
	 * height when one exists. picWidth is 52% of it.
	 */
	private int availableWidth;
	/**
	 * applyWallpaperFromPackage sets no wallpaper while this is true.
	 */
	boolean wallpaperSet = false;

    /**
     * Dismisses the apply progress dialog and reports success with a toast; does nothing if the
     * apply button was never pressed. The field is not cleared, so a second call dismisses and
     * toasts again.
     */
    final void dismissApplyDialog() {
		if (applyDialog != null) {
			applyDialog.dismiss();
			Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
		}
    }

	/**
	 * Inflates the first preview cell and stores its ImageView in previewImage, which loadPreview
	 * and onGlobalLayout use, so this must run before them. The cast needs theme_pic's parent in
	 * that layout to be a RelativeLayout.
	 */
	private void addPreviewItem() {
		picItemView = View.inflate(this, R.layout.theme_download_theme_pic_item, null);
		previewImage = picItemView.findViewById(R.id.theme_pic);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
		// The cell is 14dp wider than picWidth, and its height is about 16:9 of picWidth plus
		// 40dp, e.g. picWidth 849 gives (int)(1.7778*849) = 1509 plus 40dp.
		layoutParams.width = SystemUtils.dp2px(this, 14) + picWidth;
		layoutParams.height = (int) (1.7778 * picWidth) + SystemUtils.dp2px(this, 40);
		previewImage.setLayoutParams(layoutParams);
		picContainer.addView(picItemView);
	}

	private ImageView previewImage;
	/**
	 * Kept in a field because Picasso holds a Target only weakly; an anonymous Target referenced
	 * nowhere else could be garbage-collected before the image arrives.
	 */
	private Target previewTarget;
	//加载主题的默认预览图
	private void loadPreview() {
		// Old-style themes are installed packages: their own preview drawable is tried first, then
		// their launcher icon, then the bundled default.
		if (!theme.isNewStyleTheme) {
			final String key = theme.packageName;
			Bitmap[] bitmaps = bitmapCache.get(key);
			Context context = null;
			Bitmap bitmap = null;
			if (bitmaps == null) {
				try {
					// CONTEXT_IGNORE_SECURITY lets this app load another package's resources; if
					// the package is gone, this activity's own context is used, so the lookups
					// below search this app instead.
					context = createPackageContext(key,
							Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					context = this;
				}
				// The context is never null here, so a one-slot entry is always cached before
				// decoding and filled just below.
				if (context != null) {
					bitmaps = new Bitmap[1];
					bitmapCache.put(key, bitmaps);
				}
			}
			if (bitmaps != null) {
				if (bitmaps[0] == null) {
					Resources res = context.getResources();
					Resources themeRes = context.getResources();
					// A theme can name its preview through a string resource "theme_preview1"
					// whose value is a drawable name; getIdentifier returns 0 when a name is
					// absent.
					int resId = themeRes.getIdentifier("theme_preview1", "string", context.getPackageName());
					int drawableResId = 0;
					if (resId > 0) {
						drawableResId = themeRes.getIdentifier(
								themeRes.getString(resId), "drawable",
								context.getPackageName());
					}
					if (drawableResId == 0) {
						for (int i = 0; i < PREVIEW_NAMES.length; i++) {
							drawableResId = themeRes.getIdentifier(PREVIEW_NAMES[i], "drawable",
									context.getPackageName());
							if (drawableResId > 0) break;
						}
					}
					// picWidth and availableWidth are passed as the size bounds for decoding;
					// drawableResId may still be 0 here when no name matched, and a null bitmap
					// sends control to the icon branch below.
					bitmaps[0] = Utils.BitmapDecoder.decodeSampledResource(res, drawableResId, picWidth, availableWidth);
				}
				bitmap = bitmaps[0];
			}
			//在主题详情页，展示桌面主题样式。

			previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if (bitmap != null) {
				// True when the cached bitmap is a launcher icon from an earlier pass, so the
				// small icon is centred over a plain colour rather than stretched.
				if (appliedPackages.contains(theme.packageName)) {
					previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					previewImage.setImageBitmap(bitmap);
					int color = iconBgColor;
					// setBlurredBackground shrinks this 200x800 fill to 12x50 before blurring; it
					// only needs to carry the solid colour.
					Bitmap tempBackground = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
					tempBackground.eraseColor(color);
					setBlurredBackground(tempBackground);
				}else{
					// A real preview fills the cell and also supplies the blurred background.
					previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
					previewImage.setImageBitmap(bitmap);
					setBlurredBackground(bitmap);
				}

			} else if (this.packageManager != null) {
				//如果没有上面获取到的bitmap，就获取manifest里面的图标
				try {
					// Flag 0 asks for no extra package details; only applicationInfo is needed to
					// load the icon.
					PackageInfo packageInfo = this.packageManager.getPackageInfo(theme.packageName,
							0);
					ApplicationInfo applicationInfo = packageInfo.applicationInfo;
					if (applicationInfo != null) {
						Drawable drawable = applicationInfo.loadIcon(this.packageManager);
						if (drawable != null){
							previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
								int color = iconBgColor;
								Bitmap tempBackground = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
								tempBackground.eraseColor(color);
								setBlurredBackground(tempBackground);
							previewImage.setImageDrawable(drawable);
							// Only a BitmapDrawable yields a Bitmap to cache; other drawable types
							// are shown but not cached, so the icon is loaded again next time.
							if (drawable instanceof BitmapDrawable){
								bitmap = ((BitmapDrawable) drawable).getBitmap();
								this.bitmapCache.put(theme.packageName,
										new Bitmap[]{bitmap});
								appliedPackages.add(theme.packageName);
							}
						}else{
							previewImage.setImageResource(R.drawable.theme_default);
						}

					}

				} catch (PackageManager.NameNotFoundException ex) {
					// A missing package leaves previewImage as it was.
					ex.printStackTrace();
				}
			}else{
				previewImage.setImageResource(R.drawable.theme_default);
			}

		} else {
			//新版本提供了preview图
			if (theme.imgUrl != null) {
				// HIGH priority moves this load ahead of other queued Picasso requests.
				RequestCreator request = Picasso.with(this).load(theme.imgUrl);
				request.placeholder(R.drawable.theme_default);
				request.priority(Picasso.Priority.HIGH);
				request.into(previewTarget = new Target() {
					@Override
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						previewImage.setImageBitmap(bitmap);

						setBlurredBackground(bitmap);

					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable) {

					}

					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {

					}
				});
			} else {
				// Built-in themes use a bundled preview drawable
				if(TextUtils.equals("com.oro.launcher.Native",theme.packageName)||
						TextUtils.equals("com.oro.launcher.o",theme.packageName)||
						TextUtils.equals("com.oro.launcher.o.round",theme.packageName)||
						TextUtils.equals("com.oro.launcher.o.teardrop",theme.packageName)||
						TextUtils.equals("com.oro.launcher.o.s8",theme.packageName)||
						TextUtils.equals("com.oro.launcher.o.s8_no_unity",theme.packageName)||
						TextUtils.equals("com.oro.launcher.o.ios",theme.packageName)||
						TextUtils.equals("com.oro.launcher.o.square",theme.packageName)||
						TextUtils.equals("com.oro.launcher.color_theme",theme.packageName)||
						TextUtils.equals("launcher.pie.launcher.AndroidP",theme.packageName)||
						TextUtils.equals("launcher.pie.launcher.Native",theme.packageName)||
						TextUtils.equals("launcher.pie.launcher.Android_ROUND",theme.packageName)||
						TextUtils.equals("launcher.mi.launcher.AndroidP",theme.packageName)||
						TextUtils.equals("launcher.mi.launcher.Native",theme.packageName)||
						TextUtils.equals("launcher.mi.launcher.Android_ROUND",theme.packageName)||
						TextUtils.equals("launcher.mi.launcher.Mi10",theme.packageName)||
						TextUtils.equals("launcher.mi.launcher.Mi10_UNBOUNDED",theme.packageName)||
						TextUtils.equals("launcher.novel.launcher.app.v2.Native",theme.packageName)||
						TextUtils.equals(theme.packageName,"launcher.novel.launcher.app.v2.PhoneNative")||
						TextUtils.equals(theme.packageName,getPackageName()+".galaxy")||
						(theme.packageName != null && !theme.packageName.contains("launcher"))
				){

					// The String switch below needs a non-null name; every test in the condition
					// above fails for a null package name, so it cannot be null here.
					try {
						previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
						int res_ID = -1;
						// Maps each built-in package name to a number, then the next switch maps
						// numbers to bundled drawable names, so several packages can share one
						// preview, e.g. the four Native packages 0 to 3 all use
						// theme_preview_native.
						switch (theme.packageName) {
							case "com.oro.launcher.Native":
								res_ID = 0;
								break;
							case "launcher.pie.launcher.Native":
								res_ID = 1;
								break;
							case "launcher.mi.launcher.Native":
								res_ID = 2;
								break;
							case "launcher.novel.launcher.app.v2.Native":
								res_ID = 3;
								break;
							case "launcher.novel.launcher.app.v2.PhoneNative":
								res_ID = 4;
								break;
							case "com.oro.launcher.o":
								res_ID = 5;
								break;
							case "com.oro.launcher.o.round":
								res_ID = 6;
								break;
							case "launcher.pie.launcher.Android_ROUND":
								res_ID = 7;
								break;
							case "launcher.mi.launcher.Android_ROUND":
								res_ID = 8;
								break;
							case "launcher.note10.launcher.Android_ROUND":
								res_ID = 9;
								break;
							case "com.oro.launcher.o.teardrop":
								res_ID = 10;
								break;
							case "com.oro.launcher.o.square":
								res_ID = 11;
								break;
							case "com.oro.launcher.o.s8":
								res_ID = 12;
								break;
							case "com.oro.launcher.o.s8_no_unity":
								res_ID = 13;
								break;
							case "com.oro.launcher.o.ios":
								res_ID = 14;
								break;
							case "launcher.pie.launcher.AndroidP":
								res_ID = 15;
								break;
							case "launcher.mi.launcher.AndroidP":
								res_ID = 16;
								break;
							case "launcher.mi.launcher.Mi10":
								res_ID = 17;
								break;
							case "launcher.mi.launcher.Mi10_UNBOUNDED":
								res_ID = 18;
								break;
							case "launcher.note10.launcher.galaxy":
								res_ID = 19;
								break;
						}
						// Stays -1 for names the first switch does not list, such as a package
						// without "launcher" in its name, and then no request is made.
						int identifier = -1;
						switch (res_ID) {
							case 0:
							case 1:
							case 2:
							case 3:
								identifier = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
								break;
							case 4:
								identifier = getResources().getIdentifier("theme_preview_phone_native", "drawable", getPackageName());
								break;
							case 5:
								identifier = getResources().getIdentifier("theme_preview_android_o", "drawable", getPackageName());
								break;
							case 6:
							case 7:
							case 8:
							case 9:
								identifier = getResources().getIdentifier("theme_preview_android_o_round", "drawable", getPackageName());
								break;
							case 10:
								identifier = getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", getPackageName());
								break;
							case 11:
								identifier = getResources().getIdentifier("theme_preview_android_square", "drawable", getPackageName());
								break;
							case 12:
								identifier = getResources().getIdentifier("theme_preview_android_s8", "drawable", getPackageName());
								break;
							case 13:
								identifier = getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", getPackageName());
								break;
							case 14:
								identifier = getResources().getIdentifier("theme_preview_android_ios", "drawable", getPackageName());
								break;
							case 15:
							case 16:
								identifier = getResources().getIdentifier("theme_preview_android_p", "drawable", getPackageName());
								break;
							case 17:
								identifier = getResources().getIdentifier("theme_preview_mi10", "drawable", getPackageName());
								break;
							case 18:
								identifier = getResources().getIdentifier("theme_preview_mi10_unbounded", "drawable", getPackageName());
								break;
							case 19:
								identifier = getResources().getIdentifier("theme_preview_galaxy", "drawable", getPackageName());
								break;
							default:
						}
						if (identifier != -1) {

							// Loads this app's own drawable through Picasso, so decoding happens
							// off the main thread and the result feeds setBlurredBackground like a
							// remote image.
							RequestCreator request = Picasso.with(this).load(identifier);
							request.placeholder(R.drawable.theme_default);
							request.into(previewTarget = new Target() {
								@Override
								public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
									previewImage.setImageBitmap(bitmap);
									int width = bitmap.getWidth();
									int height = bitmap.getHeight();
									setBlurredBackground(bitmap);
								}
								@Override
								public void onBitmapFailed(Drawable errorDrawable) {
									previewImage.setImageResource(R.drawable.theme_default);
								}
								@Override
								public void onPrepareLoad(Drawable placeHolderDrawable) {
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					//新版本提供了组图
					new PreviewBitmapTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							wallpaperUrls);
				}
			}
		}

	}

    /**
     * Downloads preview images off the main thread and appends one cell per image to picContainer.
     * As an inner class it uses the activity's fields and finish().
     */
    class PreviewBitmapTask extends AsyncTask<String[], Void, Bitmap[]> {
		public Context context;

		public PreviewBitmapTask(Context context) {
			this.context = context;
		}

        @Override
        protected Bitmap[] doInBackground(String[]... params) {
            String[] urls = params[0];
            // Three slots match the three wallpaperUrls entries; a params array longer than three
            // would overflow it. URL i goes to slot i, and empty or failed URLs leave null.
            Bitmap[] result = new Bitmap[3];
            for (int i = 0; i < urls.length; i++) {
                if (!TextUtils.isEmpty(urls[i])) {
                    try {
						// Picasso's get() blocks until the image is decoded, which is allowed here
						// because doInBackground runs on a worker thread.
						result[i] = Picasso.with(context).load(urls[i]).get();
                    } catch (OutOfMemoryError e) {
                        LogUtils.log(2, e);
                        e.printStackTrace();
                        System.gc();
                        // Running out of memory asks the activity to close, but the loop still
                        // tries the remaining URLs.
                        finish();
                    } catch (IOException e) {
                        LogUtils.log(2, e);
                        e.printStackTrace();
                    }
                }
            }
            // The array itself is never null; single slots may be.
            return result;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            // A cancelled task adds no views.
            if (isCancelled()){
				return;
			}
            if (bitmaps != null) {
                for (int i = 0; i < bitmaps.length; i++) {
                    // isFinishing() stops cells being added once the activity is closing, for
                    // instance after the OutOfMemoryError path above called finish().
                    if (bitmaps[i] != null && !isFinishing()) {
                        try {
                            View view = View.inflate(ThemeApplyActivity.this, R.layout.theme_download_theme_pic_item,
                                    null);
                            ImageView previewImage = view.findViewById(R.id.theme_pic);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
                            // Same sizing as addPreviewItem, so every cell matches the first one.
                            layoutParams.width = picWidth + SystemUtils.dp2px(ThemeApplyActivity.this, 14);
                            layoutParams.height = (int) (1.7778 * picWidth) + SystemUtils.dp2px(ThemeApplyActivity.this, 40);
                            previewImage.setLayoutParams(layoutParams);
                            previewImage.setImageBitmap(bitmaps[i]);
                            picContainer.addView(view);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
				finish();
				Toast.makeText(context,"Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
			}
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

	/**
	 * Draws the bitmap at one sixteenth scale, blurs that small copy with radius 2 and sets it as
	 * downloadRoot's background, where it is stretched back to the view's size. The source must be
	 * at least 16 pixels on each side, since Bitmap.createBitmap rejects a zero width or height.
	 */
	private void setBlurredBackground(Bitmap sourceBitmap) {
		final View view = downloadRoot;
		// E.g. a 1080x1920 source gives a 67x120 bitmap, as the cast drops the fraction of 67.5.
		Bitmap tempBackground = Bitmap.createBitmap(
				(int) (sourceBitmap.getWidth()/16.0f),
				(int) (sourceBitmap.getHeight()/16.0f),
				Bitmap.Config.ARGB_8888
		);
		Canvas canvas = new Canvas(tempBackground);
		// The translation comes before the scale, so it is in small-bitmap pixels; dividing the
		// root view's offset by 16 lines the drawn area up with where the view sits.
		canvas.translate(-view.getLeft() / 16.0f, -view.getTop() / 16.0f);
		canvas.scale(0.0625f, 0.0625f);
		Paint paint = new Paint();
		// Filtering smooths the downscale, so the small copy blends neighbouring pixels instead of
		// picking single ones.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(sourceBitmap, 0, 0, paint);
		tempBackground = Utils.PrefsUtil.blurBitmap(tempBackground,(int)2F, true);
		// setBackground exists only from API 16; older versions need setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(new BitmapDrawable(tempBackground));
		} else {
			view.setBackgroundDrawable(new BitmapDrawable(tempBackground));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.finish_icon:
				finish();
				break;
			case R.id.theme_download_button:
				int position1 = position;
                // A theme already marked applied ignores further presses, and no dialog is shown.
                if (theme.applied) {
                    return;
                }
                MobclickThemeReceiver.logEvent(this, "theme_mine_click_apply_theme");
				// The dialog stays up until dismissApplyDialog or the background task's callback
				// path closes it.
				applyDialog = new ProgressDialog(this);
				applyDialog.setMessage(getString(R.string.applying_theme));
				applyDialog.show();

                if (theme.isNewStyleTheme){
					// Saving the package and file name before the broadcast means a receiver
					// reading ThemePrefs already sees the new choice.
					ThemePrefs.setThemePackageName(this, theme.packageName);

                    ThemePrefs.saveThemeFileName(this, theme.themeName);
					theme.applied = true;
                    final String itemFileName = theme.themeName;
                    final Intent intent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", itemFileName);
                    intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", theme.themeName);
                    intent.putExtra("theme_data", theme);
                    intent.putExtra("position", position1);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    // Broadcast the theme to apply.
                    sendBroadcast(intent);

					// The trimmed theme name is the folder name; the app's theme directory is
					// tried before the .ThemePlay folder on external storage.
					final String key = theme.themeName.trim();
					String bitPath = FileUtils.themeDirName + key + "/wallpaper.jpg";
					if (FileUtils.isValidPath(bitPath)) {
						// TaskRunner runs WallpaperSetRunnable and then ThemeApplyBackListener,
						// and the dialog is left open for that path.
						TaskRunner.runThenCallback(new WallpaperSetRunnable(this, bitPath), new ThemeApplyBackListener(this));
					} else {
						try {
							String bitPath1 = Environment.getExternalStorageDirectory()+"/.ThemePlay/" + key + "/wallpaper.jpg";
							if (FileUtils.isValidPath(bitPath1)) {
								TaskRunner.runThenCallback(new WallpaperSetRunnable(this, bitPath1), new ThemeApplyBackListener(this));
							}else{
								// With no wallpaper file there is nothing to wait for, so the
								// dialog closes now.
								dismissApplyDialog();
							}
						}catch (Exception ex){
							// Building the external path can throw; the theme is still applied, so
							// the dialog closes the same way.
							dismissApplyDialog();
						}
					}

                }else {
					// Old-style themes go through ThemeApplyRetryRunnable after 100 ms, with the
					// position captured at press time; getHandler() returns a handler only while
					// the decor view is attached.
					getWindow().getDecorView().getHandler().postDelayed(new ThemeApplyRetryRunnable(this, position1), 100);
				}
                break;
			case R.id.delete:
				String pkg = theme.packageName;
				String name = theme.themeName;
				// The app's own package cannot be removed from here, so the press is ignored.
				if (TextUtils.equals(getPackageName(), pkg)){
					break;
				}
				// Asks a receiver to remove the theme by position, package and name, then leaves
				// the screen without waiting for an answer.
				final Intent removeIntent = new Intent("uninstall_theme");
				removeIntent.putExtra("uninstall_position", position);
				removeIntent.putExtra("uninstall_pkg", pkg);
				removeIntent.putExtra("uninstall_name", name);
				sendBroadcast(removeIntent);
				finish();
				break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ScreenConfig is shared static state; a screen height of 0 means it is not set up yet,
		// and initData needs that height.
		if (ScreenConfig.screenHeight == 0){
			ScreenConfig.init(this.getApplicationContext());
		}
		WallpaperFiles.init();
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before initView calls findViewById.
		setContentView(R.layout.theme_apply_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Order matters: initView reads the Intent and views, initData uses them to size and load
		// the preview, and initListener wires clicks on the views found.
		initView();
		initData();
		initListener();
		MobclickThemeReceiver.logEvent(getApplicationContext(), "theme_click_theme_to_detail");
	}

	private void initListener() {
		finishIcon.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		deleteIcon.setOnClickListener(this);
		// android.R.id.content is the frame holding this activity's layout; the posted runnable
		// runs when that frame's queue is processed, and the global layout listener reacts to
		// later layout passes.
		contentFrame = (FrameLayout) findViewById(android.R.id.content);
		contentFrame.post(new ThemeApplyEnableRunnable(this));
		contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeOnGlobalLayoutListener exists only from API 16; below it the listener stays
		// registered.
		if (Build.VERSION.SDK_INT >= 16) {
			contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

	@Override
	public void onGlobalLayout() {

		// layoutReady starts false, so layout passes before it is set are ignored.
		if (!layoutReady) return;

		if (previewImage!=null){
			// Recompute the preview size after a layout change
			if (SystemUtils.hasNavigationBarByMetrics(getWindowManager())){
				// Repeats the initData formula, so a change in navigation bar presence resizes the
				// preview.
				availableWidth = ScreenConfig.screenHeight -SystemUtils.dp2px(this, 74)- SystemUtils.dp2px(this, 48)-SystemUtils.getNavigationBarHeight(getResources());
			}else {
				availableWidth = ScreenConfig.screenHeight -SystemUtils.dp2px(this, 74)- SystemUtils.dp2px(this, 48);
			}
			picWidth = (int) (0.52 *(availableWidth ));

			RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) previewImage.getLayoutParams();
			int width = picWidth + SystemUtils.dp2px(this, 14);
			int height = (int) (1.7778 * picWidth) + SystemUtils.dp2px(this, 40);
			// Setting the same size again would ask for another layout, and so on for ever.
			if (layoutParams.width != width || layoutParams.height != height) {
				layoutParams.width = width;
				layoutParams.height = height;
				previewImage.setLayoutParams(layoutParams);
			}
		}

	}
	boolean layoutReady = false;
	private String[] wallpaperUrls;

	/**
	 * Sizes the preview from the screen height, then builds and fills the first cell. Any
	 * exception is printed and the screen stays without a preview.
	 */
	private void initData() {
		if (SystemUtils.hasNavigationBarByMetrics(getWindowManager())){
			availableWidth = ScreenConfig.screenHeight -SystemUtils.dp2px(this, 74)- SystemUtils.dp2px(this, 48)-SystemUtils.getNavigationBarHeight(getResources());
		}else {
			availableWidth = ScreenConfig.screenHeight -SystemUtils.dp2px(this, 74)- SystemUtils.dp2px(this, 48);
		}
		// E.g. screen height 2000 px, density 3, no navigation bar: 2000 - 222 - 144 = 1634, and
		// picWidth = (int)849.68 = 849.
		picWidth = (int) (0.52 * availableWidth);
		try {
			addPreviewItem();
			loadPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the views, creates the per-screen caches and reads the Intent extras, so it must run
	 * before initData.
	 */
	private void initView() {
		final RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.wallpaper_each_category_title);
		titleText = (TextView) findViewById(R.id.wallpaper_each_category_title_text);
		picContainer = (LinearLayout) findViewById(R.id.theme_pic_container);
		nameText = (TextView) findViewById(R.id.theme_name);
		loveIcon = (ImageView) findViewById(R.id.ic_love);
		likeCountText = (TextView) findViewById(R.id.theme_like_num);
		downloadButton = (Button) findViewById(R.id.theme_download_button);
		finishIcon = findViewById(R.id.finish_icon);
		likeLayout = findViewById(R.id.theme_like);
		downloadRoot = (RelativeLayout) findViewById(R.id.download_root);
		deleteIcon = (ImageView) findViewById(R.id.delete);
        bitmapCache = new HashMap<String, Bitmap[]>();
        appliedPackages = new ArrayList<>();
        packageManager = getPackageManager();
		Intent intent = getIntent();
		theme = (ThemeData) intent.getSerializableExtra("theme_data");
		position = intent.getIntExtra("position", 0);
		// 0xFF74CDFF is an opaque ARGB colour, used when the caller passes none.
		iconBgColor = intent.getIntExtra("theme_icon_bg_color",0xFF74CDFF);

		titleText.setText(theme.themeName);
		nameText.setText(theme.themeName);

		wallpaperUrls = new String[3];
		// Delete is shown for every other package, then removed from the layout (GONE) below for
		// the listed built-in themes.
		if (!TextUtils.equals(getPackageName(),theme.packageName)){
			deleteIcon.setVisibility(View.VISIBLE);
		}else {
			deleteIcon.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.equals(theme.packageName, "com.oro.launcher.Native") ||
				TextUtils.equals(theme.packageName, "com.oro.launcher.o") ||
				TextUtils.equals(theme.packageName, "com.oro.launcher.o.round")||
				TextUtils.equals(theme.packageName, "com.oro.launcher.o.teardrop")||
				TextUtils.equals(theme.packageName, "com.oro.launcher.o.square")||
				TextUtils.equals(theme.packageName, "com.oro.launcher.o.s8")||
				TextUtils.equals(theme.packageName, "com.oro.launcher.o.s8_no_unity")||
				TextUtils.equals(theme.packageName, "com.oro.launcher.o.ios")||
				TextUtils.equals(theme.packageName, "launcher.pie.launcher.AndroidP")||
				TextUtils.equals(theme.packageName, "launcher.pie.launcher.Android_ROUND")||
				TextUtils.equals(theme.packageName, "launcher.pie.launcher.Native")||
				TextUtils.equals(theme.packageName, "launcher.mi.launcher.AndroidP")||
				TextUtils.equals(theme.packageName, "launcher.mi.launcher.Android_ROUND")||
				TextUtils.equals(theme.packageName, "launcher.mi.launcher.Native")||
				TextUtils.equals(theme.packageName, "launcher.mi.launcher.Mi10")||
				TextUtils.equals(theme.packageName, "launcher.novel.launcher.app.v2.Native")||
				TextUtils.equals(theme.packageName, "launcher.novel.launcher.app.v2.PhoneNative")||
				TextUtils.equals(theme.packageName, getPackageName()+".galaxy")||
				TextUtils.equals(theme.packageName, "launcher.mi.launcher.Mi10_UNBOUNDED")
		){
			deleteIcon.setVisibility(View.GONE);
		}
		// Preview URLs start at index 1 of themePreview, so index 0 is skipped; the loop stops at
		// three or at the list end. E.g. size 5 copies items 1 to 3, size 2 copies only item 1,
		// size 0 copies nothing. themePreview must not be null.
		for (int i = 0; i < 3 && i<theme.themePreview.size()-1; i++) {
			if (!TextUtils.isEmpty(theme.themePreview.get(i+1))){
				wallpaperUrls[i] = theme.themePreview.get(i+1);
			}
		}

		// Themes with a zip URL key likes by theme name and start from themeLike; others key by
		// package name and start from thirdPartyThemeLikeNum.
		String likeKey = null;
		if (theme.imgZipUrl!=null){
			likeCount = ThemePrefs.getLikeNum(this, theme.themeName, theme.themeLike);
			likeKey = theme.themeName;
		}else{
			likeCount = ThemePrefs.getLikeNum(this, theme.packageName, theme.thirdPartyThemeLikeNum);
			likeKey = theme.packageName;
		}
		liked = ThemePrefs.isLiked(this, likeKey);
		int diff;
		// The stored count may exceed the server count by at most one, the user's own like;
		// otherwise it is reset to the server value and saved. E.g. with themeLike 10, a stored 11
		// stays, while 12 or 9 becomes 10.
		if (theme.imgZipUrl!=null && ((diff = likeCount - theme.themeLike) > 1 || diff < 0)) {
			likeCount = theme.themeLike;
			ThemePrefs.setLikeNum(this, theme.themeName, likeCount);
		}else if (theme.imgZipUrl == null && ((diff = likeCount - theme.thirdPartyThemeLikeNum) > 1 || diff < 0)) {
			likeCount = theme.thirdPartyThemeLikeNum;
			ThemePrefs.setLikeNum(this, theme.packageName, likeCount);
		}
		likeCountText.setText(""+likeCount);
		// A negative third-party count hides the number.
		if (theme.imgZipUrl!=null || theme.thirdPartyThemeLikeNum >= 0) {
			likeCountText.setVisibility(View.VISIBLE);
		} else {
			likeCountText.setVisibility(View.GONE);
		}
		// The liked flag read from prefs also picks the heart icon.
		theme.isLike = liked;
		loveIcon.setImageResource(theme.isLike ? R.drawable.ic_love_selected : R.drawable.ic_love);
		likeLayout.setOnClickListener(new ThemeFavoriteClickListener(this));
	}

	/**
	 * Reads the theme package's "theme_wallpaper" string, resolves the drawable it names and sets
	 * it as the wallpaper. Returns true only when that drawable exists and wallpaperSet is false;
	 * a missing package or any other exception returns false. wallpaperSet itself is left
	 * unchanged.
	 */
	protected boolean applyWallpaperFromPackage(String packageName) {

		try {
			Context themeContext = createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
			Resources themeRes = themeContext.getResources();
			final int resId = themeRes.getIdentifier("theme_wallpaper", "string", packageName);
			if (resId > 0) {
				String resName = themeRes.getString(resId);
				int id = themeRes.getIdentifier(resName, "drawable", packageName);
				// Both operands are boolean, so & gives the same result as && here, though both
				// sides are evaluated.
				if (id > 0&!wallpaperSet) {
					SystemUtils.setWallpaperFromResource(this, themeRes, id);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
