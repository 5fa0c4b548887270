package rennebex;

/**
 * Carries no methods. Overlay handlers cast it to ScreenshotService to call back.
 */
public interface ShotListener {
}
