// Adapter: ContextCompat under the minified name androidx.core.content.a_2.
package androidx.core.content;

import android.content.Context;

public class a_2 {
    public static int a(Context context, String permission) { return ContextCompat.checkSelfPermission(context, permission); }
}
