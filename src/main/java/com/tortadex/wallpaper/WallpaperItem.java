/*
 * Holds one live wallpaper's data as plain mutable fields. The name is the only field with no
 * setter and is set at construction. Other code uses the name as the key for the effect folder,
 * thumbnail path, stored version and file list, so two items with the same name share all of
 * these. The download task reads url, type and version. The grid reads name, likes, thumbUrl and
 * preview.
 */
package com.tortadex.wallpaper;

/**
 * A live wallpaper of the online list or of the user's own: its zip, preview and thumbnail, and
 * its type (0 effects folder, 1 and 4 parallax layers, 2 video, 3 pic motion).
 */
public class WallpaperItem {
    /**
     * Keys the effect folder, thumbnail and stored version, and has no setter.
     */
    private String name;
    /**
     * Server path of the zip. The download task escapes spaces and passes it through the store
     * server setting.
     */
    private String url;
    /**
     * The grid uses this as the thumbnail URL when thumbUrl is empty or does not start with
     * "http".
     */
    private String preview;
    /**
     * isInstalled compares this with the stored version, so raising it in the list makes an
     * installed copy count as outdated.
     */
    private int version;
    private String[] tabs;
    private String[] tabsCn;
    private boolean diy;
    /**
     * The grid uses this only when it starts with "http".
     */
    private String thumbUrl;
    private long size;
    private int likes;
    private int downloads;
    /**
     * The download task stores a file list only for types 1, 2 and 4.
     */
    private int type;
    private String category;
    private String categoryCn;
    private String hdWallpaperUrl;
    private long hdWallpaperSize;
    private boolean hdWallpaper;
    private long modifyTime;
    private boolean checked;

    public WallpaperItem(String name) {
        this.name = name;
    }

    /**
     * How popular it is, for the "Popular" order: a like counts as much as ten downloads.
     */
    public int getSortValue() {
        // For example, 3 likes and 40 downloads give 3 * 10 + 40 = 70.
        return likes * 10 + downloads;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String[] getTabs() {
        return tabs;
    }

    public void setTabs(String[] tabs) {
        this.tabs = tabs;
    }

    public String[] getTabsCn() {
        return tabsCn;
    }

    public void setTabsCn(String[] tabsCn) {
        this.tabsCn = tabsCn;
    }

    public boolean isDiy() {
        return diy;
    }

    public void setDiy(boolean diy) {
        this.diy = diy;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryCn() {
        return categoryCn;
    }

    public void setCategoryCn(String categoryCn) {
        this.categoryCn = categoryCn;
    }

    public String getHdWallpaperUrl() {
        return hdWallpaperUrl;
    }

    public void setHdWallpaperUrl(String hdWallpaperUrl) {
        this.hdWallpaperUrl = hdWallpaperUrl;
    }

    public long getHdWallpaperSize() {
        return hdWallpaperSize;
    }

    public void setHdWallpaperSize(long hdWallpaperSize) {
        this.hdWallpaperSize = hdWallpaperSize;
    }

    public boolean isHdWallpaper() {
        return hdWallpaper;
    }

    public void setHdWallpaper(boolean hdWallpaper) {
        this.hdWallpaper = hdWallpaper;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
