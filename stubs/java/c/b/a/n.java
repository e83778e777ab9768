// Adapter: Volley's Request under its minified name c.b.a.n; a real com.android.volley.Request.
package c.b.a;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import java.util.Map;

public abstract class n<T> extends Request<T> {
    public n(int method, String url, p.a_2 errorListener) { super(method, url, errorListener); }
    public void e0(RetryPolicy policy) { setRetryPolicy(policy); }
    protected Map<String, String> H() throws a_2 { return null; }
    @Override protected Map<String, String> getParams() throws AuthFailureError { return H(); }
    protected abstract p<T> Z(k_2 response);
    protected abstract void v(T response);
    @Override protected Response<T> parseNetworkResponse(NetworkResponse response) { return Z(new k_2(response)).r; }
    @Override protected void deliverResponse(T response) { v(response); }
}
