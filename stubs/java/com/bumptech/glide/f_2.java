// Adapter: Glide's Priority under the minified name com.bumptech.glide.f_2 (the constant the code reads).
package com.bumptech.glide;

public final class f_2 {
    public static final Priority HIGH = Priority.HIGH;
}
