// Adapter: Volley's RequestQueue under the minified name c.b.a.o; hands requests to the real queue.
package c.b.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class o {
    private final RequestQueue q;
    public o(RequestQueue q) { this.q = q; }
    public <T> Request<T> a(Request<T> request) { return q.add(request); }
    public void stop() { q.stop(); }
}
