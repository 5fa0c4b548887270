/*
 * Holds one theme's local image path, package name, display name and image URL.
 */
package com.jallevia.launcher.theme.store.beans;

public class ThemeDataBeans {

	/**
	 *  主题在本地存放下载主题时图片的路径
	 */
	public String mImgFilePath;
	/**
	 *  主题的包名
	 */
	public String mThemePackageName;
	/**
	 *  主题的显示名字
	 */
	public String mThemeName;

	/**
	 * 图片地址
	 */
	public String mImgUrl;

}
