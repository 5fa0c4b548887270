/*
 * Draws textured quads and meshes in pixel coordinates with one shader program, whose fragment
 * colour is the texture multiplied by an alpha uniform. setSurfaceSize builds an orthographic
 * projection. begin sets up the program, blending and attributes, then any number of draw or
 * drawMesh calls may follow, and end disables them again. draw rebuilds model and mvp from scratch
 * on each call, so no transform carries from one sprite to the next, and release deletes the
 * shaders and program.
 */
package com.tortadex.gl;

import static android.opengl.GLES20.*;

import android.graphics.Bitmap;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * Draws textured quads in screen pixels (origin top left) for the GL effects: a sprite at a
 * centre, size, rotation and alpha, or a mesh of textured triangles. Build on the GL thread.
 */
public class SpriteRenderer {
    private final int[] shaderIds = new int[2];
    private final int program;
    private final int mvpLocation;
    private final int alphaLocation;
    private final int positionLocation;
    private final int texCoordLocation;
    private final float[] projection = new float[16];
    private final float[] model = new float[16];
    private final float[] mvp = new float[16];
    /**
     * A unit square centred on the origin, in triangle-strip order: the corners (-0.5,-0.5),
     * (-0.5,0.5), (0.5,-0.5), (0.5,0.5) form two triangles, so scaling by width and height gives a
     * quad of that size around the centre.
     */
    private final FloatBuffer quad = GlUtils.createFloatBuffer(new float[]{-0.5f, -0.5f, -0.5f, 0.5f, 0.5f, -0.5f, 0.5f, 0.5f});
    /**
     * Texture corners match the quad's vertices one for one, so the whole texture spans the quad.
     */
    private final FloatBuffer quadTex = GlUtils.createFloatBuffer(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f});

    public SpriteRenderer() {
        // The fragment shader multiplies all four channels by u_Alpha, matching the premultiplied
        // blend set in begin; u_TextureUnit is never set, so it keeps its default of unit 0, which
        // begin activates.
        program = GlUtils.createProgram(
                "uniform mat4 uMVPMatrix;\n"
                        + "attribute vec4 a_Position;\n"
                        + "attribute vec2 a_TexCoords;\n"
                        + "varying vec2 v_TexCoords;\n"
                        + "void main(){\n"
                        + "    gl_Position = uMVPMatrix * a_Position;\n"
                        + "    v_TexCoords = a_TexCoords;\n"
                        + "}",
                "precision mediump float;\n"
                        + "uniform sampler2D u_TextureUnit;\n"
                        + "uniform float u_Alpha;\n"
                        + "varying vec2 v_TexCoords;\n"
                        + "void main(){\n"
                        + "    gl_FragColor = texture2D(u_TextureUnit, v_TexCoords) * u_Alpha;\n"
                        + "}",
                shaderIds);
        mvpLocation = glGetUniformLocation(program, "uMVPMatrix");
        alphaLocation = glGetUniformLocation(program, "u_Alpha");
        positionLocation = glGetAttribLocation(program, "a_Position");
        texCoordLocation = glGetAttribLocation(program, "a_TexCoords");
    }

    /**
     * Pixel coordinates of a surface of this size map onto the whole viewport.
     */
    public void setSurfaceSize(int width, int height) {
        // Top 0 and bottom height flip the y axis, so y grows downward as on a Canvas; on a
        // 1080x1920 surface, for example, the point (540, 960) lands at the viewport centre.
        Matrix.orthoM(projection, 0, 0, width, height, 0, -1, 1);
    }

    public static int loadTexture(Bitmap bitmap) {
        return bitmap == null ? 0 : Utils.Common.loadTexture(bitmap, null);
    }

    /**
     * Starts a batch: premultiplied-alpha blending, or additive when additive is set.
     */
    public void begin(boolean additive) {
        glUseProgram(program);
        glEnable(GL_BLEND);
        // GL_ONE as the source factor expects colours already multiplied by alpha, which the
        // shader does with u_Alpha; additive sets the destination factor to GL_ONE as well, so
        // overlapping sprites brighten.
        glBlendFunc(GL_ONE, additive ? GL_ONE : GL_ONE_MINUS_SRC_ALPHA);
        glActiveTexture(GL_TEXTURE0);
        glEnableVertexAttribArray(positionLocation);
        glEnableVertexAttribArray(texCoordLocation);
    }

    public void draw(int texture, float centerX, float centerY, float width, float height, float degrees, float alpha) {
        // Read in this order, the matrix scales each vertex to width by height, rotates it by
        // degrees about z, then moves it to the centre.
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, centerX, centerY, 0);
        Matrix.rotateM(model, 0, degrees, 0, 0, 1);
        Matrix.scaleM(model, 0, width, height, 1);
        Matrix.multiplyMM(mvp, 0, projection, 0, model, 0);
        glBindTexture(GL_TEXTURE_2D, texture);
        glUniformMatrix4fv(mvpLocation, 1, false, mvp, 0);
        glUniform1f(alphaLocation, alpha);
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, quad);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, quadTex);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Draws triangles whose corners are x,y pixel pairs with matching u,v texture pairs.
     */
    public void drawMesh(int texture, FloatBuffer positions, FloatBuffer texCoords, int vertexCount, float alpha) {
        glBindTexture(GL_TEXTURE_2D, texture);
        // Mesh positions are already in pixels, so the projection alone serves as the MVP matrix.
        glUniformMatrix4fv(mvpLocation, 1, false, projection, 0);
        glUniform1f(alphaLocation, alpha);
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, positions);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, texCoords);
        // vertexCount counts vertices, not triangles: three per triangle, and no more than the
        // pairs held in both buffers.
        glDrawArrays(GL_TRIANGLES, 0, vertexCount);
    }

    public void end() {
        // Must follow begin; it turns off blending and the two attributes that begin enabled.
        glDisableVertexAttribArray(positionLocation);
        glDisableVertexAttribArray(texCoordLocation);
        glDisable(GL_BLEND);
    }

    public void release() {
        glDeleteShader(shaderIds[0]);
        glDeleteShader(shaderIds[1]);
        glDeleteProgram(program);
    }

    public static void deleteTextures(int[] textures) {
        // Null or empty arrays are skipped; GL ignores zero names, so entries for bitmaps that
        // loaded as 0 have no effect.
        if (textures != null && textures.length > 0) {
            glDeleteTextures(textures.length, textures, 0);
        }
    }
}
