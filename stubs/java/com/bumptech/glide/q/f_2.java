// Adapter: Glide's RequestOptions under the minified name com.bumptech.glide.q.f_2.
package com.bumptech.glide.q;

public class f_2 extends a_2<f_2> {}
