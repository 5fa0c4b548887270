package com.bumptech.glide.r.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.List;

/**
 * Creates object pools that track the recycled state of pooled objects and reset objects when they
 * are returned to the pool.
 */
public final class a {

  /**
   * Shared no-op resetter for pools whose objects need no reset on release; it holds no state, so
   * one instance serves every element type.
   */
  private static final e_2<Object> a_4 =
      new e_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };

  /**
   * Returns a pool that uses a {@link Pools.SimplePool} with the given maximum size.
   *
   * @param size The maximum size of the pool.
   * @param factory The factory that will be used to create new instances when the pool is empty.
   * @param <T> The type of data that will be pooled.
   */
  @SuppressWarnings("unchecked")
  public static <T extends d_2> Pools.Pool<T> a(int size, b<T> factory) {
    // The unchecked cast is harmless because the no-op resetter never touches its argument.
    return new c_2<>(new Pools.SimplePool<T>(size), factory, (e_2) a_4);
  }

  /** Returns a pool of lists with room for 20 lists; lists are cleared when they are released. */
  public static <T> Pools.Pool<List<T>> b() {
    // At most 20 released lists are kept; lists released beyond that are not retained, and later
    // acquires build new ones through the factory.
    return new c_2<>(
        new Pools.SimplePool<List<T>>(20),
        new com.bumptech.glide.r.l.b<T>(),
        new com.bumptech.glide.r.l.c_2<T>());
  }

  /** Implemented by pooled objects whose recycled state is tracked. */
  public interface d_2 {
    /**
     * Returns the verifier whose recycled flag the pool sets on acquire and release.
     */
    com.bumptech.glide.r.l.d_2 b();
  }

  /** Resets an object when it is returned to the pool. */
  public interface e_2<T> {
    /**
     * Called on every release, before the object is offered back to the delegate pool.
     */
    public void a(T object);
  }

  /** Creates a new object when the pool is empty. */
  public interface b<T> {
    /**
     * Called only when the delegate pool has nothing to hand out.
     */
    public T a();
  }

  /**
   * Wraps a delegate pool. It creates objects on demand, flags tracked objects as recycled or
   * live, and resets each object on release.
   */
  private static final class c_2<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> c;
    private final b<T> a_4;
    private final e_2<T> b;

    c_2(
        Pools.Pool<T> delegatePool,       b<T> factory,       e_2<T> resetter) {
      this.c = delegatePool;
      this.a_4 = factory;
      this.b = resetter;
    }

    @Override
    public T acquire() {
      // A null result means the delegate pool is empty.
      T result = c.acquire();
      if (result == null) {
        result = a_4.a();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Clear the recycled flag so checks on the verifier pass while the caller holds the object.
      if (result instanceof d_2) {
        ((d_2) result).b().b(false);
      }
      return result;
    }

    @Override
    public boolean release(T instance) {
      // Mark the object recycled before resetting it, so any later use through the verifier
      // throws.
      if (instance instanceof d_2) {
        ((d_2) instance).b().b(true);
      }
      b.a(instance);
      // The result comes from the delegate; false means it did not keep the instance.
      return c.release(instance);
    }
  }
}
