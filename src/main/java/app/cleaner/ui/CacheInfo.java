/*
 * Describes one app's cache, data and code sizes in bytes, along with its name, package, icon and
 * checked state; each size defaults to -1, meaning not yet measured.
 */
package app.cleaner.ui;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;
import java.util.Date;

public class CacheInfo {

	
	/**  缓存信息  */
	public long cacheSize = -1;
	/**  应用程序名称  */
	public String appName;
	public Date date;
	public ResolveInfo resolveInfo;
	
	public CacheInfo(String packagename, String applicationname,
					 Drawable icon, long cachesize, long datasize, long codesize) {
		super();
		cacheSize = cachesize;
		packageName = packagename;
		appName = applicationname;
		this.icon = icon;
		dataSize = datasize;
		codeSize = codesize;
	}
	
	public CacheInfo() {
		super();
	}

	/**  应用程序包名  */
	public String packageName;
	public Drawable icon;
	public long dataSize = -1;
	public long codeSize = -1;
	
	/**
	 * -1 divided by 1024 is negative, so an unmeasured size shows "Calculating...". Only exactly 0
	 * takes the byte branch; any positive size under 1 MB is shown in kilobytes, so 500 gives
	 * "0.49KB" and 3,145,728 gives "3.00MB".
	 */
	public  String getCacheSizeText() {
		DecimalFormat df = new DecimalFormat("0.00");
		if(cacheSize * 1.0 / 1024 < 0) {
			return "Calculating...";
		}else if(cacheSize * 1.0 / 1024 == 0) {
			return cacheSize + "B";
		}else if(cacheSize / (1024 * 1024) <= 0) {
			return df.format(1.0 * cacheSize / (1024)) + "KB";
		}else {
			return df.format(1.0 * cacheSize / (1024 * 1024)) + "MB";
		}
	}
	
	private boolean checked;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
	/**
	 * The total on the last line uses long division, so 3,500,000 bytes in all prints as 3, and
	 * the three -1 defaults print as 0.
	 */
	@Override
	public String toString() {
		return new StringBuilder("mPackageName:").append(packageName).append("\n")
				.append("mApplicationName:").append(appName).append("\n")
				.append("mCacheSize:").append(cacheSize).append("||")
				.append(cacheSize * 1.0 / (1024 * 1024)).append("\n")
				.append("mDataSize:").append(dataSize).append("||")
				.append(dataSize * 1.0 / (1024 * 1024)).append("\n")
				.append("mCodeSize:").append(codeSize).append("||")
				.append(codeSize * 1.0 / (1024 * 1024)).append("\n")
				.append("all:")
				.append((cacheSize + dataSize + codeSize) / (1024 * 1024))
				.toString();
	}
	
}
