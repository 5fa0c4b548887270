/*
 * Process-wide singleton that maps effect type codes to PageTransformer objects. It creates each
 * one lazily and caches it, so repeat lookups return the same object. It also holds helpers the
 * transformers call on every frame: a camera distance read from resources, and a Camera, Matrix
 * and point buffer reused to measure how far a Y-rotated page corner moves. These helpers are
 * shared fields, so calls to calculateRotatedOffset must not overlap.
 */
package app.transform;

import android.graphics.Camera;
import android.graphics.Matrix;

import com.model.x.launcher.R;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherApplication;

import java.util.HashMap;

/**
 * 屏幕切换动画管理类
 */
public class TransformerManager {
    private static TransformerManager sInstance;

    /**
     * These are scratch objects reused by every calculateRotatedOffset call instead of being
     * allocated per frame.
     */
    private final Matrix mMatrix = new Matrix();
    private final Camera mCamera = new Camera();
    private final float[] mPoints = new float[2];

    /**
     * Read from resources once, when the singleton is built, so the application context must
     * already exist.
     */
    private int mCameraDistance = LauncherApplication.getContext().getResources().getInteger(R.integer.config_cameraDistance);
    /**
     * Pagerview动画列表
     */
    private HashMap<Integer, PageTransformer> mTransformers = new HashMap<>(1);

    /**
     * 构造方法
     */
    private TransformerManager() {

    }

    /**
     * 获得单例
     */
    public static TransformerManager getInstance() {
        return getInstanceReset(false);
    }

    /**
     * 获得单例，并设置是否重建缓存
     */
    public static TransformerManager getInstanceReset(boolean resetTransformers) {
        // The first call builds an instance with an empty cache, so the reset flag only has an
        // effect on later calls. Clearing the cache makes getTransformer build fresh objects.
        if (sInstance == null) {
            sInstance = new TransformerManager();
        } else if (resetTransformers) {
            // 清空缓存
            sInstance.mTransformers.clear();
        }
        return sInstance;
    }

    public int getCameraDistance() {
        return mCameraDistance;
    }

    /**
     * 通过传入类型编号，获取Pagerview动画
     */
    public PageTransformer getTransformer(int type) {
        // A cached object is returned as it is, so every caller asking for the same type shares
        // one instance and its state.
        PageTransformer transformer = (mTransformers != null ? mTransformers.get(type) : null);
        if (transformer != null) {
            return transformer;
        }

        // Any code not listed leaves transformer null.
        switch (type) {
            case 4096:
                transformer = new NoneTransformer();
                break;
            case 4097:
                transformer = new ProgressTransformer();
                break;
            case 4098:
                transformer = new CameraRotateTransformer();
                break;
            case 4099:
                transformer = new StackTransformer(true);
                break;
            case 4100:
                transformer = new StackTransformer(false);
                break;
            case 4101:
                transformer = new FlipTransformer(true);
                break;
            case 4102:
                transformer = new FlipTransformer(false);
                break;
            case 4103:
                transformer = new CubeTransformer(true);
                break;
            case 4104:
                transformer = new CubeTransformer(false);
                break;
            case 4105:
                transformer = new RotateTransformer(true);
                break;
            case 4112:
                transformer = new RotateTransformer(false);
                break;
            case 4113:
                transformer = new SpinTransformer();
                break;
            case 4114:
                transformer = new CameraTransformer();
                break;
            case 4115:
                transformer = new DepthTransformer();
                break;
            case 4116:
                transformer = new ScaleTransformer();
                break;
            case 4117:
                transformer = new ScaleTransformer2();
                break;
            case 4118:
                transformer = new ScaleNeighborTransformer();
                break;
            case 4119:
                transformer = new CubeTransformer2();
                break;

        }
        // Only non-null results are cached, so an unknown code returns null and is built again on
        // every call.
        if (transformer != null && mTransformers != null) {
            mTransformers.put(type, transformer);
        }
        return transformer;
    }

    /**
     * 目前总是返回0
     */
    public int checkSwipeLeftEnabled(boolean isWorkspace) {
        if (isWorkspace) {
            boolean swipeLeftEnabled = Launcher.isEnableAllowSwipeLeft;
        }
        return 0;
    }

    /**
     * Returns how far a page's bottom-right corner moves horizontally after a rotation of |angle|
     * about Y through the page centre. The result is signed like angle.
     */
    public float calculateRotatedOffset(float angle, int width, int height) {
        // The reset and the save/restore pair keep state from the previous call from leaking into
        // this one.
        mMatrix.reset();
        mCamera.save();
        // The rotation uses the absolute angle and the sign is applied at the end, so -a always
        // gives the negative of a.
        mCamera.rotateY(Math.abs(angle));
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // The pre and post translations make the rotation happen about the page centre instead of
        // its top-left corner.
        mMatrix.preTranslate(-width * 0.5f, -height * 0.5f);
        mMatrix.postTranslate(width * 0.5f, height * 0.5f);
        // The bottom-right corner is mapped through the matrix. An angle of 0 leaves the corner in
        // place and gives an offset of 0.
        mPoints[0] = width;
        mPoints[1] = height;
        mMatrix.mapPoints(mPoints);
        return (width - mPoints[0]) * (angle > 0.0f ? 1.0f : -1.0f);
    }
}
