// Adapter: Picasso's Target under the minified name c.i.b.c0; a real Target, so Picasso holds it itself.
package c.i.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public interface c0 extends Target {
    void a(Drawable errorDrawable);
    void b(Drawable placeHolderDrawable);
    void c(Bitmap bitmap, t.e_2 from);
    @Override default void onBitmapFailed(Drawable errorDrawable) { a(errorDrawable); }
    @Override default void onPrepareLoad(Drawable placeHolderDrawable) { b(placeHolderDrawable); }
    @Override default void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) { c(bitmap, t.e_2.valueOf(from.name())); }
}
