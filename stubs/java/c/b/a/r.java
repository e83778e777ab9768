// Adapter: Volley's RetryPolicy under the minified name c.b.a.r; a real RetryPolicy.
package c.b.a;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

public interface r extends RetryPolicy {
    int c();
    int b();
    void a(u error) throws u;
    @Override default int getCurrentTimeout() { return c(); }
    @Override default int getCurrentRetryCount() { return b(); }
    @Override default void retry(VolleyError error) throws VolleyError { a(u.w(error)); }
}
