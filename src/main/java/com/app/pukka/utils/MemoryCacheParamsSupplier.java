package com.app.pukka.utils;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import java.util.concurrent.TimeUnit;

/** Supplies Fresco with memory cache parameters. */
public final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

  public final long maxSize;

  public MemoryCacheParamsSupplier(long maxSize) {
    this.maxSize = maxSize;
  }

  @Override
  public MemoryCacheParams get() {
    // maxSize must fit in an int for both byte limits. Entry counts and the size of one entry are
    // unbounded, and the last argument is five minutes, 300000 ms.
    return new MemoryCacheParams(
        (int) maxSize,
        Integer.MAX_VALUE,
        (int) maxSize,
        Integer.MAX_VALUE,
        Integer.MAX_VALUE,
        TimeUnit.MINUTES.toMillis(5));
  }
}
