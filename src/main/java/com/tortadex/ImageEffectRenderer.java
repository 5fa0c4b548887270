/*
 * Draws a still image as a wallpaper effect that shifts with device tilt, either through OpenGL ES
 * 2.0 or through a Canvas transformed by android.graphics.Camera. setItem loads the bitmap from a
 * content URI, a file path or the system wallpaper, reads the motion mode, and allocates either GL
 * buffers and matrices or Canvas matrices. updateState compiles the shader program and
 * onSizeChanged records surface size and display rotation. Gravity callbacks fill accelerometer,
 * which reset (GL) or draw (Canvas) smooth into smoothedTilt on each frame to build the view
 * transform. updateFrame frees GL objects and then calls renderFrame, which drops buffers and the
 * sensor listener.
 */
package com.tortadex;

import static android.opengl.GLES20.*;
import static android.opengl.Matrix.*;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tortadex.gl.GlUtils;
import com.tortadex.gl.Vector3;
import com.tortadex.gravity.GravitySensorManager;

import java.io.File;
import java.nio.FloatBuffer;

public class ImageEffectRenderer extends BaseEffect implements GravitySensorManager.GravityListener {

    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    /**
     * Motion mode from the item: 0 static, 1 pans, 2 tilts in perspective, 3 tilts and spins. Only
     * the GL path handles 3; draw transforms only modes 1 and 2.
     */
    private int effectType = 0;
    /**
     * Filled by GlUtils.createProgram with the two shader ids so updateFrame can delete them along
     * with the program.
     */
    private int[] shaderIds = new int[2];
    private int program;
    private int mvpLocation;
    private int positionLocation;
    private int texCoordLocation;

    private int[] textures;
    private WindowManager windowManager;
    /**
     * Display rotation (0 to 3 quarter turns), read in onSizeChanged and used by onGravityChanged
     * to remap axes to screen orientation.
     */
    private int rotation;
    private BackgroundItem item;
    private GravitySensorManager sensorHelper;
    private boolean sensorRegistered;
    /**
     * Latest gravity reading in screen-aligned axes; updateGyroTilt divides x and y by 9.8 to
     * normalise them.
     */
    private float[] accelerometer;
    private float[] gyroTilt;
    /**
     * Low-pass filtered tilt, index 0 from screen x and index 1 from screen y, each kept in -1..1.
     */
    private float[] smoothedTilt;
    private float[] mvpMatrix;
    private float[] viewMatrix;
    private float[] projectionMatrix;

    private Matrix cameraMatrix;
    private Matrix imageMatrix;
    private Camera camera;

    private int surfaceWidth, surfaceHeight;
    private float aspectRatio;
    private float imageAspect;
    private int imageWidth, imageHeight;
    private Bitmap bitmap;
    private boolean useGl;
    private Context context;
    private Vector3 tiltVector = new Vector3();
    /**
     * Accumulated rotation in degrees for mode 3, advanced by scale on each GL frame.
     */
    private float spinAngle = 0f;

    public ImageEffectRenderer(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        sensorHelper = GravitySensorManager.getInstance(context);
        accelerometer = new float[3];
        gyroTilt = new float[2];
        smoothedTilt = new float[2];
    }
    /**
     * Four xyz vertices in triangle-strip order: top-left, bottom-left, top-right, bottom-right.
     * reset rewrites x and y on each frame, and z stays 0.
     */
    private float[] vertexCoords;

    /**
     * One uv pair per vertex in the same order, with v=0 at the top of the bitmap.
     */
    private float[] texCoords;

    /**
     * 传感器更新到 -1..1 映射范围
     */
    private void updateGyroTilt() {
        // For example, a reading of 4.9 gives 0.5, and anything beyond ±9.8 clamps to ±1. The
        // inherited scale field, written by LiveEffectHost.setScrollOffset, is passed as the
        // filter argument.
        gyroTilt[0] = Math.max(Math.min(accelerometer[0] / 9.8f, 1f), -1f);
        gyroTilt[1] = Math.max(Math.min(accelerometer[1] / 9.8f, 1f), -1f);
        Utils.Common.lowPassFilter(smoothedTilt, gyroTilt, scale);
    }

    /**
     * Performs the same clamp and filter as updateGyroTilt; used by the panning mode 1 in both
     * render paths.
     */
    private void updateGyroTiltForCamera() {
        gyroTilt[0] = Math.max(Math.min(accelerometer[0] / 9.8f, 1f), -1f);
        gyroTilt[1] = Math.max(Math.min(accelerometer[1] / 9.8f, 1f), -1f);
        Utils.Common.lowPassFilter(smoothedTilt, gyroTilt, scale);
    }

    private void registerSensor() {
        // Adds the listener at most once, and only for modes 1 to 3, so mode 0 never receives
        // gravity updates.
        if (!sensorRegistered && (effectType == 1 || effectType == 2 || effectType == 3)) {
            sensorHelper.addListener(this);
            sensorRegistered = true;
        }
    }

    private void setAccelerometer(float x, float y, float z) {
        accelerometer[0] = x;
        accelerometer[1] = y;
        accelerometer[2] = z;
    }

    @Override
    public void onGravityChanged(float[] grav) {
        float x, y, z;
        // Remaps device axes to screen axes. For example, with rotation 1 a reading of (0, 9.8, 0)
        // becomes x=-9.8, y=0. An unknown rotation leaves the previous values in place.
        switch (rotation) {
            case 0:
                x = grav[0]; y = grav[1]; z = grav[2]; break;
            case 1:
                x = -grav[1]; y = grav[0]; z = grav[2]; break;
            case 2:
                x = -grav[0]; y = -grav[1]; z = grav[2]; break;
            case 3:
                x = grav[1]; y = -grav[0]; z = grav[2]; break;
            default: return;
        }
        setAccelerometer(x, y, z);
    }
    @Override
    public void updateFrame() {
        if (!useGl) return;
        if (textures != null && textures.length > 0) {
            glDeleteTextures(textures.length, textures, 0);
            textures = null;
        }
        glUseProgram(0);
        glDeleteShader(shaderIds[0]);
        glDeleteShader(shaderIds[1]);
        glDeleteProgram(program);
        renderFrame();
    }
    @Override
    public void reset() {
        if (!useGl || bitmap == null) return;
        // The texture is created lazily on the first frame from Bitmap.createBitmap(bitmap), so
        // updateState must already have built the program.
        if (textures == null) {
            textures = new int[1];
            Bitmap temp = Bitmap.createBitmap(bitmap);
            textures[0] = Utils.Common.loadTexture(temp, null);
        }
        glUseProgram(program);

        // 启用混合
        glEnable(GL_BLEND);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha colours.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);

        // 绑定纹理
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textures[0]);

        glEnableVertexAttribArray(positionLocation);
        glEnableVertexAttribArray(texCoordLocation);

        // 设置视图投影矩阵
        if (effectType == 2 || effectType == 3) {
            // The perspective frustum is aspectRatio wide and 1 high at the near plane z=1, with
            // the far plane at 10.
            frustumM(projectionMatrix, 0, -aspectRatio / 2, aspectRatio / 2, -0.5f, 0.5f, 1f, 10f);
            updateGyroTilt();
            // The eye orbits the origin at z=2 while still looking at the centre, so the image
            // appears rotated. For example, smoothedTilt[1]=0.5 puts the eye at x=10*0.5*1.3=6.5.
            float tiltX = 10f * smoothedTilt[1] * 1.3f;
            float tiltY = -10f * smoothedTilt[0] * 1.3f;
            tiltVector.set(tiltX,tiltY,2f);
            setLookAtM(viewMatrix, 0,  tiltVector.x, tiltVector.y, tiltVector.z, 0f, 0f, 0f, 0f, 1f, 0f);
            if (effectType == 3) {
                // The angle grows by scale on each frame and wraps to 0 once it reaches 3.6E06
                // degrees.
                spinAngle += scale;
                if (spinAngle >= 3.6E06f) spinAngle = 0.0f;
                rotateM(viewMatrix, 0, spinAngle, 0f, 0f, 1f);
            }
            // Scales x and y by 1.2 so the quad extends past the view.
            scaleM(viewMatrix, 0,1.2f, 1.2f,1f);
        } else if (effectType == 1) {
            orthoM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 10f);
            updateGyroTiltForCamera();
            // Eye and target move together by up to 0.2 units, which pans without rotation; for
            // example, a tilt of 0.5 shifts the view by 0.1.
            float tiltX = 0.2f * smoothedTilt[0];
            float tiltY =  0.2f * smoothedTilt[1];
            setLookAtM(viewMatrix, 0, tiltX, tiltY, 2f,  tiltX, tiltY, 0f, 0f, 1f, 0f);
            scaleM(viewMatrix, 0,1.4f, 1.4f,1f);
        } else {
            // Static mode uses an orthographic projection, with the eye at z=1 looking straight at
            // the origin.
            orthoM(projectionMatrix, 0, -aspectRatio, aspectRatio, -1f, 1f, 1f, 10f);
            setLookAtM(viewMatrix, 0, 0f, 0f, 1f,  0f, 0f, 0f, 0f, 1f, 0f);
        }

        // 合成矩阵
        multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // 更新顶点数据
        if (imageAspect >= aspectRatio) {
            vertexCoords[0] = -imageAspect;
            vertexCoords[1] = 1f;
            vertexCoords[3] = -imageAspect;
            vertexCoords[4] = -1f;
            vertexCoords[6] = imageAspect;
            vertexCoords[7] = 1f;
            vertexCoords[9] = imageAspect;
            vertexCoords[10] = -1f;
        } else {
            vertexCoords[0] = -aspectRatio;
            vertexCoords[1] = 1f * aspectRatio / imageAspect;
            vertexCoords[3] = -aspectRatio;
            vertexCoords[4] = -1f * aspectRatio / imageAspect;
            vertexCoords[6] = aspectRatio;
            vertexCoords[7] = 1f * aspectRatio / imageAspect;
            vertexCoords[9] = aspectRatio;
            vertexCoords[10] = -1f * aspectRatio / imageAspect;
        }

        // The buffer is rewound before the put and again after it, so glVertexAttribPointer reads
        // from the first vertex.
        vertexBuffer.position(0);
        vertexBuffer.put(vertexCoords);
        vertexBuffer.position(0);

        // 设置 Uniform
        glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 0, vertexBuffer);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, texCoordBuffer);

        // 12 floats / 3 components = 4 vertices, which form two triangles covering the quad.
        glDrawArrays(GL_TRIANGLE_STRIP, 0, vertexCoords.length / 3);

        // 禁用顶点属性
        glDisableVertexAttribArray(positionLocation);
        glDisableVertexAttribArray(texCoordLocation);
        glDisable(GL_BLEND);
    }
    @Override
    public void draw(Canvas canvas) {
        // The Canvas path runs only when the item did not select GL.
        if (useGl || bitmap == null) return;
        canvas.save();
        if (effectType == 2) {
            cameraMatrix.reset();
            camera.save();
            updateGyroTilt();
            // Camera rotations are in degrees, so a full tilt gives 3 degrees about x and 10
            // degrees about y.
            camera.rotateX(smoothedTilt[1] * 0.3f * 10f);
            camera.rotateY(10f * smoothedTilt[0]);
            camera.getMatrix(cameraMatrix);
            camera.restore();
            // Translating before and after moves the pivot of the camera transform to the surface
            // centre; the 1.2 scale is also taken about the centre.
            cameraMatrix.preTranslate(-surfaceWidth/2f, -surfaceHeight / 2f);
            cameraMatrix.postTranslate(surfaceWidth/2f, surfaceHeight / 2f);
            cameraMatrix.postScale(1.2f,1.2f, surfaceWidth/2f, surfaceHeight/ 2f);
            canvas.concat(cameraMatrix);
        } else if (effectType == 1) {
            cameraMatrix.reset();
            camera.save();
            updateGyroTiltForCamera();
            // Shifts the image by up to 20% of the surface size on each axis.
            camera.translate(smoothedTilt[0] * surfaceWidth * 0.2f, smoothedTilt[1] * surfaceHeight * 0.2f, 0);
            camera.getMatrix(cameraMatrix);
            camera.restore();
            cameraMatrix.preTranslate(-surfaceWidth/2f, -surfaceHeight /2f);
            cameraMatrix.postTranslate(surfaceWidth/2f, surfaceHeight /2f);
            cameraMatrix.postScale(1.4f,1.4f, surfaceWidth/2f, surfaceHeight/2f);
            canvas.concat(cameraMatrix);
        }

        if (bitmap != null) {
            imageMatrix.reset();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // A portrait surface scales the bitmap to its height and centres it horizontally;
            // otherwise the bitmap is scaled to the width and centred vertically. For example,
            // 1080x2160 with a 1000x1000 bitmap gives scale 2.16 and left=(1080-2160)/2=-540.
            if (surfaceWidth < surfaceHeight) {
                float scale = (float) surfaceHeight / h;
                imageMatrix.setScale(scale, scale);
                int left = (surfaceWidth - (int) (w * scale)) / 2;
                imageMatrix.postTranslate(left, 0);
            } else {
                float scale = (float) surfaceWidth / w;
                imageMatrix.setScale(scale, scale);
                int top = (surfaceHeight - (int) (h * scale)) / 2;
                imageMatrix.postTranslate(0, top);
            }
        }
        canvas.drawBitmap(bitmap, imageMatrix, null);
        canvas.restore();
    }


    @Override
    public void onScroll(int scroll) {
        // LiveEffectHost.onVisibilityChanged passes its value here: 0 stops listening, 1 starts,
        // and any other value is ignored.
        if (scroll == 0) {
            unregisterSensor();
        } else if (scroll == 1) {
            registerSensor();
        }
    }
    @Override
    public void onPause() {
        // Reached from LiveEffectHost.onWallpaperResume, which therefore starts listening;
        // onResume below is reached from onWallpaperPause and stops it.
        registerSensor();
    }

    @Override
    public void onResume() {
        unregisterSensor();
    }
    @Override
    public void onSizeChanged(int width, int height) {
        // An unchanged size returns early, so rotation is read again only when the dimensions
        // change.
        if (surfaceHeight == height && surfaceWidth == width) {
            return;
        }
        if (windowManager != null) {
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        surfaceWidth = width;
        surfaceHeight = height;
        aspectRatio = 1f * width / height;
    }

    @Override
    public void updateState() {
        // Must run with a current GL context before reset, which uses program and the three
        // locations. LiveEffectHost.releaseGl and onSurfaceChanged trigger it.
        program = GlUtils.createProgram(
                "uniform mat4 uMVPMatrix;\n" +
                        "attribute vec4 a_Position;\n" +
                        "attribute vec2 a_TexCoords;\n" +
                        "varying vec2 v_TexCoords;\n" +
                        "\n" +
                        "void main(){\n" +
                        "    gl_Position = uMVPMatrix * a_Position;\n" +
                        "    v_TexCoords = a_TexCoords;\n" +
                        "}",
                "precision mediump float;\n" +
                        "uniform sampler2D u_TextureUnit;\n" +
                        "varying vec2 v_TexCoords;\n" +
                        "void main(){\n" +
                        "    gl_FragColor = texture2D(u_TextureUnit, v_TexCoords);\n" +
                        "}",
                shaderIds
        );
        mvpLocation = glGetUniformLocation(program, "uMVPMatrix");
        positionLocation = glGetAttribLocation(program, "a_Position");
        texCoordLocation = glGetAttribLocation(program, "a_TexCoords");
    }

    @Override
    public void renderFrame() {
        // Unregistering must happen before sensorHelper is nulled, because unregisterSensor calls
        // through it.
        context = null;
        if (this.texCoordBuffer != null) {
            this.texCoordBuffer.clear();
            this.texCoordBuffer = null;
        }
        if (this.vertexBuffer != null) {
            this.vertexBuffer.clear();
            this.vertexBuffer = null;
        }
        if (sensorHelper != null) {
            unregisterSensor();
            sensorHelper = null;
        }
    }

    @Override
    public void setItem(LiveEffectItem item) {
        // The cast requires the item to be a BackgroundItem.
        this.item = (BackgroundItem) item;
        useGl = this.item.isUseGl();
        String path = this.item.getImagePath();
        Uri uri = this.item.getImageUri();
        // Sources are tried in order: content URI, then a file path decoded at the real display
        // size, then the system wallpaper when it is readable. A failing URI load is swallowed so
        // the fallbacks still run.
        if (uri != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            } catch (Exception e) {

            }
        }
        if (bitmap == null) {
            Bitmap loaded = null;
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            if (file != null && file.exists()) {
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Point point = new Point();
                manager.getDefaultDisplay().getRealSize(point);
                loaded = Utils.Common.decodeSampledBitmap(path, point.x, point.y);
            } else if (Utils.Common.canReadWallpaper(context)) {
                // Fall back to the current system wallpaper
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                wallpaperManager.getWallpaperInfo();
                Drawable drawable = wallpaperManager.getDrawable();
                if (drawable != null) {
                    // The cast assumes a BitmapDrawable; the copy is a mutable ARGB_8888 bitmap.
                    loaded = ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
                }
            }
            bitmap = loaded;
        }
        // The mode must be set before registerSensor, which checks it.
        effectType = this.item.getMotionMode();
        registerSensor();
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            // The 1f factor forces float division; without a bitmap, imageAspect keeps its
            // previous value.
            imageAspect = 1f * imageWidth / imageHeight;
        }
        if (useGl) {
            vertexCoords = new float[]{-1f, 1f, 0f, -1f, -1f, 0f, 1f, 1f, 0f, 1f, -1f, 0f};

            texCoords = new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};

            projectionMatrix = new float[16];
            viewMatrix = new float[16];
            mvpMatrix = new float[16];

            texCoordBuffer = GlUtils.createFloatBuffer(texCoords);
            vertexBuffer = GlUtils.createFloatBuffer(vertexCoords);
        } else {
            camera = new Camera();
            cameraMatrix = new Matrix();
            imageMatrix = new Matrix();
        }
    }
    public void unregisterSensor() {
        // Does nothing unless a listener was added, so repeated calls only remove it once.
        if (sensorRegistered) {
            sensorHelper.removeListener(this);
            sensorRegistered = false;
        }
    }
}
