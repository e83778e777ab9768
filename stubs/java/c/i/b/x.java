// Adapter: Picasso's RequestCreator under the minified name c.i.b.x; hands the work to the real RequestCreator.
package c.i.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.RequestCreator;

public class x {
    private final RequestCreator creator;
    x(RequestCreator creator) { this.creator = creator; }
    public x p(e0 transformation) { creator.transform(transformation); return this; }
    public x m(int placeholderId) { creator.placeholder(placeholderId); return this; }
    public x n(Drawable placeholder) { creator.placeholder(placeholder); return this; }
    public x j(MemoryPolicy policy) { creator.memoryPolicy(policy); return this; }
    public x k(NetworkPolicy policy) { creator.networkPolicy(policy); return this; }
    public void g(ImageView target) { creator.into(target); }
    public void h(ImageView target, e_2 callback) { creator.into(target, callback); }
    public void i(c0 target) { creator.into(target); }
}
