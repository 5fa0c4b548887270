/*
 * Reads the cached online wallpaper config file and opens a stream for a wallpaper URI. The stream
 * may come from a content provider, an APK asset, a plain file or an HTTP connection. Both paths
 * are fixed once, in the static block, from the theme directory.
 */
package com.jallevia.launcher.theme.store.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Pair;

import com.jallevia.launcher.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class WallpaperUtil {
	public static String Path;
	public static String CONFIG_PATH;

	static {
		Path = FileUtil.getThemePath() + "wallpaper/";
		CONFIG_PATH = Path + "/wallpaper_cfg_new";
	}

	/**
	 * Returns "" when the file cannot be opened or a read fails. Otherwise it returns every line
	 * joined with no separators, so line breaks in the config are dropped.
	 */
	public static String getOnLineWallpaperConfig(Context context) {
		InputStream is = null;
		try {
			is = new FileInputStream(CONFIG_PATH);
		} catch (Exception e) {
		}
		if (is == null) {
			return "";
		}
		String result = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// Ignored
			}
		}
		return result;
	}

	/**
	 * Picks the source by URI scheme. Any scheme other than content, file and http (including
	 * https) returns a pair of two nulls. Open failures are logged, leaving the stream null. The
	 * caller gets the stream and, for http only, the connection, and must close or disconnect
	 * them.
	 */
	public static Pair<InputStream, HttpURLConnection> readWallpaper(Context context, Uri currentWallpaperUri) {
		if (currentWallpaperUri == null) {
			throw new IllegalArgumentException("Uri cannot be empty");
		}
		InputStream inputStream = null;
		HttpURLConnection httpURLConnection = null;
		String scheme = currentWallpaperUri.getScheme();
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			try {
				inputStream = context.getContentResolver().openInputStream(currentWallpaperUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			List<String> segments = currentWallpaperUri.getPathSegments();
			if ((segments != null) && (segments.size() > 1) && ("android_asset".equals(segments.get(0)))) {
				AssetManager am = context.getAssets();
				StringBuilder assetPath = new StringBuilder();
				for (int i = 1; i < segments.size(); i ++) {
					if (i > 1) {
						assetPath.append("/");
					}
					assetPath.append(segments.get(i));
				}
				try {
					inputStream = am.open(assetPath.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				try {
					inputStream = new FileInputStream(new File(currentWallpaperUri.getPath()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if ("http".equals(scheme)) {
			try {
				httpURLConnection = (HttpURLConnection) new URL(currentWallpaperUri.toString()).openConnection();
				httpURLConnection.setDoInput(true);
				// Only the connect timeout is set, to 6000 ms; no read timeout is set.
				httpURLConnection.setConnectTimeout(6000);
				httpURLConnection.connect();
				// If this throws, the pair still carries the opened connection with a null stream.
				inputStream = httpURLConnection.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return new Pair<InputStream, HttpURLConnection>(inputStream, httpURLConnection);
	}
}
