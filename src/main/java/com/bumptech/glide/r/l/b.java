/*
 * Factory that hands a pool a new empty ArrayList when the pool is empty.
 */
package com.bumptech.glide.r.l;

import java.util.ArrayList;
import java.util.List;

class b<T> implements a.b<List<T>> {
  @Override
  public List<T> a() {
    return new ArrayList<>();
  }
}
