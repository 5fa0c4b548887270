package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * Draws the placeholder only once, when the surface first becomes available.
 */
class SurfaceTextureDrawer implements TextureView.SurfaceTextureListener {
    private final GifTextureView.PlaceholderDrawListener renderer;

    SurfaceTextureDrawer(GifTextureView.PlaceholderDrawListener renderer) {
        this.renderer = renderer;
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        // A null rect locks the whole surface.
        Canvas canvas = surface.lockCanvas(null);
        this.renderer.onDrawPlaceholder(canvas);
        // The canvas has to be posted before release(). The Surface is needed only for this one
        // frame.
        surface.unlockCanvasAndPost(canvas);
        surface.release();
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false leaves release of the SurfaceTexture to the listener, not to the
        // TextureView.
        return false;
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override  // android.view.TextureView$SurfaceTextureListener
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
