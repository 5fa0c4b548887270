/*
 * Loads typefaces from assets/fonts by file name and keeps them in a static map for the life of
 * the process. One lock guards both the lookup and the load.
 */
package util.theme;

import android.content.Context;
import android.graphics.Typeface;

import androidx.annotation.NonNull;

import androidx.collection.SimpleArrayMap;

public class TypefaceCache {
	/**
	 * 加载字体到对象的缓存。
	 */
	private static final SimpleArrayMap<String, Typeface> sTypefaceCache =
		new SimpleArrayMap<String, Typeface>();

	/**
	 * 从assets/fonts目录按名称获取安卓Typeface对象。
	 */
	public static Typeface getTypeface(@NonNull Context context, String typefaceName) {
		synchronized (sTypefaceCache) {
			// A failed load returns null and is not cached, so a missing font is tried again on
			// every call.
			if (sTypefaceCache.indexOfKey(typefaceName) < 0) {
				try {
					Typeface t = Typeface.createFromAsset(context.getAssets(),
						String.format("fonts/%s", typefaceName));
					sTypefaceCache.put(typefaceName, t);
					return t;
				} catch (RuntimeException ignore) {
					// 字体无法加载时返回null
					return null;
				}
			}
			return sTypefaceCache.get(typefaceName);
		}
	}
}
