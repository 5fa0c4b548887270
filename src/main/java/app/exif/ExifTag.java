/*
 * Defines the five directory ids, 0 to 4, and checks that an id falls in that range.
 */
package app.exif;

/**
 * A tag of an image file directory.
 */
class ExifTag {
    // IFD ids: 0, exif, GPS, interoperability, 1
    static final int IFD_COUNT = 5;

    static boolean isValidIfd(int ifd) {
        return ifd >= 0 && ifd < IFD_COUNT;
    }
}
