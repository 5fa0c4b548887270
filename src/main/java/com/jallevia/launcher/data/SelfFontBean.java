/*
 * Holds one selectable font and its two string forms. The constructor builds the display text from
 * the font name followed by the style and the package in brackets, skipping null parts, for
 * example "Roboto[Bold]"; toString returns it. getSavePrefStr joins the fields with ";" for
 * storage.
 */
package com.jallevia.launcher.data;

public class SelfFontBean {
	public String mShowStr = null;
	public String mPackagePath = null;
	public String mPackageName = null;
	public String mFontPath = null;
	public String mFontName = null;
	public String mStyle = null;
	
	public SelfFontBean(String packagePath, String packageName, String fontPath, String fontName, String style) {
		super();
		this.mPackagePath = packagePath;
		this.mPackageName = packageName;
		this.mFontPath = fontPath;
		this.mFontName = fontName;
		this.mStyle = style;
		
		StringBuffer sb = new StringBuffer();
		if (mFontName != null) {
			sb.append(mFontName);
		}
		if (mStyle != null) {
			sb.append("[").append(mStyle).append("]");
		}
		
		if (mPackageName != null) {			
			sb.append("[").append(mPackageName).append("]");
		}		
		
		mShowStr = sb.toString();
	}

	public String getSavePrefStr() {
		StringBuffer sb = new StringBuffer();
		if (mFontName != null) {
			sb.append(mFontName);
		}
		sb.append(";");
		
		// Unlike the name, a null style or path is written as the text null, and a null package
		// drops its field, so the field count varies. Example: name Roboto, style Bold, no package
		// and paths /a and /b give "Roboto;Bold;/a;/b;".
		sb.append(mStyle);		
		
		if (mPackageName != null) {						
			sb.append(";").append(mPackageName);
		}
		
		sb.append(";").append(mPackagePath);	
		sb.append(";").append(mFontPath);	
		sb.append(";");
		return sb.toString();
	}

	@Override
	public String toString() {
		return mShowStr;
	}
	
	
}
