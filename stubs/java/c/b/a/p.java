// Adapter: Volley's Response (and its Listener/ErrorListener) under the minified name c.b.a.p.
package c.b.a;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class p<T> {
    final Response<T> r;
    private p(Response<T> r) { this.r = r; }
    public static <T> p<T> c(T result, Cache.Entry entry) { return new p<>(Response.success(result, entry)); }
    public static <T> p<T> a(u error) { return new p<>(Response.<T>error(error)); }

    public interface b_2<T> extends Response.Listener<T> {
        void a(T response);
        @Override default void onResponse(T response) { a(response); }
    }
    public interface b<T> extends b_2<T> {}

    public interface a_2 extends Response.ErrorListener {
        void a(u error);
        @Override default void onErrorResponse(VolleyError error) { a(u.w(error)); }
    }
    public interface a extends a_2 {}
}
