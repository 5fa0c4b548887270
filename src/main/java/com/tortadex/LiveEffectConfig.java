/*
 * Saves and restores user-built live wallpapers and keeps catalogs of built-in effects. saveConfig
 * writes each effect's images into a data directory. It then writes a JSON cfg.txt shaped
 * {"effects":[...],"bgEffect":n} and deletes files the config no longer references; loadEffects
 * reads such a directory back into effect items, choosing the reader by wallpaper type. Catalog
 * getters build their lists once, cache them in static fields, and getAllEffects joins them so
 * findEffect and findEffectIn can look items up by name. A second group adds, replaces and removes
 * entries by name in a {"wallpapers":[...]} JSON string stored through AppPrefs, and
 * parseWallpapers turns such a string into WallpaperItem objects.
 */
package com.tortadex;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tortadex.bezierclock.BezierClockItem;
import com.tortadex.blooba.WaterDropItem;
import com.tortadex.finger.FingerItem;
import com.tortadex.footprint.FootPrintItem;
import com.tortadex.gif.GifItem;
import com.tortadex.newtoncradle.NewtonCradleItem;
import com.tortadex.parallax.ParallaxItem;
import com.tortadex.particle.ParticleItem;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.rgbLight.BreathLightItem;
import com.tortadex.rgbLight.RGBLightItem;
import com.tortadex.video.VideoItem;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wave.WaveItem;
import com.tortadex.utils.FileUtils;
import com.tortadex.prefs.AppPrefs;
import app.util2.MathUtils;
import com.model.x.launcher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. The cached catalog lists are created on first request and the same list
 * and item instances are handed to every later caller, so a caller that changes one changes what
 * everyone else sees.
 */
public class LiveEffectConfig {

	// 将资源图片保存到savePath目录，文件名为前缀+序号+后缀，并返回各个文件名的JSONArray对象
	private static JSONArray saveBitmapResources(Context context, int[] resourceList, String savePath, String nameFormat, String format) {
		// PNG is the default. Only the exact, case-sensitive suffix ".jpg" switches to JPEG, so
		// ".JPG" or ".jpeg" still gives PNG data under that name.
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
		if (TextUtils.equals(".jpg", format)) {
			compressFormat = Bitmap.CompressFormat.JPEG;
		}
		// A null or empty input returns null rather than an empty array. The particle, foot, ball
		// and finger branches of saveConfig test for that null and then write no entry at all.
		JSONArray result = null;
		if (resourceList != null && resourceList.length > 0) {
			result = new JSONArray();
			for (int i = 0; i < resourceList.length; i++) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceList[i]);
				// Worked example: nameFormat "200", index 3 and format ".png" give "2003.png".
				// saveConfig passes saveCount * 100 as the prefix, so the third saved effect's
				// images are "2000.png", "2001.png" and so on.
				String name = nameFormat + i + format;
				// Only the bare file name goes into the JSON. loadEffects later puts the
				// wallpaper's data directory and a separator in front of each name to rebuild the
				// full path.
				result.put(name);
				FileUtils.saveBitmap(MathUtils.newBuilder(savePath).append(File.separator).append(name).toString(), bitmap, compressFormat);
			}
		}
		return result;
	}
	// 将图片文件保存到savePath目录，文件名为前缀+序号+后缀，并返回各个文件名的JSONArray对象
	private static JSONArray saveBitmapFiles(String[] resourceList, String savePath, String nameFormat, String format) {
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
		if (TextUtils.equals(".jpg", format)) {
			compressFormat = Bitmap.CompressFormat.JPEG;
		}
		JSONArray result = null;
		if (resourceList != null && resourceList.length > 0) {
			result = new JSONArray();
			for (int i = 0; i < resourceList.length; i++) {
				// Each entry must be a readable file path. The copy is re-encoded in the format
				// chosen above rather than copied byte for byte.
				Bitmap bitmap = BitmapFactory.decodeFile(resourceList[i]);
				String name = nameFormat + i + format;
				result.put(name);
				FileUtils.saveBitmap(MathUtils.newBuilder(savePath).append(File.separator).append(name).toString(), bitmap, compressFormat);
			}
		}
		return result;
	}

	// 将物件配置列表保存到dataPath下，背景图保存到dataPath/back.jpg，配置保存到dataPath/cfg.txt，并删除未引用的文件
	public static void saveConfig(Context context, String dataPath, ArrayList<LiveEffectItem> liveEffectList) throws JSONException {
		// cfg.txt and back.jpg sit directly inside dataPath. The prune step at the end keeps both
		// of these paths.
		String cfgFileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(dataPath), File.separator, "cfg.txt");
		String backFileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(dataPath), File.separator, "back.jpg");
		// 确保目录存在
		File dataDir = new File(dataPath);
		// The directory is created before any image is written, because every save below targets
		// files inside it.
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		// 定义壁纸的JSONArray
		JSONArray effects = new JSONArray();
		// Stays 0 unless a BackgroundItem is in the list. If several are present, the last one's
		// value is the one written at the top level of cfg.txt.
		int bgEffect = 0;
		// 记录已成功保存的特效的个数，用于命名文件名
		int saveCount = 0;
		// Each item goes to the first instanceof branch it matches. An item matching no branch
		// leaves obj null and is neither written nor counted.
		for (LiveEffectItem item:liveEffectList) {
			JSONObject obj = null;
			if (item instanceof WaveItem) {
				WaveItem waveItem = (WaveItem) item;
				// 如果是水波纹，将这个背景保存到data/back.jpg
				Bitmap backBitmap = null;
				// The wave image is chosen in this order. The Uri is tried first, but a non-empty
				// imagePath replaces whatever the Uri gave. Only when there is no path and still
				// no bitmap is the system wallpaper used.
				String fileName = waveItem.getImagePath();
				Uri uri = waveItem.getImageUri();
				if (uri != null) {
					try {
						// Any failure to load from the Uri is swallowed and simply leaves
						// backBitmap null, so the fallbacks below can still supply an image.
						backBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
					} catch (Exception ignored) {
					}
				}
				// 有文件路径时直接读取该文件
				if (TextUtils.isEmpty(fileName)) {
					// 如果没有读到图片，读取系统壁纸
					if (backBitmap == null) {
						Drawable wallpaperDrawable = WallpaperManager.getInstance(context).getDrawable();
						if (wallpaperDrawable != null) {
							// The wallpaper bitmap is copied into a mutable ARGB_8888 bitmap, and
							// that copy is what gets written to back.jpg.
							backBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
						}
					}
				} else {
					backBitmap = BitmapFactory.decodeFile(fileName);
				}
				if (backBitmap != null) {
					// The wave item and a background item share the same back.jpg. When both are
					// in the list, whichever comes later overwrites the file.
					FileUtils.saveBitmap(backFileName, backBitmap, Bitmap.CompressFormat.JPEG);
				}
				// A wave entry holds only its class and name. On load the wave is rebuilt from the
				// directory's back image instead of from stored resources.
				obj = new JSONObject().put("effectClass", "wave");
				obj.put("effectInstanceName", item.getName());
			} else if (item instanceof BackgroundItem) {
				BackgroundItem backgroundItem = (BackgroundItem) item;
				Bitmap background = null;
				// 记录当前的背景特效
				String fileName = backgroundItem.getImagePath();
				// The background's effect mode is taken here and is later stored as the top-level
				// "bgEffect" value rather than inside the effects array.
				bgEffect = backgroundItem.getBgEffect();
				// 从Uri读取背景图
				Uri uri = backgroundItem.getImageUri();
				// Image selection works as in the wave branch: Uri first, then a non-empty file
				// path overrides it, then the system wallpaper as the last resort.
				if (uri != null) {
					try {
						background = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
					} catch (Exception ignored) {
						background = null;
					}
				}
				// 有文件路径时直接读取该文件
				if (TextUtils.isEmpty(fileName)) {
					// 如果没有读到图片，读取系统壁纸
					if (background == null) {
						Drawable wallpaperDrawable = WallpaperManager.getInstance(context).getDrawable();
						if (wallpaperDrawable != null) {
							background = ((BitmapDrawable) wallpaperDrawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
						}
					}
				} else {
					background = BitmapFactory.decodeFile(fileName);
				}
				if (background != null) {
					FileUtils.saveBitmap(backFileName, background, Bitmap.CompressFormat.JPEG);
				}
				// A background never gets an entry in the effects array and never advances
				// saveCount. loadEffects recreates it from the back image whenever the config has
				// no wave entry.
				obj = null;
			} else if (item instanceof ParticleItem) {
				// 如果是粒子，将所有资源图保存为png放到data下
				JSONArray effectClassResourceList;
				// Built-in particles save their drawable resources; user-made ones re-encode image
				// files from their resource paths. Both are written as PNG with this effect's
				// prefix.
				if (item.isBuiltIn()) {
					effectClassResourceList = saveBitmapResources(context, ((ParticleItem) item).getResourceIds(), dataPath, "" + saveCount * 100, ".png");
				} else {
					effectClassResourceList = saveBitmapFiles(item.getResourcePaths(), dataPath, "" + saveCount * 100, ".png");
				}
				ParticleItem particleEffectClass = (ParticleItem)item;
				// 保存组合和动画的参数
				JSONArray particleInstanceResourceMoveList = null;
				JSONArray particleInstanceResourceNumList = null;
				JSONArray particleDrawOderTypeList = null;
				// A per-image count and motion list are used only when both arrays exist. Both are
				// walked by the length of num, so move must have at least as many entries as num.
				if (particleEffectClass.getResourceNums() != null && particleEffectClass.getResourceMoves() != null) {
					int[] num = particleEffectClass.getResourceNums();
					int[] move = particleEffectClass.getResourceMoves();
					particleInstanceResourceNumList = new JSONArray();
					particleInstanceResourceMoveList = new JSONArray();
					for (int i = 0; i < num.length; i++) {
						particleInstanceResourceNumList.put(num[i]);
						particleInstanceResourceMoveList.put(move[i]);
					}
					// The draw-order list is written only together with the count and motion
					// lists, never for the single-count form.
					if (particleEffectClass.getDrawOrderTypes() != null) {
						int[] oder = particleEffectClass.getDrawOrderTypes();
						particleDrawOderTypeList = new JSONArray();
						for (int i = 0; i < oder.length; i++) {
							particleDrawOderTypeList.put(oder[i]);
						}
					}
				} else {
					// Single-count form: a one-element count list and no motion list. On load, a
					// count list of length one is restored through setResourceNum and the motion
					// list is never read.
					particleInstanceResourceNumList = new JSONArray();
					particleInstanceResourceNumList.put(particleEffectClass.getResourceNum());
				}
				// 存储下与配置有关的Json数据
				JSONArray jsonArray = null;
				// The particle's extra config string must hold a JSON array. If it fails to parse,
				// the error is ignored and the entry is saved without "particleConfig".
				try {
					String config = ((ParticleItem)item).getConfig();
					if (!TextUtils.isEmpty(config)) {
						jsonArray = new JSONArray(config);
					}
				} catch (JSONException ignored) {
				}
				// When there were no images to save, the particle gets no entry at all, so it is
				// dropped from cfg.txt and saveCount does not advance.
				if (effectClassResourceList != null) {
					obj = new JSONObject().put("effectClass", "particle");
					obj.put("effectInstanceName", item.getName())
							.put("effectClassResourceList", effectClassResourceList)
							.put("particleInstanceResourceNumList", particleInstanceResourceNumList)
							.put("blendFunc", ((ParticleItem) item).getBlendFunc());
					if (particleInstanceResourceMoveList != null) {
						obj.put("particleInstanceResourceMoveList", particleInstanceResourceMoveList);
					}
					if (particleDrawOderTypeList != null) {
						obj.put("particleDrawOderTypeList", particleDrawOderTypeList);
					}
					if (jsonArray != null) {
						obj.put("particleConfig", jsonArray);
					}
				}
			} else if (item instanceof FootPrintItem) {
				// 如果是脚印，将所有资源图保存为png放到data下
				JSONArray effectClassResourceList;
				// Footprints follow the particle rule for choosing resources versus files and are
				// also skipped when no images were saved.
				if (item.isBuiltIn()) {
					effectClassResourceList = saveBitmapResources(context, ((FootPrintItem) item).getResourceIds(), dataPath, "" + saveCount * 100, ".png");
				} else {
					effectClassResourceList = saveBitmapFiles(item.getResourcePaths(), dataPath, "" + saveCount * 100, ".png");
				}
				if (effectClassResourceList != null) {
					obj = new JSONObject().put("effectClass", "foot");
					obj.put("effectInstanceName", item.getName())
							.put("effectClassResourceList", effectClassResourceList);
				}
			} else if (item instanceof NewtonCradleItem) {
				NewtonCradleItem newtonCradleItem = (NewtonCradleItem) item;
				float picSize = newtonCradleItem.getPicSize();
				int picShape = newtonCradleItem.getPicShape();
				// The Newton cradle always re-encodes files from its resource paths, even when it
				// is marked built-in. Its entry is written whether or not any images were saved.
				JSONArray effectClassResourceList = saveBitmapFiles(item.getResourcePaths(), dataPath, "" + saveCount * 100, ".png");
				obj = new JSONObject().put("effectClass", "newtonCradle");
				obj.put("effectInstanceName", item.getName())
						.put("effectClassResourceList", effectClassResourceList)
						.put("picSize", picSize)
						.put("picShape", picShape);
			} else if (item instanceof PictureParticleItem) {
				PictureParticleItem pictureParticleItem = (PictureParticleItem) item;
				float picSize = pictureParticleItem.getPicSize();
				int picShape = pictureParticleItem.getPicShape();
				int picEdge = pictureParticleItem.getPicEdge();
				int picCount = pictureParticleItem.getPicCount();
				boolean picRandom = pictureParticleItem.isPicRandom();
				// Picture particles also always save from file paths. The size, shape, count,
				// random flag and edge settings all go into the entry.
				JSONArray effectClassResourceList = saveBitmapFiles(item.getResourcePaths(), dataPath, "" + saveCount * 100, ".png");
				obj = new JSONObject().put("effectClass", "picture");
				obj.put("effectInstanceName", item.getName())
						.put("effectClassResourceList", effectClassResourceList)
						.put("picShape", picShape)
						.put("picSize", picSize)
						.put("picCount", picCount)
						.put("picRandom", picRandom)
						.put("picEdge", picEdge);
			} else if (item instanceof GifItem) {
				// Four cases: built-in animated GIF (copied from assets), built-in frame sequence
				// (drawables saved as PNG), local GIF file (copied), and local frame sequence
				// (files saved as PNG). GIFs are copied byte for byte rather than decoded.
				JSONArray effectClassResourceList = null;
				boolean isGifRes = ((GifItem)item).isGifRes();
				if (item.isBuiltIn()) {
					// gif资源
					if(isGifRes){
						effectClassResourceList = new JSONArray();
						String resPath = ((GifItem) item).getAssetPath();
						// Worked example: with saveCount 2 the copied asset becomes "200.gif" in
						// dataPath, and that bare name is what goes into the resource list.
						String effectClassResourcePath = (saveCount * 100) + ".gif";
						String savePath = MathUtils.appendTwoStrings(MathUtils.newBuilder(dataPath), File.separator, effectClassResourcePath);
						try {
							InputStream is = context.getAssets().open(resPath);
							// 保存
							try {
								FileOutputStream os = new FileOutputStream(savePath);
								// The stream is copied in 1444-byte chunks, printing the running
								// byte total after each chunk.
								byte[] data = new byte[1444];
								int length = -1;
								int count = 0;
								while((length = is.read(data))!=-1) {
									count+=length;
									System.out.println(count);
									os.write(data, 0, length);
								}
								is.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							effectClassResourceList.put(effectClassResourcePath);
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else{
						effectClassResourceList = saveBitmapResources(context, ((GifItem) item).getResourceIds(), dataPath, "" + saveCount * 100, ".png");
					}
				} else {
					// 本地gif文件
					String[] paths = item.getResourcePaths();
					if(isGifRes){
						effectClassResourceList = new JSONArray();
						String effectClassResourcePath = (saveCount * 100) + ".gif";
						String savePath = MathUtils.appendTwoStrings(MathUtils.newBuilder(dataPath), File.separator, effectClassResourcePath);
						// A local GIF is copied only when exactly one path is given. With none or
						// several, the list stays empty but non-null, so the entry is still
						// written with an empty resource list.
						if (paths != null && paths.length == 1) {
							String gifPath = paths[0];
							try {
								File temp = new File(gifPath);
								// The copy runs only when the source file exists on disk.
								if(temp.exists()){
									InputStream is = new FileInputStream(gifPath);
									// 保存
									FileOutputStream os = new FileOutputStream(savePath);
									byte[] data = new byte[1444];
									int length = -1;
									int count = 0;
									while((length = is.read(data))!=-1) {
										count+=length;
										System.out.println(count);
										os.write(data, 0, length);
									}
									is.close();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}	
							effectClassResourceList.put(effectClassResourcePath);
						}
					} else{
						effectClassResourceList = saveBitmapFiles(paths, dataPath, "" + saveCount * 100, ".png");
					}
				}
				JSONArray gifFrameTimesMs = null;
				// Frame times are kept only for frame-sequence GIFs; an animated GIF file carries
				// its own timing. getFrameTimes must be non-null in that case.
				if (!isGifRes) {
					int[] times = ((GifItem) item).getFrameTimes();
					gifFrameTimesMs = new JSONArray();
					for (int i = 0; i < times.length; i++) {
						gifFrameTimesMs.put(times[i]);
					}
				}
				if (effectClassResourceList != null) {
					obj = new JSONObject().put("effectClass", "gif");
					obj.put("effectInstanceName", item.getName())
							.put("effectClassResourceList", effectClassResourceList)
							.put("isGifRes", isGifRes);
					if (gifFrameTimesMs != null) {
						obj.put("gifFrameTimesMs", gifFrameTimesMs);
					}
				}
			} else if (item instanceof BezierClockItem) {
				// The clock effect stores nothing beyond its class and name.
				obj = new JSONObject().put("effectClass", "clock");
				obj.put("effectInstanceName", item.getName());
			} else if (item instanceof RGBLightItem) {
				// All border and notch settings are written every time. On load the five notch
				// values are read only when "enableNotch" is true.
				RGBLightItem rgbItem = (RGBLightItem)item;
				int[] color = rgbItem.getColors();
				int interval = rgbItem.getCycleTime();
				int type = rgbItem.getBorderType();
				int width = rgbItem.getBorderWidth();
				int topPadding = rgbItem.getTopRadius();
				int bottomPadding = rgbItem.getBottomRadius();
				boolean isNotchScreen = rgbItem.isNotchEnabled();
				int notchWidth = rgbItem.getNotchTopWidth();
				int notchWidthBetweenRGBLight = rgbItem.getNotchBottomWidth();
				int notchHeight = rgbItem.getNotchHeight();
				int notchRoundCornerTop = rgbItem.getNotchTopRadius();
				int notchRoundCornerBottom = rgbItem.getNotchBottomRadius();
				
				// The int color values are stored in order as a JSON array and read back into an
				// int[] of the same length by loadEffects.
				JSONArray colors = new JSONArray();
				for (int i = 0; i < color.length; i++) {
					colors.put(color[i]);
				}
				JSONObject rgbObj = new JSONObject();
				rgbObj.put("effectClass", "rgbLight");
				rgbObj.put("effectInstanceName", item.getName());
				rgbObj.put("colors", colors);
				rgbObj.put("cycleTime", interval);
				rgbObj.put("borderType", type);
				rgbObj.put("borderWidth", width);
				rgbObj.put("topRadius", topPadding);
				rgbObj.put("bottomRadius", bottomPadding);
				rgbObj.put("enableNotch", isNotchScreen);
				rgbObj.put("notchTopWidth", notchWidth);
				rgbObj.put("notchBottomWidth", notchWidthBetweenRGBLight);
				rgbObj.put("notchHeight", notchHeight);
				rgbObj.put("notchTopRadius", notchRoundCornerTop);
				rgbObj.put("notchBottomRadius", notchRoundCornerBottom);
				obj = rgbObj;
			} else if (item instanceof BreathLightItem) {
				BreathLightItem breathLightItem = (BreathLightItem)item;
				int[] color = ((BreathLightItem) item).getColors();
				int interval = breathLightItem.getCycleTime();
				int breathWidth = breathLightItem.getBreathWidth();
				// The height is a float. loadEffects reads it back with getDouble and narrows it
				// to float.
				float breathHeight = breathLightItem.getBreathHeight();
				JSONArray colors = new JSONArray();
				for (int i = 0; i < color.length; i++) {
					colors.put(color[i]);
				}
				JSONObject rgbObj = new JSONObject();
				rgbObj.put("effectClass", "breathLight");
				rgbObj.put("effectInstanceName", item.getName());
				rgbObj.put("colors", colors);
				rgbObj.put("cycleTime", interval);
				rgbObj.put("breathWidth", breathWidth);
				rgbObj.put("breathHeight", breathHeight);
				obj = rgbObj;
			} else if(item instanceof WaterDropItem) {
				WaterDropItem waterDropItem = (WaterDropItem)item;
				// Quality is written here as a number. loadEffects reads it with getString, which
				// in org.json turns the stored number into its text form.
				int quality = waterDropItem.getQuality();
				
				JSONArray effectClassResourceList;
				if (item.isBuiltIn()) {
					// The single drawable id is wrapped in a one-element array so
					// saveBitmapResources can be reused. That gives one file named from the
					// prefix, e.g. "300.png" when saveCount is 3.
					int resourceList[] = {((WaterDropItem) item).getResourceId()};
					effectClassResourceList = saveBitmapResources(context, resourceList, dataPath, "" + saveCount * 100, ".png");
				} else {
					effectClassResourceList = saveBitmapFiles(item.getResourcePaths(), dataPath, "" + saveCount * 100, ".png");
				}
				if (effectClassResourceList != null) {
					obj = new JSONObject().put("effectClass", "ball");
					obj.put("effectInstanceName", item.getName())
							.put("effectClassResourceList", effectClassResourceList)
							.put("quality", quality);
				}
			} else if (item instanceof FingerItem) {
				FingerItem fingerItem= (FingerItem)item;
				// The finger style is stored beside the images. loadEffects defaults it to 0 when
				// the key is missing.
				int fingerStyle = fingerItem.getFingerStyle();
				
				JSONArray effectClassResourceList;
				if (item.isBuiltIn()) {
					effectClassResourceList = saveBitmapResources(context, ((FingerItem) item).getResourceIds(), dataPath, "" + saveCount * 100, ".png");
				} else {
					effectClassResourceList = saveBitmapFiles(item.getResourcePaths(), dataPath, "" + saveCount * 100, ".png");
				}
				if (effectClassResourceList != null) {
					obj = new JSONObject().put("effectClass", "finger");
					obj.put("effectInstanceName", item.getName())
							.put("effectClassResourceList", effectClassResourceList)
							.put("fingerStyle", fingerStyle);
				}
			}
			// Only effects that produced an entry are kept, and only they advance saveCount. This
			// is what keeps the file-name prefixes in step with the effects array.
			if (obj != null) {
				effects.put(obj);
				saveCount ++;
			}
		}
		// 存储所有特效的配置
		JSONObject allEffectsObj = new JSONObject();
		allEffectsObj.put("effects", effects);
		allEffectsObj.put("bgEffect", bgEffect);
		// The config is written before pruning because the prune step reads cfg.txt back from disk
		// to decide which files are still referenced.
		FileUtils.writeString(cfgFileName, allEffectsObj.toString());
		// 删除没用到的资源图
		String cfgPath = MathUtils.appendTwoStrings(new StringBuilder().append(dataPath), File.separator, "cfg.txt");
		// back_hd.jpg is never written here but is still protected from deletion; loadEffects
		// prefers it over back.jpg when it exists.
		String backHdPath = MathUtils.appendTwoStrings(MathUtils.newBuilder(dataPath), File.separator, "back_hd.jpg");
		List<String> ignorePath = new ArrayList<>();
		ignorePath.add(cfgPath);
		ignorePath.add(backFileName);
		ignorePath.add(backHdPath);
		File backupfile = new File(dataPath);
		if (backupfile.exists()) {
			// 找出当前配置文件引用的所有资源
			String fileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(dataPath), File.separator, "cfg.txt");
			List<String> resourcePathList = new ArrayList<>();
			try {
				// If the written config cannot be parsed back, resourcePathList stays empty. Only
				// cfg.txt, back.jpg and back_hd.jpg then survive the deletion below.
				JSONObject object = new JSONObject(FileUtils.readString(fileName));
				JSONArray effectList = object.getJSONArray("effects");
				for (int i = 0; i < effectList.length(); i++) {
					JSONObject obj = effectList.getJSONObject(i);
					if (obj.has("effectClassResourceList")) {
						JSONArray resourceList = obj.getJSONArray("effectClassResourceList");
						for (int j = 0; j < resourceList.length(); j++) {
							// Kept paths are compared as plain strings with
							// File.getAbsolutePath(). dataPath must therefore be absolute and have
							// no trailing separator, or a referenced file will not match its own
							// kept path and will be deleted.
							resourcePathList.add(dataPath + File.separator + resourceList.getString(j));
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 保留配置引用的文件
			ignorePath.addAll(resourcePathList);
			// 遍历删除未被引用的文件
			File[] allFiles = backupfile.listFiles();
			if (allFiles != null && allFiles.length > 0) {
				for (File file :
						allFiles) {
					boolean flag = true;
					for (String path :
							ignorePath) {
						// Exact, case-sensitive string equality. The loop does not stop at the
						// first match, but a single match is enough to keep the file.
						if (TextUtils.equals(path, file.getAbsolutePath())) {
							flag = false;
						}
					}
					if (flag) {
						// Each file in dataPath that matches no kept path is deleted, and the
						// result of delete is ignored.
						file.delete();
					}
				}
			}
		}
	}

	// 将图片居中裁剪为360x540并保存为jpg
	public static void saveCroppedThumb(String fileName, Bitmap bitmap) {
		// A null bitmap writes nothing, so no thumbnail file is created.
		if (bitmap == null) {
			return;
		}
		float destWidth = 360;
		float destHeight = 540;
		int x = 0;
		int y = 0;
		// Compares the source aspect ratio with the target's 360/540 ≈ 0.667. The side that is too
		// long is trimmed evenly from both ends, and the rest is scaled to exactly 360x540.
		if (bitmap.getWidth() * 1.0f / bitmap.getHeight() >= destWidth * 1.0f / destHeight) {
			// 保留上下，裁剪左右
			float scale = bitmap.getHeight() * 1.0f / destHeight;
			int need = (int) (bitmap.getWidth() - destWidth * scale);
			x = need / 2;
		} else {
			// 保留左右，裁剪上下
			float scale = bitmap.getWidth() * 1.0f / destWidth;
			int need = (int) (bitmap.getHeight() - destHeight * scale);
			y = need / 2;
		}
		Bitmap displayBitmap = Bitmap.createBitmap((int)destWidth, (int)destHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(displayBitmap);
		// The trimmed source rect is stretched onto the full 360x540 target, so a small source is
		// scaled up rather than padded.
		canvas.drawBitmap(bitmap, new Rect(x, y, bitmap.getWidth() - x, bitmap.getHeight() - y), new Rect(0, 0, (int) destWidth, (int) destHeight), null);
		// Detaches the canvas from the new bitmap before the bitmap is encoded and saved.
		canvas.setBitmap(null);
		FileUtils.saveBitmap(fileName, displayBitmap, Bitmap.CompressFormat.JPEG);
	}

	// 添加或者更新一个动态壁纸属性
	public static String buildWallpaperJson(String wallpapers, WallpaperItem wallpaperitem) throws JSONException {
		JSONArray wallpaperArray;
		// Empty input, unparsable input and input without a "wallpapers" array all start from an
		// empty array, which means any previous content of a malformed string is dropped.
		if (TextUtils.isEmpty(wallpapers)) {
			wallpaperArray = new JSONArray();
		} else {
			try {
				wallpaperArray = new JSONObject(wallpapers).getJSONArray("wallpapers");
			} catch (JSONException e) {
				e.printStackTrace();
				wallpaperArray = new JSONArray();
			}
		}

		// 准备增加JSON对象
		String name = wallpaperitem.getName();
		String assetZipName = wallpaperitem.getUrl();
		String effectImageName = wallpaperitem.getPreview();
		int versionCode = wallpaperitem.getVersion();
		long downloadFileSize = wallpaperitem.getSize();
		int likes = wallpaperitem.getLikes();
		int downloads = wallpaperitem.getDownloads();
		int type = wallpaperitem.getType();
		String category = wallpaperitem.getCategory();
		String categoryZh = wallpaperitem.getCategoryCn();
		String hdWallpaperUrl = wallpaperitem.getHdWallpaperUrl();
		long hdWallpaperFileSize = wallpaperitem.getHdWallpaperSize();
		boolean isDiy = wallpaperitem.isDiy();
		boolean isHdWallpaper = wallpaperitem.isHdWallpaper();
		String ossThumbName = wallpaperitem.getThumbUrl();
		String[] tabEn = wallpaperitem.getTabs();
		JSONArray tabEnArray = new JSONArray();
		if (tabEn != null) {
			for (int i = 0; i < tabEn.length; i++) {
				tabEnArray.put(tabEn[i]);
			}
		}
		String[] tabZh = wallpaperitem.getTabsCn();
		JSONArray tabZhArray = new JSONArray();
		if (tabZh != null) {
			for (int i = 0; i < tabZh.length; i++) {
				tabZhArray.put(tabZh[i]);
			}
		}
		boolean containsWallpaperObj = false;
		int wallpaperObjIndex = 0;
		// modify_time is stamped with the current time on every call, so replacing an entry also
		// refreshes its time. parseWallpapers reads it back with optLong.
		JSONObject wallpaperObj = new JSONObject();
		try {
			wallpaperObj.put("name", name)
					.put("url", assetZipName)
					.put("preview", effectImageName)
					.put("version", versionCode)
					.put("tab", tabEnArray)
					.put("tab_cn", tabZhArray)
					.put("is_diy", isDiy)
					.put("thumb_url", ossThumbName)
					.put("size", downloadFileSize)
					.put("likes", likes)
					.put("downloads", downloads)
					.put("type", type)
					.put("category", category)
					.put("category_cn", categoryZh)
					.put("hd_wallpaper_size", hdWallpaperFileSize)
					.put("hd_wallpaper_url", hdWallpaperUrl)
					.put("is_hd_wallpaper", isHdWallpaper)
					.put("modify_time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 判断是否是新增
		for (int j = 0; j < wallpaperArray.length(); j++) {
			if (TextUtils.equals(wallpaperArray.getJSONObject(j).getString("name"), wallpaperitem.getName())) {
				containsWallpaperObj = true;
				wallpaperObjIndex = j;
			}
		}
		// A new name is appended at the end. An existing name is overwritten at its old index, so
		// its place in the list is kept; for example, replacing "b" in [a,b,c] still gives
		// [a,b',c].
		if (!containsWallpaperObj) {
			// 直接添加一个属性
			wallpaperArray.put(wallpaperObj);
		} else {
			// 找到对应的属性，完成替换
			wallpaperArray.put(wallpaperObjIndex, wallpaperObj);
		}
		JSONObject wallpapers1 = new JSONObject();
		wallpapers1.put("wallpapers", wallpaperArray);
		return wallpapers1.toString();
	}

	// 在已保存的壁纸列表中查找该壁纸，若存在，则更新，否则，追加一个
	public static void saveWallpaperItem(Context context,  WallpaperItem wallpaperitem) {
		try {
			// Reads the favorites string, merges the item into it and writes it back. A JSON
			// failure is only printed, and the stored value is left unchanged.
			String wallpapersJson = buildWallpaperJson(AppPrefs.getFavoriteWallpaperData(context), wallpaperitem);
			AppPrefs.setFavoriteWallpaperData(context, wallpapersJson, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 在已保存的壁纸列表中查找该壁纸，若存在，则更新，否则，追加一个
	public static void saveWallpaperItemToCache(Context context,  WallpaperItem wallpaperitem) {
		try {
			// Same add-or-replace as saveWallpaperItem, but it works on the separate "mine"
			// wallpaper string in AppPrefs.
			String wallpapersJson = buildWallpaperJson(AppPrefs.getMineWallpaperData(context), wallpaperitem);
			AppPrefs.setMineWallpaperData(context, wallpapersJson, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 根据壁纸类型加载特效列表
	public static ArrayList<LiveEffectItem> loadEffects(Context context, int effectType, String wallpaperName) {
		// getEffectDir goes through getDataDir, which creates the shared data directory as a side
		// effect even when this call only reads preferences.
		String savePath = getEffectDir(context, wallpaperName);
		ArrayList<LiveEffectItem> array = new ArrayList<>();
		// Type 2 gives a single VideoItem. Its resource paths are the stored preference value
		// split on ';', so "a;b" becomes two paths. An empty value returns an empty list.
		if (effectType == 2) {
			String value = AppPrefs.getWallpaperFileList(context, wallpaperName);
			if (!TextUtils.isEmpty(value)) {
				LiveEffectItem item = new VideoItem(wallpaperName);
				item.setResourcePaths(value.split(";"));
				array.add(item);
			}
			return array;
		} else if (effectType == 1 || effectType == 4) {
			String value = AppPrefs.getWallpaperFileList(context, wallpaperName);
			// 名为dog的壁纸使用固定的资源路径
			if (TextUtils.equals(wallpaperName, "dog")) {
				StringBuilder builder = new StringBuilder();
				builder.append(getDataDir(context)+ File.separator + "dog/wallpaper_dog_01_0.3_0.4.png").append(";")
						.append(getDataDir(context)+ File.separator + "dog/wallpaper_dog_01_0.3_0.4_mask.png").append(";")
						.append(getDataDir(context)+ File.separator + "dog/wallpaper_dog_02_0.3_0.3.png").append(";")
						.append(getDataDir(context)+ File.separator + "dog/wallpaper_dog_02_0.3_0.3_mask.png");
				value = builder.toString();
			}
			if (!TextUtils.isEmpty(value)) {
				LiveEffectItem item = new ParallaxItem(wallpaperName);
				item.setResourcePaths(value.split(";"));
				array.add(item);
			}
			return array;
		} else if (effectType == 3) {
			String cfgFileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(savePath), File.separator, "cfg.txt");
			String backFileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(savePath), File.separator, "back.jpg");
			File cfgFile = new File(cfgFileName);
			File backFile = new File(backFileName);
			// Type 3 needs both cfg.txt and back.jpg. If either is missing, the list comes back
			// empty; otherwise the item only records the two paths and does not parse them.
			if (cfgFile.exists() && backFile.exists()) {
				PicMotionItem item = new PicMotionItem(wallpaperName);
				item.backgroundPath = backFileName;
				item.configPath = cfgFileName;
				array.add(item);
			}
			return array;
		}
		// Every other type reads the cfg.txt written by saveConfig.
		String cfgFileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(savePath), File.separator, "cfg.txt");
		String backFileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(savePath), File.separator, "back_hd.jpg");
		// back_hd.jpg is preferred when present; otherwise back.jpg is used. The chosen path feeds
		// both the wave item and the background item.
		if (!MathUtils.fileExists(backFileName)) {
			backFileName = MathUtils.appendTwoStrings(MathUtils.newBuilder(savePath), File.separator, "back.jpg");
		}
		try {
			// A JSON failure anywhere below is caught at the end. Items added before the failure
			// are returned, but no background item is inserted, because that step comes after the
			// loop.
			JSONObject object = new JSONObject(FileUtils.readString(cfgFileName));
			JSONArray allEffectsList = object.getJSONArray("effects");
			// Defaults to 0 for configs that have no "bgEffect" key.
			int bgEffect = object.optInt("bgEffect", 0);
			boolean containWave = false;
			for (int i = 0; i < allEffectsList.length(); i++) {
				LiveEffectItem item = null;
				JSONObject resourceObj = allEffectsList.getJSONObject(i);
				String effectClass = resourceObj.getString("effectClass");
				String effectInstanceName = resourceObj.getString("effectInstanceName");
				if (effectClass.equals("particle")) {
					JSONArray resourcePathList = resourceObj.getJSONArray("effectClassResourceList");
					String[] resourcePaths = new String[resourcePathList.length()];
					for (int j = 0; j < resourcePathList.length(); j++) {
						// Each stored bare name is joined to this wallpaper's directory. For
						// example, "1000.png" becomes <data>/<name>/1000.png.
						resourcePaths[j] = savePath + File.separator + resourcePathList.getString(j);
					}
					JSONArray pairs = resourceObj.getJSONArray("particleInstanceResourceNumList");
					int[] pairList = new int[pairs.length()];
					for (int j = 0; j < pairs.length(); j++) {
						pairList[j] = pairs.getInt(j);
					}
					JSONArray configArray = resourceObj.optJSONArray("particleConfig");
					String config = "";
					if (configArray != null) {
						config = configArray.toString();
					}
					int blendFunc = resourceObj.optInt("blendFunc", 0);
					item = new ParticleItem(effectInstanceName);
					((ParticleItem) item).setBlendFunc(blendFunc);
					// A one-element count list means the single-count form. Any other length
					// requires "particleInstanceResourceMoveList", and getJSONArray throws if it
					// is missing.
					if (pairs.length() == 1) {
						((ParticleItem) item).setResourceNum(pairList[0]);
					} else {
						JSONArray pairMoveList = resourceObj.getJSONArray("particleInstanceResourceMoveList");
						int[] pairMovList = new int[pairMoveList.length()];
						for (int j = 0; j < pairMoveList.length(); j++) {
							pairMovList[j] = pairMoveList.getInt(j);
						}
						JSONArray oderTypeList = resourceObj.optJSONArray("particleDrawOderTypeList");
						int[] oderList = null;
						// An absent or empty draw-order list becomes null rather than an empty
						// array.
						if (oderTypeList != null && oderTypeList.length() > 0) {
							oderList = new int[oderTypeList.length()];
							for (int j = 0; j < oderTypeList.length(); j++) {
								oderList[j] = oderTypeList.getInt(j);
							}
						}
						((ParticleItem) item).setResourceNums(pairList);
						((ParticleItem) item).setResourceMoves(pairMovList);
						((ParticleItem) item).setDrawOrderTypes(oderList);
					}
					((ParticleItem) item).setConfig(config);
					item.setResourcePaths(resourcePaths);
				}  else if (effectClass.equals("wave")) {
					// The wave takes the chosen back image path. Marking containWave stops a
					// BackgroundItem from being added after the loop.
					item = new WaveItem(effectInstanceName, backFileName);
					containWave = true;
				} else if (effectClass.equals("rgbLight")) {
					JSONArray colorArray = resourceObj.getJSONArray("colors");
					int[] colors = new int[colorArray.length()];
					for (int j = 0; j < colorArray.length(); j++) {
						colors[j] = colorArray.getInt(j);
					}
					item = new RGBLightItem(effectInstanceName);
					int interval = resourceObj.getInt("cycleTime");
					int type = resourceObj.getInt("borderType");
					int width = resourceObj.getInt("borderWidth");
					int topPadding = resourceObj.getInt("topRadius");
					int bottomPadding = resourceObj.getInt("bottomRadius");
					boolean isNotchScreen = resourceObj.getBoolean("enableNotch");
					
					((RGBLightItem) item).setColors(colors);
					((RGBLightItem) item).setBorderWidth(width);
					((RGBLightItem) item).setCycleTime(interval);
					((RGBLightItem) item).setBorderType(type);
					((RGBLightItem) item).setTopRadius(topPadding);
					((RGBLightItem) item).setBottomRadius(bottomPadding);
					((RGBLightItem) item).setNotchEnabled(isNotchScreen);
					// The notch keys are read only when the notch is enabled. If they are missing
					// while it is enabled, getInt throws and loading stops.
					if(isNotchScreen){
						int notchWidth = resourceObj.getInt("notchTopWidth");
						int notchWidthBetweenRGBLight = resourceObj.getInt("notchBottomWidth");
						int notchRoundCornerTop = resourceObj.getInt("notchTopRadius");
						int notchRoundCornerBottom = resourceObj.getInt("notchBottomRadius");
						int notchHeight = resourceObj.getInt("notchHeight");
						((RGBLightItem) item).setNotchTopWidth(notchWidth);
						((RGBLightItem) item).setNotchBottomWidth(notchWidthBetweenRGBLight);
						((RGBLightItem) item).setNotchTopRadius(notchRoundCornerTop);
						((RGBLightItem) item).setNotchBottomRadius(notchRoundCornerBottom);
						((RGBLightItem) item).setNotchHeight(notchHeight);
					}
				}   else if (effectClass.equals("breathLight")) {
					JSONArray colorArray = resourceObj.getJSONArray("colors");
					int[] colors = new int[colorArray.length()];
					for (int j = 0; j < colorArray.length(); j++) {
						colors[j] = colorArray.getInt(j);
					}
					int interval = resourceObj.getInt("cycleTime");
					int breathWidth = resourceObj.getInt("breathWidth");
					float breathHeight = (float)resourceObj.getDouble("breathHeight");
					
					item = new BreathLightItem(effectInstanceName);
					((BreathLightItem) item).setColors(colors);
					((BreathLightItem) item).setCycleTime(interval);
					((BreathLightItem) item).setBreathWidth(breathWidth);
					((BreathLightItem) item).setBreathHeight(breathHeight);
				} else if(effectClass.equals("ball")) {
					// Quality is read as a string here, even though saveConfig writes the number
					// it gets from getQuality.
					String quality = resourceObj.getString("quality");
					JSONArray resourcePathList = resourceObj.getJSONArray("effectClassResourceList");
					String[] resourcePaths = new String[resourcePathList.length()];
					for (int j = 0; j < resourcePathList.length(); j++) {
						resourcePaths[j] = savePath + File.separator + resourcePathList.getString(j);
					}
					item = new WaterDropItem(effectInstanceName);
					((WaterDropItem)item).setQuality(quality);
					item.setResourcePaths(resourcePaths);
				} else if(effectClass.equals("finger")) {
					int fingerStyle = resourceObj.optInt("fingerStyle", 0);
					JSONArray resourcePathList = resourceObj.getJSONArray("effectClassResourceList");
					String[] resourcePaths = new String[resourcePathList.length()];
					for (int j = 0; j < resourcePathList.length(); j++) {
						resourcePaths[j] = savePath + File.separator + resourcePathList.getString(j);
					}
					item = new FingerItem(effectInstanceName);
					((FingerItem)item).setFingerStyle(fingerStyle);
					item.setResourcePaths(resourcePaths);
				} else if (effectClass.equals("clock")) {
					item = new BezierClockItem(effectInstanceName);
				} else if (effectClass.equals("foot")) {
					JSONArray resourcePathList = resourceObj.getJSONArray("effectClassResourceList");
					String[] resourcePaths = new String[resourcePathList.length()];
					for (int j = 0; j < resourcePathList.length(); j++) {
						resourcePaths[j] = savePath + File.separator + resourcePathList.getString(j);
					}
					item = new FootPrintItem(effectInstanceName);
					item.setResourcePaths(resourcePaths);
				} else if (effectClass.equals("newtonCradle")) {
					// picSize falls back to 1.0 when absent, but picShape is required and throws
					// if it is missing.
					float picSize = (float) resourceObj.optDouble("picSize", 1.0f);
					int picShape = resourceObj.getInt("picShape");
					JSONArray resourcePathList = resourceObj.getJSONArray("effectClassResourceList");
					String[] resourcePaths = new String[resourcePathList.length()];
					for (int j = 0; j < resourcePathList.length(); j++) {
						resourcePaths[j] = savePath + File.separator + resourcePathList.getString(j);
					}
					item = new NewtonCradleItem(effectInstanceName);
					item.setResourcePaths(resourcePaths);
					((NewtonCradleItem) item).setPicSize(picSize);
					((NewtonCradleItem) item).setPicShape(picShape);
				} else if (effectClass.equals("gif")) {
					JSONArray resourcePathList = resourceObj.getJSONArray("effectClassResourceList");
					String[] resourcePaths = new String[resourcePathList.length()];
					for (int j = 0; j < resourcePathList.length(); j++) {
						resourcePaths[j] = savePath + File.separator + resourcePathList.getString(j);
					}
					// "isGifRes" is required. Frame times are read only for frame sequences, and
					// every loaded GIF gets play mode 1 and position 0, whatever it had when it
					// was saved.
					boolean isGifRes = resourceObj.getBoolean("isGifRes");
					item = new GifItem(effectInstanceName);
					((GifItem)item).setGifRes(isGifRes);
					if (!isGifRes) {
						JSONArray gifFrameTimesMsList = resourceObj.getJSONArray("gifFrameTimesMs");
						int[] gifFrameTimesMs = new int[gifFrameTimesMsList.length()];
						for (int j = 0; j < gifFrameTimesMsList.length(); j++) {
							gifFrameTimesMs[j] = gifFrameTimesMsList.getInt(j);
						}
						((GifItem)item).setFrameTimes(gifFrameTimesMs);
					}
					((GifItem)item).setPlayMode(1);
					((GifItem)item).setPosition(0);
					item.setResourcePaths(resourcePaths);
				} else if (effectClass.equals("picture")) {
					// Size and count have defaults. The random flag, shape and edge are applied
					// only when their keys exist, otherwise the item keeps its own values.
					float picSize = (float) resourceObj.optDouble("picSize", 1.0f);
					int picCount = resourceObj.optInt("picCount", 1);
					JSONArray resourcePathList = resourceObj.getJSONArray("effectClassResourceList");
					String[] resourcePaths = new String[resourcePathList.length()];
					for (int j = 0; j < resourcePathList.length(); j++) {
						resourcePaths[j] = savePath + File.separator + resourcePathList.getString(j);
					}
					item = new PictureParticleItem(effectInstanceName);
					item.setResourcePaths(resourcePaths);
					((PictureParticleItem) item).setPicCount(picCount);
					((PictureParticleItem) item).setPicSize(picSize);
					if (resourceObj.has("picRandom")) {
						((PictureParticleItem) item).setPicRandom(resourceObj.getBoolean("picRandom"));
					}
					if (resourceObj.has("picShape")) {
						((PictureParticleItem) item).setPicShape(resourceObj.getInt("picShape"));
					}
					if (resourceObj.has("picEdge")) {
						((PictureParticleItem) item).setPicEdge(resourceObj.getInt("picEdge"));
					}
				}
				// Entries with an unrecognised effectClass produce no item and are skipped without
				// error.
				if (item != null) {
					array.add(item);
				}
			}
			// hasParticleEffects is checked on the list before the background is added, and the
			// result is handed to the BackgroundItem.
			boolean containParticle = hasParticleEffects(array);
			if (!containWave) {
				BackgroundItem item = new BackgroundItem(backFileName, containParticle);
				item.setBgEffect(bgEffect);
				// Without a wave, a BackgroundItem built from the chosen back image is always
				// placed first, even when the effects array was empty.
				array.add(0, item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	public static String createDiyName() {
		// Names are built to the second from the current time in the default time zone, so two
		// calls within one second give the same name. The year is printed in full because only a
		// pattern of exactly two 'y' letters shortens it.
		return MathUtils.concatStrings("diy_wallpaper_",  new SimpleDateFormat("yyy_MM_dd_HH_mm_ss").format(new Date(System.currentTimeMillis())));
	}

	// 天气特效
	private static ArrayList<LiveEffectItem> weatherEffects;

	/**
	 * Builds the list on first call and returns the cached list afterwards. As in every catalog
	 * getter here, a "none" placeholder item comes first.
	 */
	public static ArrayList<LiveEffectItem> getWeatherEffects() {
		if (weatherEffects != null)
			return weatherEffects;
		weatherEffects = new ArrayList<>();
		weatherEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		int[] rainList = {R.drawable.particle_rain};
		// Each ParticleItem gets its icon, label, drawable ids, an instance name and a trailing
		// number, all passed through unchanged. saveConfig later saves these drawable ids as PNGs
		// because the items are built-in.
		weatherEffects.add(new ParticleItem(R.drawable.ic_rain, R.string.live_effect_rain,rainList,"rain",20));
		int[]shower = {R.drawable.particle_shower};
		weatherEffects.add(new ParticleItem(R.drawable.ic_shower, R.string.live_effect_shower,shower ,"shower", 30));
		int[] snowList1 = {R.drawable.particle_snow1, R.drawable.particle_snow3, R.drawable.particle_snow4, R.drawable.particle_snow5};
		weatherEffects.add(new ParticleItem(R.drawable.ic_snow1, R.string.live_effect_snow,snowList1 ,"snow", 30));
		int[] snowList2 = {R.drawable.particle_snow2_1, R.drawable.particle_snow2_2, R.drawable.particle_snow2_3, R.drawable.particle_snow2_4, R.drawable.particle_snow2_5, R.drawable.particle_snow2_6};
		weatherEffects.add(new ParticleItem(R.drawable.ic_snow_flake, R.string.live_effect_snow2,snowList2,"snow_flake",20));
		int[] starList = {R.drawable.particle_star};
		weatherEffects.add(new ParticleItem(R.drawable.ic_star, R.string.live_effect_star,starList,"star", 30 ));
		return weatherEffects;
	}

	private static ArrayList<LiveEffectItem> ambientEffects;

	// 氛围
	public static ArrayList<LiveEffectItem> getAmbientEffects() {
		// Lazily built like the weather list. It mixes particle items with the single wave item
		// that saveConfig and loadEffects handle through their own branch.
		if (ambientEffects != null)
			return ambientEffects;
		ambientEffects = new ArrayList<>();
		ambientEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		int[] fireflyLists = {R.drawable.particle_firefly1,R.drawable.particle_firefly2};
		ambientEffects.add(new ParticleItem(R.drawable.ic_firefly, R.string.live_effect_firefly,fireflyLists,"firefly",24));
		LiveEffectItem waveItem = new WaveItem(R.drawable.ic_wave, R.string.live_effect_wave,"wave");
		ambientEffects.add(waveItem);
		// The same drawable appears twice in this list, so saveConfig would write it as two
		// separate files, for example "00.png" and "01.png".
		int[] bubblesList ={R.drawable.particle_bubble, R.drawable.particle_bubble,R.drawable.particle_bubble2, R.drawable.particle_bubble3, R.drawable.particle_bubble4, R.drawable.particle_bubble5};
		ambientEffects.add(new ParticleItem(R.drawable.ic_blow_bubble, R.string.live_effect_blow_bubbles, bubblesList,"blow_bubbles",10));
		int[] musicList = {R.drawable.particle_music,R.drawable.particle_music2,R.drawable.particle_music3,R.drawable.particle_music4,R.drawable.particle_music5};
		ambientEffects.add(new ParticleItem(R.drawable.ic_music, R.string.live_effect_music,  musicList,"music",15));
		int[] rockMusicList = {R.drawable.particle_rock_music1,R.drawable.particle_rock_music2,R.drawable.particle_rock_music3,
				R.drawable.particle_rock_music4,R.drawable.particle_rock_music5,R.drawable.particle_rock_music6,R.drawable.particle_rock_music7,
				R.drawable.particle_rock_music8,R.drawable.particle_rock_music9,R.drawable.particle_rock_music10,R.drawable.particle_rock_music11};
		ambientEffects.add(new ParticleItem(R.drawable.ic_rock_music, R.string.live_effect_rock_music, rockMusicList,"rock_music",15));

		int[] shining_1 = {R.drawable.partic_shining1_0,R.drawable.partic_shining1_1,R.drawable.partic_shining1_2,
				R.drawable.partic_shining1_3,R.drawable.partic_shining1_4,R.drawable.partic_shining1_5,R.drawable.partic_shining1_6,
				R.drawable.partic_shining1_7};
		ambientEffects.add(new ParticleItem(R.drawable.ic_shining1, R.string.live_effect_shinning1,shining_1,"shining1",30));
		int[] shining_2 = {R.drawable.partic_shining2};
		ambientEffects.add(new ParticleItem(R.drawable.ic_shining2, R.string.live_effect_shinning2,shining_2,"shining2",12));
		int[] shining_3 = {R.drawable.partic_shining3};
		ambientEffects.add(new ParticleItem(R.drawable.ic_shining3, R.string.live_effect_shinning3,shining_3,"shining3",24));
		int[] shining_4 = {R.drawable.partic_shining4};
		ambientEffects.add(new ParticleItem(R.drawable.ic_shining4, R.string.live_effect_shinning4,shining_4,"shining4",34));
		int[] shining_5 = {R.drawable.partic_shining5};
		ambientEffects.add(new ParticleItem(R.drawable.ic_shining5, R.string.live_effect_shinning5,shining_5,"shining5",24));
		return ambientEffects;
	}

	private static ArrayList<LiveEffectItem> pictureEffects;

	// 照片特效
	public static ArrayList<LiveEffectItem> getPictureEffects() {
		// Picture items are given no resources here; saveConfig saves their images from resource
		// paths set elsewhere.
		if (pictureEffects != null)
			return pictureEffects;
		pictureEffects = new ArrayList<>();
		pictureEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		pictureEffects.add(new PictureParticleItem(R.drawable.ic_picture1, R.string.live_effect_picture, "picture_paper", 3));
		pictureEffects.add(new PictureParticleItem(R.drawable.ic_picture2, R.string.live_effect_picture2, "picture_disc", 1));
		pictureEffects.add(new PictureParticleItem(R.drawable.ic_picture3, R.string.live_effect_picture3, "picture_bubbles", 3));
		return pictureEffects;
	}

	// 解析壁纸列表JSON
	public static ArrayList<WallpaperItem> parseWallpapers(String cardsJson) throws JSONException {
		ArrayList<WallpaperItem> wallpaperList =  new ArrayList<>();
		// Throws when the input is not a JSON object or has no "wallpapers" array. Inside each
		// element, opt getters replace missing fields with "", 0 or false.
		JSONObject allWallpapersObj = new JSONObject(cardsJson);
		JSONArray cardsArray = allWallpapersObj.getJSONArray("wallpapers");
		for (int i = 0; i < cardsArray.length(); i++) {
			JSONObject obj = cardsArray.getJSONObject(i);
			String wallpaperName = obj.optString("name");
			String url = obj.optString("url");
			String previewUrl = obj.optString("preview");
			int versionCode = obj.optInt("version");
			boolean isDiy = obj.optBoolean("is_diy");
			String previewZipName = obj.optString("thumb_url");
			long fileSize = obj.optLong("size");
			int likes = obj.optInt("likes");
			int downloads = obj.optInt("downloads");
			int type = obj.optInt("type", 0);
			String category = obj.optString("category", "");
			String categoryZh = obj.optString("category_cn", "");
			String hdWallpaperUrl = obj.optString("hd_wallpaper_url", "");
			long hdWallpaperFileSize = obj.optLong("hd_wallpaper_size", 0);
			boolean isHdWallpaper = obj.optBoolean("is_hd_wallpaper");
			long modifyTime = obj.optLong("modify_time");

			String[] tabEn = null;
			JSONArray tabArray = obj.optJSONArray("tab");
			// An absent or empty tab array gives null tabs rather than an empty array.
			if (tabArray != null && tabArray.length() > 0) {
				tabEn = new String[tabArray.length()];
				for (int j = 0; j < tabArray.length(); j++) {
					tabEn[j] = tabArray.getString(j);
				}
			}
			String[] tabZh = null;
			JSONArray tabZhArray = obj.optJSONArray("tab_cn");
			if (tabZhArray != null && tabZhArray.length() > 0) {
				tabZh = new String[tabZhArray.length()];
				for (int j = 0; j < tabZhArray.length(); j++) {
					tabZh[j] = tabZhArray.getString(j);
				}
			}
			WallpaperItem item =  new WallpaperItem(wallpaperName);
			item.setPreview(previewUrl);
			item.setUrl(url);
			item.setVersion(versionCode);
			item.setTabs(tabEn);
			item.setTabsCn(tabZh);
			item.setDiy(isDiy);
			item.setThumbUrl(previewZipName);
			item.setDownloads(downloads);
			item.setSize(fileSize);
			item.setLikes(likes);
			item.setType(type);
			item.setCategory(category);
			item.setCategoryCn(categoryZh);
			item.setHdWallpaperUrl(hdWallpaperUrl);
			item.setHdWallpaperSize(hdWallpaperFileSize);
			item.setHdWallpaper(isHdWallpaper);
			item.setModifyTime(modifyTime);
			wallpaperList.add(item);
		}

		// 追加固定的dog壁纸项
		WallpaperItem item =  new WallpaperItem("dog");
		item.setUrl("http://203.0.113.10/live_wallpaper_app/wallpaper/3D Parallax/4_Neon goddess.zip");
		item.setPreview("");
		item.setVersion(-2);
		item.setSize(2242850);
		item.setDownloads(223);
		item.setLikes(33);
		String[] tabEn = new String[1];
		tabEn[0] = "3D Parallax";
		item.setTabs(tabEn);
		String[] tabZh = new String[1];
		tabZh[0] = "3D 视差壁纸";
		item.setTabsCn(tabZh);
		item.setType(4);
		item.setCategory("3D Parallax");
		item.setCategoryCn("3D视差");
		item.setThumbUrl("test");
		item.setHdWallpaperUrl("");
		item.setHdWallpaperSize(0);
		item.setChecked(false);
		wallpaperList.add(item);

		return wallpaperList;
	}

	/**
	 * Gives <data dir>/<wallpaperName>. Only the shared data dir is created here; saveConfig
	 * creates the per-wallpaper folder when it saves.
	 */
	public static String getEffectDir(Context context, String wallpaperName) {
		return MathUtils.appendTwoStrings(new StringBuilder().append(getDataDir(context)), File.separator, wallpaperName);

	}

	public static String getThumbPath(Context context, String wallpaperName) {
		StringBuilder builder = new StringBuilder();
		// getExternalFilesDir can return null. In that case the path is built by hand as <external
		// storage>/Android/data/<package>/files.
		File externalFilesDir = context.getExternalFilesDir(null);
		String thumbDir = MathUtils.appendTwoStrings(MathUtils.newBuilder(externalFilesDir != null ? externalFilesDir.getAbsolutePath()
				: MathUtils.appendTwoStrings(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("Android").append(File.separator).append("data").append(File.separator).append(context.getPackageName()), File.separator, "files")), File.separator, ".thumb");
		File thumbFile = new File(thumbDir);
		if (!thumbFile.exists()) {
			thumbFile.mkdirs();
		}
		// Returns <files root>/.thumb/<wallpaperName>.jpg after making sure the .thumb folder
		// exists; the file itself is not created.
		return MathUtils.appendThreeStrings(builder.append(thumbDir), File.separator, wallpaperName, ".jpg");
	}


	public static String getDataDir(Context context) {
		File externalFilesDir = context.getExternalFilesDir(null);
		// Uses the same root choice as getThumbPath, with a ".data" subfolder that is created if
		// missing.
		String backupDir = MathUtils.appendTwoStrings(MathUtils.newBuilder(externalFilesDir != null ? externalFilesDir.getAbsolutePath()
				: MathUtils.appendTwoStrings(new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(File.separator).append("Android").append(File.separator).append("data").append(File.separator).append(context.getPackageName()), File.separator, "files")), File.separator, ".data");
		File backupfile = new File(backupDir);
		if (!backupfile.exists()) {
			backupfile.mkdirs();
		}
		return backupDir;
	}

	private static ArrayList<LiveEffectItem> leafEffects;

	/**
	 * Lazily built leaf catalog. Some entries use the constructor that takes two extra int arrays,
	 * which are passed through exactly as given.
	 */
	public static ArrayList<LiveEffectItem> getLeafEffects() {
		if (leafEffects != null)
			return leafEffects;
		leafEffects = new ArrayList<>();
		leafEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		int[] sakuraList2 = {R.drawable.particle_dandelion2};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves1, R.string.live_effect_dandelion2,sakuraList2,"dandelion2",2));
		int[] mapleList = {R.drawable.particle_red_leaves1, R.drawable.particle_red_leaves2};
		int[] mapleOrderList = {1, 1, 0};
		int[] mapleQuantityList = {1, 1, 1};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves, R.string.live_effect_leaves0, mapleList, "red_leaves", mapleQuantityList, mapleOrderList));
		int[] sakuraList = {R.drawable.particle_dandelion1, R.drawable.particle_dandelion2};
		int[] sakuraOrderList = {1, 0};
		int[] sakuraQuantityList = {4, 1};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves1, R.string.live_effect_leaves1, sakuraList, "dandelion", sakuraQuantityList, sakuraOrderList));
		int[] appleList = {R.drawable.particle_leaves2_1, R.drawable.particle_leaves2_2, R.drawable.particle_leaves2_3};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves2, R.string.live_effect_leaves2, appleList, "maple", 20));
		int[] pearList = {R.drawable.particle_leaves3_1, R.drawable.particle_leaves3_2, R.drawable.particle_leaves3_3};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves3, R.string.live_effect_leaves3, pearList, "ginkgo", 20));
		int[] cherry = {R.drawable.particle_leaves4_1, R.drawable.particle_leaves4_2};
		int[] cherryOrder = {1, 1, 1, 1};
		int[] cherryQuantity = {0, 1, 0, 1};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves4, R.string.live_effect_leaves4,  cherry, "lotus", cherryOrder, cherryQuantity));
		int[] orangeFlowers = {R.drawable.particle_leaves5_1};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves5, R.string.live_effect_leaves5,orangeFlowers,"clover", 1));
		int[] appleList1 = {R.drawable.particle_willow1, R.drawable.particle_willow2, R.drawable.particle_willow3, R.drawable.particle_willow4, R.drawable.particle_willow5};
		int[] sakuraOrderList1 = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
		int[] sakuraQuantityList1 = {1, 3, 2, 1, 4, 2, 0, 1, 1, 0};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves7, R.string.live_effect_leaves7, appleList1, "willow", sakuraOrderList1, sakuraQuantityList1));
		int[] fanPalm = {R.drawable.particle_leaves8_1, R.drawable.particle_leaves8_2};
		int[] fanPalmOrder = {1, 1, 1, 1};
		int[] fanPalmQuantityList = {0, 0, 0, 0};
		leafEffects.add(new ParticleItem(R.drawable.ic_leaves8, R.string.live_effect_leaves8, fanPalm, "fan_palm", fanPalmOrder, fanPalmQuantityList));
		return leafEffects;
	}

	private static ArrayList<LiveEffectItem> flowerEffects;

	/**
	 * Lazily built flower catalog with the same placeholder-first order. The sunflower and turpeth
	 * entries use the two-array constructor.
	 */
	public static ArrayList<LiveEffectItem> getFlowerEffects() {
		if (flowerEffects != null)
			return flowerEffects;
		flowerEffects = new ArrayList<>();
		flowerEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		int[] peachList1 = {R.drawable.particle_peach2_1, R.drawable.particle_peach2_2, R.drawable.particle_peach2_3, R.drawable.particle_peach2_4, R.drawable.particle_peach2_5, R.drawable.particle_peach2_6};
		flowerEffects.add(new ParticleItem(R.drawable.ic_peach1, R.string.live_effect_peach1,peachList1,"peach_blossom1",10));
		int[] peachList2 ={ R.drawable.particle_peach1_1, R.drawable.particle_peach1_2, R.drawable.particle_peach1_3, R.drawable.particle_peach1_4};
		flowerEffects.add(new ParticleItem(R.drawable.ic_peach2, R.string.live_effect_peach2,peachList2,"peach_blossom2",6));
		int[] rose2List = {R.drawable.particle_rose2_1, R.drawable.particle_rose2_2, R.drawable.particle_rose2_3, R.drawable.particle_rose2_4, R.drawable.particle_rose2_5};
		flowerEffects.add(new ParticleItem(R.drawable.ic_rose2, R.string.live_effect_rose2, rose2List, "rose2", 10));
		int[] lotusList = {R.drawable.particle_lotus_1, R.drawable.particle_lotus_2, R.drawable.particle_lotus_3, R.drawable.particle_lotus_4, R.drawable.particle_lotus_5, R.drawable.particle_lotus_6};
		flowerEffects.add(new ParticleItem(R.drawable.ic_lotus_lamp, R.string.live_effect_lotus_lamp, lotusList, "lotus_lamp", 6));
		int[] rose = {R.drawable.partic_rose1, R.drawable.partic_rose2, R.drawable.partic_rose3};
		flowerEffects.add(new ParticleItem(R.drawable.ic_flower, R.string.live_effect_rose,  rose, "rose", 20));
		int[] flower1 = {R.drawable.particle_flower1_2, R.drawable.particle_flower1_3};
		flowerEffects.add(new ParticleItem(R.drawable.ic_flower1, R.string.live_effect_flower1, flower1,"petal" ,  20));
		int[] flower2 = {R.drawable.particle_flower2_1, R.drawable.particle_flower2_2, R.drawable.particle_flower2_3};
		flowerEffects.add(new ParticleItem(R.drawable.ic_flower2, R.string.live_effect_flower2, flower2, "cosmos",20));
		int[] flower3 = {R.drawable.particle_sunflower};
		int[] flower3Order = {8, 1};
		int[] flower3OrderList = {0, 0};
		flowerEffects.add(new ParticleItem(R.drawable.ic_flower3, R.string.live_effect_flower3,  flower3,   "sunflower",  flower3Order,  flower3OrderList));
		int[] flower4 = {R.drawable.particle_flower4_1, R.drawable.particle_flower4_2, R.drawable.particle_flower4_3};
		int[] flower4Order = {1, 1, 1, 1, 1, 1, 1};
		int[] flower4OderList = {0, 1, 2, 2, 2, 2, 2};
		flowerEffects.add(new ParticleItem(R.drawable.ic_flower4, R.string.live_effect_flower4,  flower4, "turpeth",  flower4Order, flower4OderList));
		int[] flower5 = {R.drawable.particle_flower5_1, R.drawable.particle_flower5_2, R.drawable.particle_flower5_3, R.drawable.particle_flower5_4, R.drawable.particle_flower5_5};
		flowerEffects.add(new ParticleItem(R.drawable.ic_flower5, R.string.live_effect_flower5,flower5,"sakura",15));
		return flowerEffects;
	}

	private static ArrayList<LiveEffectItem> lightEffects;

	/**
	 * The marquee's color list starts and ends with the same value. The ints are passed to
	 * RGBLightItem unchanged and saveConfig stores them as given.
	 */
	public static ArrayList<LiveEffectItem> getLightEffects() {
		if (lightEffects != null)
			return lightEffects;
		lightEffects = new ArrayList<>();
		lightEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		int[] lamp1 = {0xfffd0000, 0xffffff01, 0xff01ff01, 0xff01ffff, 0xff0101fe,
				0xffff01fe, 0xfffd0000};
		lightEffects.add(new RGBLightItem(R.drawable.ic_marquee1, R.string.live_effect_marquee,"marquee",  lamp1, 2500,0,10));
		int[] lamp2 = {0xFFFF6565, 0xffffff01, 0xff01ff01, 0xff01ffff,  0xff655FFE,0xffff01fe};
		lightEffects.add(new BreathLightItem(R.drawable.ic_lamp1, R.string.live_effect_neon_light, "neon_light", lamp2));
		return lightEffects;
	}

	private static ArrayList<LiveEffectItem> lampEffects;

	/**
	 * getAllEffects does not include this list, so findEffect cannot return its lamp items.
	 */
	public static ArrayList<LiveEffectItem> getLampEffects() {
		if (lampEffects != null)
			return lampEffects;
		lampEffects = new ArrayList<>();
		lampEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		int[] colorList1 = {0xFFFF6565,0xffffff01, 0xff01ff01, 0xff01ffff,  0xff655FFE,0xffff01fe};
		lampEffects.add(new BreathLightItem(R.drawable.ic_lamp1, R.string.live_effect_lamp1,"lamb1",  colorList1));
		int[] colorList2 = {0xff7D79F4};
		lampEffects.add(new BreathLightItem(R.drawable.ic_lamp2, R.string.live_effect_lamp2, "lamb2", colorList2));
		int[] colorList3 = {0xFFFF6565};
		lampEffects.add(new BreathLightItem(R.drawable.ic_lamp3, R.string.live_effect_lamp3,"lamb3", colorList3));
		int[] colorList4 = {0xFFE0E9E0};
		lampEffects.add(new BreathLightItem(R.drawable.ic_lamp4, R.string.live_effect_lamp4, "lamb4", colorList4));
		return lampEffects;
	}

	private static ArrayList<LiveEffectItem> pendulumEffects;

	public static ArrayList<LiveEffectItem> getPendulumEffects() {
		if (pendulumEffects != null)
			return pendulumEffects;
		pendulumEffects = new ArrayList<>();
		pendulumEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		LiveEffectItem newtonCradleItem = new NewtonCradleItem(R.drawable.ic_pendulums, R.string.live_effect_pendulums, "pendulums");
		// Only this pendulum item gets an explicit frame rate of 60 through setFrameRate.
		newtonCradleItem.setFrameRate(60);
		pendulumEffects.add(newtonCradleItem);
		return pendulumEffects;
	}

	private static ArrayList<LiveEffectItem> animalEffects;

	public static ArrayList<LiveEffectItem> getAnimalEffects() {
		if (animalEffects != null)
			return animalEffects;
		animalEffects = new ArrayList<>();
		animalEffects.add(new LiveEffectItem(R.drawable.ic_none, R.string.live_effect_none, "none"));
		// Each WaterDropItem gets one drawable id and a quality string. saveConfig wraps that
		// single id in an array when it saves the image.
		animalEffects.add(new WaterDropItem(R.drawable.ic_bird,R.string.live_effect_naughty_bird, "bird", R.drawable.blooba_bird, "low"));
		animalEffects.add(new GifItem(R.drawable.ic_kitten, R.string.live_effect_kitten, "gif_kitten", "kitten.gif", 1, true, 0));
		animalEffects.add(new WaterDropItem(R.drawable.ic_waterdrop,R.string.live_effect_waterdrop, "waterdrop", R.drawable.blooba_bubble, "high"));
		animalEffects.add(new WaterDropItem(R.drawable.ic_laugh, R.string.live_effect_laugh, "laugh", R.drawable.blooba_laugh, "low"));
		animalEffects.add(new WaterDropItem(R.drawable.ic_pathetic, R.string.live_effect_pathetic,"blooba_pathetic", R.drawable.blooba_pathetic, "low"));
		animalEffects.add(new WaterDropItem(R.drawable.ic_color, R.string.live_effect_color, "blooba_color", R.drawable.blooba_color, "low"));
		animalEffects.add(new WaterDropItem(R.drawable.ic_cool, R.string.live_effect_cool, "blooba_cool", R.drawable.blooba_cool, "low"));
		animalEffects.add(new BezierClockItem(R.drawable.ic_digital_clock, R.string.live_effect_clock,  "clock"));
		int[] footList = {R.drawable.foot_left, R.drawable.foot_right};
		animalEffects.add(new FootPrintItem(R.drawable.ic_foot, R.string.live_effect_foot,  "footprint", footList));
		int[] footList1 = {R.drawable.foot_cat};
		animalEffects.add(new FootPrintItem(R.drawable.ic_foot_cat, R.string.live_effect_foot_cat,  "footprint_cat", footList1));
		int[] sprayList = {R.drawable.water1, R.drawable.water2, R.drawable.water3, R.drawable.water4, R.drawable.water5, R.drawable.water6, R.drawable.water7,
				R.drawable.water8, R.drawable.water9, R.drawable.water10, R.drawable.water11, R.drawable.water12};
		// One duration per frame, twelve in all, matching the twelve drawables. saveConfig writes
		// them as "gifFrameTimesMs" for this frame-sequence item.
		int[] sprayPeriodList = {66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66, 66};
		animalEffects.add(new GifItem(R.drawable.ic_spray, R.string.live_effect_spray,"gif_water", sprayList, sprayPeriodList,2, true, 6));
		return animalEffects;
	}

	/**
	 * Linear scan by name using TextUtils.equals, which treats two null names as equal. An empty
	 * list returns false.
	 */
	public static boolean containsEffect(ArrayList<LiveEffectItem> effectList,  String instanceName) {
		for (LiveEffectItem item : effectList) {
			if (TextUtils.equals(item.getName(), instanceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True as soon as any item is a particle, picture particle, wave, parallax or pic-motion item.
	 * An empty list gives false.
	 */
	public static boolean hasParticleEffects(ArrayList<LiveEffectItem> effects) {
		for (LiveEffectItem item : effects) {
			if (item instanceof ParticleItem)
				return true;
			if (item instanceof PictureParticleItem)
				return true;
			if (item instanceof WaveItem)
				return true;
			if (item instanceof ParallaxItem)
				return true;
			if (item instanceof PicMotionItem)
				return true;
		}
		return false;
	}

	/**
	 * Every catalog contributes its own "none" item, so a lookup for "none" returns the weather
	 * one. Unknown names fall back to index 0, which is that same weather placeholder.
	 */
	public static LiveEffectItem findEffect(String wallpaperName) {
		ArrayList<LiveEffectItem> allEffectLists = getAllEffects();
		for (LiveEffectItem effectItem : allEffectLists) {
			if (TextUtils.equals(effectItem.getName(), wallpaperName)) {
				return effectItem;
			}
		}
		return allEffectLists.get(0);
	}

	/**
	 * A name missing from the given list falls back to the first item of the combined list, not
	 * the first item of the list passed in.
	 */
	public static LiveEffectItem findEffectIn(ArrayList<LiveEffectItem> lists, String name) {
		for (LiveEffectItem effectItem : lists) {
			if (TextUtils.equals(effectItem.getName(), name)) {
				return effectItem;
			}
		}
		return getAllEffects().get(0);
	}

	// 本地所有特效列表
	private static ArrayList<LiveEffectItem> allEffects;
	/**
	 * The catalogs are joined in a fixed order: weather, flower, leaf, ambient, light, picture,
	 * animal, pendulum. The combined list is cached like the others and shares their item
	 * instances.
	 */
	public static ArrayList<LiveEffectItem> getAllEffects() {
		if (allEffects != null)
			return allEffects;
		allEffects = new ArrayList<>();
		allEffects.addAll(getWeatherEffects());
		allEffects.addAll(getFlowerEffects());
		allEffects.addAll(getLeafEffects());
		allEffects.addAll(getAmbientEffects());
		allEffects .addAll(getLightEffects());
		allEffects.addAll(getPictureEffects());
		allEffects.addAll(getAnimalEffects());
		allEffects.addAll(getPendulumEffects());
		return allEffects;
	}

	// 从壁纸列表JSON中移除指定壁纸
	public static String removeWallpaperJson(String wallpaperListString, WallpaperItem wallpaperItem) throws JSONException {
		// Empty, unparsable or "wallpapers"-less input is treated as an empty list, so the result
		// is {"wallpapers":[]}.
		JSONArray effectArray;
		if (TextUtils.isEmpty(wallpaperListString)) {
			effectArray = new JSONArray();
		} else {
			try {
				effectArray = new JSONObject(wallpaperListString).getJSONArray("wallpapers");
			} catch (JSONException e) {
				e.printStackTrace();
				effectArray = new JSONArray();
			}
		}
		ArrayList<String> newList = new ArrayList<>();
		boolean isExist = false;
		for (int i = 0; i < effectArray.length(); i++) {
			JSONObject obj = effectArray.getJSONObject(i);
			// Every element whose name matches is dropped, including repeated names, and the rest
			// keep their order. An element without "name" makes getString throw to the caller.
			if (TextUtils.equals(obj.getString("name"), wallpaperItem.getName())) {
				isExist = true;
			} else {
				newList.add(obj.toString());
			}
		}
		// 替换原来的壁纸列表
		if (isExist) {
			effectArray = new JSONArray();
			for (int i = 0; i < newList.size(); i++) {
				effectArray.put(new JSONObject(newList.get(i)));
			}
		}
		JSONObject backupJson = new JSONObject();
		backupJson.put("wallpapers", effectArray);
		return backupJson.toString();
	}

	// 从已保存的壁纸列表中删除该壁纸，不存在则忽略
	public static void removeWallpaper(Context context, WallpaperItem wallpaperItem) {
		try {
			// Only the favorites string is changed; the "mine" string written by
			// saveWallpaperItemToCache is not touched. A JSON failure is printed and the stored
			// value is left as it was.
			String wallpapersJson = removeWallpaperJson(AppPrefs.getFavoriteWallpaperData(context), wallpaperItem);
			AppPrefs.setFavoriteWallpaperData(context, wallpapersJson, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
