/*
 * Contract for a shape available both as serialized text and as an Android Path.
 */
package com.jallevia.launcher.icon;

import android.graphics.Path;

public  interface CustomShapePath {
    public String asPathString();

    public Path getPath();
}
