/*
 * Builds GL shader programs from source strings, and direct float buffers for vertex data.
 * createProgram compiles both shaders through loadShader and links them, and reports any failure
 * as 0 after logging the GL info log; cleaning up the shaders is left to the caller.
 */
package com.tortadex.gl;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shader program and buffer helpers for the GL effects; calls need a current GL context.
 */
public class GlUtils {
    private static final String TAG = "GlUtils";

    /**
     * Compiles and links the two shaders; their ids go to shaderIds[0..1] so the caller can delete
     * them. Returns 0 on failure.
     */
    public static int createProgram(String vertexSource, String fragmentSource, int[] shaderIds) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Written before the failure check, so even when one shader fails the caller gets the
        // other's id (the failed one is 0) and can delete it.
        if (shaderIds != null && shaderIds.length >= 2) {
            shaderIds[0] = vertexShader;
            shaderIds[1] = fragmentShader;
        }
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link deletes the program but not the shaders; those stay with the caller
        // through shaderIds.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On a compile error the shader is deleted here and 0 returned, which createProgram treats
        // as failure.
        if (compiled[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        // Four bytes per float, in native byte order as GL reads client arrays; the buffer is
        // direct so GL can read it outside the Java heap.
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords);
        // Rewinds after put, so a GL pointer call reads from the first float.
        buffer.position(0);
        return buffer;
    }
}
