/*
 * The constructor sets every field once, and only generatedImages starts out empty. The images are
 * meant to match items one for one by index. cleanup empties both lists whether or not the load
 * was cancelled.
 */
package com.jallevia.launcher;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The work of one page of previews: its items, the preview size, the images made for them in
 * the same order, and what runs in the background and afterwards.
 */
class AsyncTaskPageData {
    enum Type {
        LoadWidgetPreviewData
    }

    int page;
    ArrayList<Object> items;
    ArrayList<Bitmap> generatedImages;
    int maxImageWidth;
    int maxImageHeight;
    AsyncTaskCallback doInBackgroundCallback;
    AsyncTaskCallback postExecuteCallback;
    WidgetPreviewLoader widgetPreviewLoader;

    AsyncTaskPageData(int p, ArrayList<Object> l, int cw, int ch, AsyncTaskCallback bgR,
                      AsyncTaskCallback postR, WidgetPreviewLoader w) {
        page = p;
        items = l;
        generatedImages = new ArrayList<Bitmap>();
        maxImageWidth = cw;
        maxImageHeight = ch;
        doInBackgroundCallback = bgR;
        postExecuteCallback = postR;
        widgetPreviewLoader = w;
    }

    /**
     * Lets go of the page's lists. The images stay alive: the panel keeps them in its cache and
     * shows them again.
     */
    void cleanup(boolean cancelled) {
        // Clearing drops only the references held here; the bitmaps themselves are not recycled.
        items.clear();
        generatedImages.clear();
    }
}
