// Adapter: Glide's DiskCacheStrategy under the minified name com.bumptech.glide.load.o.j_2 (c = RESOURCE, the likeliest reading).
package com.bumptech.glide.load.o;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class j_2 {
    public static final DiskCacheStrategy c = DiskCacheStrategy.RESOURCE;
}
