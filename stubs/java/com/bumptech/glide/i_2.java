// Adapter: Glide's RequestBuilder under the minified name com.bumptech.glide.i_2; hands the work to the real RequestBuilder.
package com.bumptech.glide;

import android.widget.ImageView;
import com.bumptech.glide.request.BaseRequestOptions;

public class i_2<T> {
    private RequestBuilder<T> builder;
    i_2(RequestBuilder<T> builder) { this.builder = builder; }
    public i_2<T> a(BaseRequestOptions<?> options) { builder = builder.apply(options); return this; }
    public i_2<T> G0(float sizeMultiplier) { builder = builder.thumbnail(sizeMultiplier); return this; }
    public void A0(ImageView view) { builder.into(view); }
}
