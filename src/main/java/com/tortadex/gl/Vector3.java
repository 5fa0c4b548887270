/*
 * A mutable three-float vector whose set method assigns all components together.
 */
package com.tortadex.gl;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
