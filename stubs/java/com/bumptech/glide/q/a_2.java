// Adapter: Glide's BaseRequestOptions under the minified name com.bumptech.glide.q.a_2 (a real BaseRequestOptions).
package com.bumptech.glide.q;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public abstract class a_2<T extends a_2<T>> extends BaseRequestOptions<T> {
    public T X(int resourceId) { return placeholder(resourceId); }
    public T Z(Priority priority) { return priority(priority); }
    public T e(DiskCacheStrategy strategy) { return diskCacheStrategy(strategy); }
}
