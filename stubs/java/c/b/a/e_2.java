// Adapter: Volley's DefaultRetryPolicy under the minified name c.b.a.e_2.
package c.b.a;

public class e_2 extends com.android.volley.DefaultRetryPolicy {
    public e_2(int timeoutMs, int maxRetries, float backoff) { super(timeoutMs, maxRetries, backoff); }
}
