// Adapter: Picasso's Transformation under the minified name c.i.b.e0 (a = transform, b = key).
package c.i.b;

import android.graphics.Bitmap;
import com.squareup.picasso.Transformation;

public interface e0 extends Transformation {
    Bitmap a(Bitmap source);
    String b();
    @Override default Bitmap transform(Bitmap source) { return a(source); }
    @Override default String key() { return b(); }
}
