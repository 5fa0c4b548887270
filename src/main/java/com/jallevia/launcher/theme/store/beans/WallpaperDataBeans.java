/*
 * Serializable holder for a wallpaper's full image address, thumbnail address and name.
 */
package com.jallevia.launcher.theme.store.beans;

import java.io.Serializable;

public class WallpaperDataBeans implements Serializable{
	/**
	 *  壁纸原图地址
	 */
	public String WallpaperUri;
	/**
	 *  壁纸缩略图地址
	 */
	public String WallpaperThumbUri;
	/**
	 *  壁纸名称
	 */
	public String WallpaperName;
}
