// Adapter: Volley's DefaultRetryPolicy under its other minified name c.b.a.e.
package c.b.a;

public class e extends e_2 {
    public e(int timeoutMs, int maxRetries, float backoff) { super(timeoutMs, maxRetries, backoff); }
}
