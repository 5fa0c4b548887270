package pl.droidsonroids.gif;

/**
 * Callers read these arrays by index, so the entry order matters.
 */
public final class R$styleable {
    public static final int[] gifViewAttrs;
    public static final int[] textureAttrs;

    static {
        textureAttrs = new int[] {2130968915, 2130968949};
        // BaseAttributes reads index 0 and index 2 of this array.
        gifViewAttrs = new int[] {2130968912, 2130968914, 2130969081, 2130969179};
    }

    private R$styleable() {
        super();
    }
}
