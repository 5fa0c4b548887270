/*
 * A mutable holder whose fields stay null until set; MusicControlView keeps the previous icon when
 * the bitmap is null and shows the title and artist as given.
 */
package media;

import android.graphics.Bitmap;

/**
 * The track a player reports: cover art, title and artist.
 */
public class MusicInfo {
    private Bitmap bitmap;
    private String title;
    private String artist;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
