package rennebex;

/**
 * show replaces any earlier attachment. hide removes the view. close removes it only if it is
 * shown.
 */
public interface ScrollOverlay {
    void setListener(ShotListener shotListener);

    void show();

    void hide();

    void close();
}
