/*
 * Resetter that empties each list as it goes back to the pool.
 */
package com.bumptech.glide.r.l;

import java.util.List;

class c_2<T> implements a.e_2<List<T>> {
  @Override
  public void a(List<T> object) {
    object.clear();
  }
}
