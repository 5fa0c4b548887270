package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;

/**
 * The private constructor limits subclasses to the nested ones.
 */
public abstract class GifSource {
    public static final class AssetSource extends GifSource {
        private final AssetManager assets;
        private final String assetPath;

        public AssetSource(AssetManager assets, String assetPath) {
            super();
            this.assets = assets;
            this.assetPath = assetPath;
        }

        @Override  // pl.droidsonroids.gif.GifSource
        GifInfoHandle openHandle() throws IOException {
            return new GifInfoHandle(this.assets.openFd(this.assetPath));
        }
    }

    public static class ResourceSource extends GifSource {
        private final Resources resources;
        private final int resId;

        public ResourceSource(Resources resources, int resId) {
            super();
            this.resources = resources;
            this.resId = resId;
        }

        @Override  // pl.droidsonroids.gif.GifSource
        GifInfoHandle openHandle() {
            return new GifInfoHandle(this.resources.openRawResourceFd(this.resId));
        }
    }

    private GifSource() {
    }

    abstract GifInfoHandle openHandle() throws IOException;
}
