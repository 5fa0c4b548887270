/*
 * Mutable list row that can wrap an AppEntry, an ApkInfo or a CacheInfo, along with its own rank,
 * label, package, path, byte size and checked state, all set through setters.
 */
package app.cleaner.ui;

import java.text.DecimalFormat;

public class AppItem {

	private int rank;
	private String label;
	private String packageName;
	private boolean checked;
	private String path;
	private long sizeBytes;
	private ApkInfo apkInfo;
	private CacheInfo cacheInfo;
	private AppEntry entry;

	/**
	 * Leaves entry null; every field keeps its default until a setter runs.
	 */
	public AppItem() {

	}

	/**
	 * This is the only way to set entry; the other fields, including sizeBytes, stay at their
	 * defaults.
	 */
	public AppItem(AppEntry entry) {
		super();
		this.entry = entry;
	}

	public ApkInfo getApkInfo() {
		return apkInfo;
	}

	public CacheInfo getCacheInfo() {
		return cacheInfo;
	}

	public AppEntry getEntry() {
		return entry;
	}

	public int getRank() {
		return rank;
	}

	public String getLabel() {
		return label;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Same unit rules as ApkInfo.getSizeText, applied to sizeBytes: 2,097,152 bytes gives
	 * "2.00MB", while 1023 stays "1023B".
	 */
	public String getSizeText() {
		DecimalFormat df = new DecimalFormat("0.00");
		if (sizeBytes / 1024 <= 0) {
			return sizeBytes + "B";
		} else if (sizeBytes / (1024 * 1024) <= 0) {
			return df.format(1.0 * sizeBytes / (1024)) + "KB";
		} else {
			return df.format(1.0 * sizeBytes / (1024 * 1024)) + "MB";
		}
	}

	public long getSizeBytes() {
		return sizeBytes;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setApkInfo(ApkInfo apkInfo) {
		this.apkInfo = apkInfo;
	}

	public void setCacheInfo(CacheInfo cacheInfo) {
		this.cacheInfo = cacheInfo;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setSizeBytes(long sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

}
