// Adapter: Volley's toolbox Volley under the minified name c.b.a.x.u.
package c.b.a.x;

import android.content.Context;
import c.b.a.o;
import com.android.volley.toolbox.Volley;

public class u {
    public static o a(Context context) { return new o(Volley.newRequestQueue(context)); }
}
