// Adapter: Picasso's MemoryPolicy under the minified name c.i.b.p (holds the real constant the code reads).
package c.i.b;

import com.squareup.picasso.MemoryPolicy;

public final class p {
    public static final MemoryPolicy NO_CACHE = MemoryPolicy.NO_CACHE;
}
