// Adapter: Picasso (2.5.2) under the minified name c.i.b.t; hands the work to com.squareup.picasso.Picasso.
package c.i.b;

import android.content.Context;
import com.squareup.picasso.Picasso;

public class t {
    private final Picasso picasso;
    private t(Picasso picasso) { this.picasso = picasso; }
    public static t r(Context context) { return new t(Picasso.with(context)); }
    public x m(String path) { return new x(picasso.load(path)); }
    public x j(int resourceId) { return new x(picasso.load(resourceId)); }

    public enum e_2 { MEMORY, DISK, NETWORK }
}
