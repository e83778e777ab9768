// Adapter: androidx.appcompat.content.res.AppCompatResources under the minified name b.a.k.a.a_2.
package b.a.k.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

public class a_2 {
    public static Drawable d(Context context, int resId) { return AppCompatResources.getDrawable(context, resId); }
}
