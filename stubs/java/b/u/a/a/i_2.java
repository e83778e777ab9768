// Adapter: androidx.vectordrawable.graphics.drawable.VectorDrawableCompat under the minified name b.u.a.a.i_2.
package b.u.a.a;

import android.content.res.Resources;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class i_2 {
    public static VectorDrawableCompat b(Resources res, int resId, Resources.Theme theme) { return VectorDrawableCompat.create(res, resId, theme); }
}
