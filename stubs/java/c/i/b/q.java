// Adapter: Picasso's NetworkPolicy under the minified name c.i.b.q (holds the real constant the code reads).
package c.i.b;

import com.squareup.picasso.NetworkPolicy;

public final class q {
    public static final NetworkPolicy NO_CACHE = NetworkPolicy.NO_CACHE;
}
