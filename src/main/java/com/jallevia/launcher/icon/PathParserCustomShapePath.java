/*
 * Keeps a path string as given, returning it as text or passing it to PathUtils to build a Path on
 * each getPath call, with no caching here.
 */
package com.jallevia.launcher.icon;

import android.graphics.Path;

import com.jallevia.launcher.util.PathUtils;

public class PathParserCustomShapePath implements CustomShapePath {

    private final String pathString;

    PathParserCustomShapePath(String pathString) {
        this.pathString = pathString;
    }

    @Override
    public String asPathString() {
        return pathString;
    }

    @Override
    public Path getPath() {
        return PathUtils.createPathFromPathData(pathString);
    }
}
