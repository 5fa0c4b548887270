/*
 * Immutable record of one app's name, package name, path and size, supplied once through the
 * constructor and exposed only through getters.
 */
package app.cleaner.ui;

public class AppEntry {

	private String name;
	private String packageName;
	private String path;
	private long size;

	public AppEntry(String name, String packageName, String path, long size) {
		super();
		this.name = name;
		this.packageName = packageName;
		this.path = path;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

}
