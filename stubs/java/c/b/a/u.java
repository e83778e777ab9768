// Adapter: Volley's VolleyError under the minified name c.b.a.u; w() keeps the kind of a real error.
package c.b.a;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class u extends VolleyError {
    public u(Throwable cause) { super(cause); }
    static u w(VolleyError e) {
        return e instanceof u ? (u) e : e instanceof TimeoutError ? new t(e) : e instanceof ServerError ? new s(e)
                : e instanceof NetworkError ? new j_2(e) : e instanceof ParseError ? new m(e) : new u(e);
    }
}
