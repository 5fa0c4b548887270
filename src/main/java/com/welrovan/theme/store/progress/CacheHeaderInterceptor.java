package com.welrovan.theme.store.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Override response header to enforce client to cache network response */
final class CacheHeaderInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Response originalResponse = chain.proceed(chain.request());
    return originalResponse.newBuilder()
        .removeHeader("Pragma")
        .header("Cache-Control", "max-age=604800")
        .build();
  }
}
