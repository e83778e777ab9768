// Adapter: Volley's JsonArrayRequest (GET) under the minified name c.b.a.x.m (a c.b.a.n<JSONArray>), parsing as JsonArrayRequest does.
package c.b.a.x;

import c.b.a.k_2;
import c.b.a.n;
import c.b.a.p;
import com.android.volley.toolbox.HttpHeaderParser;
import java.io.UnsupportedEncodingException;
import org.json.JSONArray;
import org.json.JSONException;

public class m extends n<JSONArray> {
    private final p.b_2<JSONArray> listener;
    public m(String url, p.b_2<JSONArray> listener, p.a_2 errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
    }
    @Override protected p<JSONArray> Z(k_2 response) {
        try {
            return p.c(new JSONArray(new String(response.b, HttpHeaderParser.parseCharset(response.c, "utf-8"))), g_2.e(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return p.a(new c.b.a.m(e));
        }
    }
    @Override protected void v(JSONArray response) { listener.a(response); }
}
