// Adapter: Glide (and the RequestManager its with() returns) under the minified name com.bumptech.glide.b_2.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b_2 {
    private final RequestManager manager;
    private b_2(RequestManager manager) { this.manager = manager; }
    public static b_2 u(Context context) { return new b_2(Glide.with(context)); }
    public i_2<Drawable> s(String url) { return new i_2<>(manager.load(url)); }
}
