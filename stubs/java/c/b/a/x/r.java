// Adapter: Volley's StringRequest under the minified name c.b.a.x.r (a c.b.a.n<String>), parsing as StringRequest does.
package c.b.a.x;

import c.b.a.k_2;
import c.b.a.n;
import c.b.a.p;
import java.io.UnsupportedEncodingException;

public class r extends n<String> {
    private final p.b_2<String> listener;
    public r(int method, String url, p.b_2<String> listener, p.a_2 errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }
    public r(String url, p.b_2<String> listener, p.a_2 errorListener) { this(0, url, listener, errorListener); }
    @Override protected p<String> Z(k_2 response) {
        String parsed;
        try {
            parsed = new String(response.b, g_2.f(response.c));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.b);
        }
        return p.c(parsed, g_2.e(response));
    }
    @Override protected void v(String response) { listener.a(response); }
}
