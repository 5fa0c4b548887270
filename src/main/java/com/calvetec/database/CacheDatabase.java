/*
 * Serves a fixed table of app cache folders as a cursor built in memory, so callers can read it
 * like a database query.
 */
package com.calvetec.database;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;

/**
 * Known cache folders that apps leave on external storage. Columns: id, Chinese name, English
 * name, package, path under the storage root.
 */
public class CacheDatabase {

    /**
     * The column order matches each CACHES row, with _id in front.
     */
    private static final String[] COLUMNS = {"_id", "name_zh", "name_en", "package_name", "path"};

    private static final String[][] CACHES = {
            {"微信朋友圈缓存", "WeChat Moments cache", "com.tencent.mm", "/tencent/MicroMsg/sns"},
            {"QQ缓存", "QQ cache", "com.tencent.mobileqq", "/tencent/MobileQQ/diskcache"},
            {"UC浏览器缓存", "UC Browser cache", "com.UCMobile", "/UCDownloads/cache"},
            {"微博图片缓存", "Weibo picture cache", "com.sina.weibo", "/sina/weibo/.weibo_pic_new"},
            {"百度地图缓存", "Baidu Maps cache", "com.baidu.BaiduMap", "/BaiduMap/cache"},
            {"WhatsApp共享缓存", "WhatsApp shared cache", "com.whatsapp", "/WhatsApp/.Shared"},
    };

    public static Cursor query(ContentResolver resolver) {
        // A new cursor is built on each call, and the caller closes it.
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = 0; i < CACHES.length; i++) {
            // _id counts from 1 in table order, so the ids stay stable as long as rows are only
            // appended.
            cursor.addRow(new Object[]{i + 1, CACHES[i][0], CACHES[i][1], CACHES[i][2], CACHES[i][3]});
        }
        return cursor;
    }
}
