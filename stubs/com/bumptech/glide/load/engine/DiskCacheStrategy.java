package com.bumptech.glide.load.engine;

/**
 * Part of the Glide stand-in: whether loaded pictures are kept on disk. The picker loads local
 * files only, which are not copied to a disk cache either way.
 */
public enum DiskCacheStrategy {
    ALL, NONE
}
