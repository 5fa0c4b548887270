package app.tile.source;

/**
 * An image a tiled view can draw from.
 */
public interface TileSource {
}
