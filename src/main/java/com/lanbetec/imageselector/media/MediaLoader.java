/*
 * Queries the device media store for images or videos on a worker thread and groups the rows into
 * albums. loadImages and loadVideos each start a new thread and read every row of the external
 * content table in ascending date-added order. They wrap the rows as Image objects, reverse the
 * list so the newest item comes first, and pass it to buildFolders. buildFolders returns an
 * all-items album followed by one album per parent directory name, and that list goes to
 * LoadCallback.onLoaded on the same worker thread. The static suffix counters are shared by every
 * call to loadVideos.
 */
package com.lanbetec.imageselector.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import com.lanbetec.imageselector.entry.Album;
import com.lanbetec.imageselector.entry.Image;
import com.model.x.launcher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import Utils.PrefsUtil;

public class MediaLoader {

    /**
     * Per-suffix tallies of video rows seen by loadVideos. All thirteen are zeroed at the start of
     * each load and incremented once per row whose suffix matches exactly, so they describe only
     * the latest load, and two concurrent loads write the same fields.
     */
    private static int mkvCount;
    private static int mp4Count;
    private static int aviCount;
    private static int datCount;
    private static int asfCount;
    private static int movCount;
    private static int flvCount;
    private static int f4vCount;
    private static int rmvbCount;
    private static int tsCount;
    private static int vobCount;
    private static int webmCount;
    private static int wmvCount;

    /**
     * Builds the album list for one media type. Element 0 is always an album named from the
     * all-videos or all-pictures string and given the whole input list. Each later album holds, in
     * input order, the items whose path has that parent directory name. isVideo only chooses the
     * first album's name.
     */
    static ArrayList buildFolders(Context context, ArrayList imageArrayList, boolean isVideo) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new Album(context.getResources().getString(isVideo ? R.string.all_videos : R.string.all_pictures), imageArrayList));
        if (!imageArrayList.isEmpty()) {
            int size = imageArrayList.size();
            for (int i = 0; i < size; i++) {
                String parentDirName;
                String str = ((Image) imageArrayList.get(i)).getPath();
                if (PrefsUtil.isNotEmpty(str)) {
                    // Splitting on the separator keeps a leading empty element. For example,
                    // /storage/DCIM/Camera/a.jpg gives [, storage, DCIM, Camera, a.jpg], and the
                    // second-to-last element, Camera, becomes the album name. A path with no
                    // separator yields one element and an empty name.
                    String[] split = str.split(File.separator);
                    parentDirName = split.length >= 2 ? split[split.length - 2] : "";
                } else {
                    parentDirName = "";
                }
                // Items with an empty parent name get no folder album, but they stay in the
                // all-items album at element 0.
                if (PrefsUtil.isNotEmpty(parentDirName)) {
                    Album album = null;
                    boolean flag = false;
                    if (!arrayList.isEmpty()) {
                        int albumSize = arrayList.size();
                        // Albums are matched by name alone, so files in /a/Camera and /b/Camera
                        // land in one album. The scan covers every album, element 0 included. An
                        // unmatched name appends a new album, so albums stay in the order their
                        // names first appear.
                        for (int j = 0; j < albumSize; ++j) {
                            album = (Album) arrayList.get(j);
                            if (parentDirName.equals(album.getName())) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            album = new Album(parentDirName);
                            arrayList.add(album);
                        }
                    } else {
                        album = new Album(parentDirName);
                        arrayList.add(album);
                    }
                    // album here is either the match found before the break or the album just
                    // appended.
                    album.addImage((Image) imageArrayList.get(i));
                }
            }
        }
        return arrayList;
    }

    /**
     * Starts a new thread and returns at once. The result arrives only through
     * loadCallback.onLoaded, which runs on that thread, so the caller must move any UI work in the
     * callback to the main thread.
     */
    public static void loadImages(final Context context, final LoadCallback loadCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri mImageUri = Images.Media.EXTERNAL_CONTENT_URI;
                // Rows are sorted by DATE_ADDED ascending, and the reverse below turns this into
                // newest first.
                Cursor mCursor = context.getContentResolver().query(mImageUri,
                        new String[]{Images.Media.DATA, Images.Media.DISPLAY_NAME, Images.Media.DATE_ADDED, Images.Media._ID},
                        null, null, Images.Media.DATE_ADDED);
                ArrayList image_arrayList = new ArrayList();
                // A null cursor leaves the list empty, so the callback still runs and receives
                // only the all-pictures album with no items.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        String absolutePath = mCursor.getString(mCursor.getColumnIndex(Images.ImageColumns.DATA));
                        String displayName = mCursor.getString(mCursor.getColumnIndex(Images.ImageColumns.DISPLAY_NAME));
                        long dateAdd = mCursor.getLong(mCursor.getColumnIndex(Images.ImageColumns.DATE_ADDED));
                        long id = mCursor.getLong(mCursor.getColumnIndex(Images.ImageColumns._ID));
                        Uri contentUrl = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, id);
                        // Each image gets 1 as the fourth constructor value, the slot where
                        // loadVideos passes DURATION. Its content URI is the external images URI
                        // with the row _ID appended.
                        image_arrayList.add(new Image(absolutePath, dateAdd, displayName, 1L, contentUrl));
                    }
                    mCursor.close();
                }
                // Reversing the ascending result puts the most recently added item first, and
                // buildFolders keeps that order inside every album.
                Collections.reverse(image_arrayList);
                loadCallback.onLoaded(buildFolders(context, image_arrayList, false));
            }
        }).start();
    }

    /**
     * Works like loadImages but for videos, with everything inside a try block that catches every
     * Exception. A failure anywhere, including the query, ends the thread silently, and onLoaded
     * is not called.
     */
    public static void loadVideos(final Context context, final LoadCallback loadCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mkvCount = 0;
                    mp4Count = 0;
                    aviCount = 0;
                    datCount = 0;
                    asfCount = 0;
                    movCount = 0;
                    flvCount = 0;
                    f4vCount = 0;
                    rmvbCount = 0;
                    tsCount = 0;
                    vobCount = 0;
                    webmCount = 0;
                    wmvCount = 0;
                    Uri mImageUri = Video.Media.EXTERNAL_CONTENT_URI;
                    Cursor mCursor = context.getContentResolver().query(mImageUri,
                            new String[]{Video.Media.DATA, Video.Media.TITLE, Video.Media.DATE_ADDED, Video.Media._ID,
                                    Video.VideoColumns.DURATION},
                            null, null, Video.VideoColumns.DATE_ADDED);
                    ArrayList image_arrayList = new ArrayList();
                    if (mCursor != null) {
                        while (mCursor.moveToNext()) {
                            String absolutePath = mCursor.getString(mCursor.getColumnIndex(Video.VideoColumns.DATA));
                            // The suffix is everything after the last dot, compared
                            // case-sensitively. /m/clip.mp4 gives mp4, while /m/CLIP.MP4 gives MP4
                            // and is skipped. A path with no dot gives the whole path, because
                            // lastIndexOf returns -1. A null DATA value throws here and ends the
                            // load through the catch.
                            String suffix = absolutePath.substring(absolutePath.lastIndexOf(".") + 1, absolutePath.length());
                            if (suffix.equals("mp4")) {
                                mp4Count++;
                            } else {
                                if (suffix.equals("mkv")) {
                                    mkvCount++;
                                } else {
                                    if (suffix.equals("avi")) {
                                        aviCount++;
                                    } else {
                                        if (suffix.equals("dat")) {
                                            datCount++;
                                        } else {
                                            if (suffix.equals("asf")) {
                                                asfCount++;
                                            } else {
                                                if (suffix.equals("mov")) {
                                                    movCount++;
                                                } else {
                                                    if (suffix.equals("flv")) {
                                                        flvCount++;
                                                    } else {
                                                        if (suffix.equals("f4v")) {
                                                            f4vCount++;
                                                        } else {
                                                            if (suffix.equals("rmvb")) {
                                                                rmvbCount++;
                                                            } else {
                                                                if (suffix.equals("ts")) {
                                                                    tsCount++;
                                                                } else {
                                                                    if (suffix.equals("vob")) {
                                                                        vobCount++;
                                                                    } else {
                                                                        if (suffix.equals("webm")) {
                                                                            webmCount++;
                                                                        } else {
                                                                            if (suffix.equals("wmv")) {
                                                                                wmvCount++;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Only these thirteen exact suffixes become list entries. Rows with
                            // any other suffix are counted above and then dropped.
                            if (suffix.equals("mp4") || suffix.equals("mkv") || suffix.equals("webm") || suffix.equals("avi")
                                    || suffix.equals("dat") || suffix.equals("asf") || suffix.equals("mov") || suffix.equals("flv")
                                    || suffix.equals("f4v") || suffix.equals("rmvb") || suffix.equals("ts")
                                    || suffix.equals("vob") || suffix.equals("wmv")) {
                                String title = mCursor.getString(mCursor.getColumnIndex(Video.VideoColumns.TITLE));
                                long dateAdd = mCursor.getLong(mCursor.getColumnIndex(Video.VideoColumns.DATE_ADDED));
                                long duration = mCursor.getLong(mCursor.getColumnIndex(Video.VideoColumns.DURATION));
                                long id = mCursor.getLong(mCursor.getColumnIndex(Video.Media._ID));
                                Uri contentUrl = ContentUris.withAppendedId(Video.Media.EXTERNAL_CONTENT_URI, id);
                                // TITLE rather than DISPLAY_NAME supplies the name, and DURATION
                                // fills the slot that loadImages sets to 1.
                                image_arrayList.add(new Image(absolutePath, dateAdd, title, duration, contentUrl));
                            }
                        }
                        mCursor.close();
                    }
                    Collections.reverse(image_arrayList);
                    loadCallback.onLoaded(buildFolders(context, image_arrayList, true));
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Receives the list from buildFolders, with the all-items album at element 0, and is invoked
     * on the loader's worker thread.
     */
    public interface LoadCallback {
        void onLoaded(ArrayList<Album> arrayList);
    }
}
