/*
 * Immutable value holder describing one APK file: app name, package, file path, byte size, whether
 * it is installed, icon and label, with a helper that renders the size for display.
 */
package app.cleaner.ui;

import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public class ApkInfo {

	private Drawable icon;
	private String name;
	private String packageName;
	private long size;
	private String apkPath;
	private boolean installed;
	private String label;

	public ApkInfo(String name, String packageName, String apkPath, long size,
				   boolean installed, Drawable icon, String label) {
		super();
		this.name = name;
		this.packageName = packageName;
		this.apkPath = apkPath;
		this.size = size;
		this.installed = installed;
		this.icon = icon;
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getApkPath() {
		return apkPath;
	}

	/**
	 * Picks the unit by integer division: under 1024 bytes the raw count is shown, under 1024*1024
	 * it is kilobytes, otherwise megabytes, both to two decimals; e.g. 500 gives "500B" and 1536
	 * gives "1.50KB".
	 */
	public String getSizeText() {
		DecimalFormat df = new DecimalFormat("0.00");
		if(size / 1024 <= 0) {
			return size + "B";
		}else if(size / (1024 * 1024) <= 0) {
			return df.format(1.0 * size / (1024)) + "KB";
		}else {
			return df.format(1.0 * size / (1024 * 1024)) + "MB";
		}
	}

	public String getLabel() {
		return label;
	}

	public long getSize() {
		return size;
	}

	public boolean isInstalled() {
		return installed;
	}

	/**
	 * The label is not part of this text.
	 */
	@Override
	public String toString() {
		return new StringBuilder("ApkMessage [nName=").append(name).append(", mPackageName=")
				.append(packageName).append(", mSize=").append(size)
				.append(", mApkFilePath=").append(apkPath)
				.append(", mIsInstall=").append(installed).append(", mIcon=")
				.append(icon).append("]").toString();
	}

}
