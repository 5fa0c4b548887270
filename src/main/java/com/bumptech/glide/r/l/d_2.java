package com.bumptech.glide.r.l;

/** Utility class for verifying whether or not an object has been recycled. */
public abstract class d_2 {

  /** Returns a new verifier for tracking whether or not an object has been recycled. */
  public static d_2 a() {
    // Every verifier is the volatile-flag implementation below.
    return new b();
  }

  /**
   * Sets whether or not the object this verifier is tracking has been recycled.
   *
   * <p>Called with false when the object is taken from the pool and with true when the object is
   * returned to the pool.
   */
  abstract void b(boolean isRecycled);

  /**
   * Should be invoked by methods that require an object to not be recycled.
   *
   * @see #b(boolean)
   */
  public abstract void c();

  /**
   * The private constructor keeps subclasses inside this class.
   */
  private d_2() {
    // Only created here.
  }

  private static class b extends d_2 {
    /**
     * Volatile so a release on one thread is seen by a check on another. It starts false, so a new
     * object counts as live.
     */
    private volatile boolean a;

    b() {
      super();
    }

    @Override
    public void c() {
      // Throws only after the object has been returned to the pool and before it is acquired
      // again.
      if (a) {
        throw new IllegalStateException("Already released");
      }
    }

    @Override
    public void b(boolean isRecycled) {
      this.a = isRecycled;
    }
  }
}
