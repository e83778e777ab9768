// Adapter: Volley's NetworkResponse under the minified name c.b.a.k_2, with fields b (data) and c (headers).
package c.b.a;

import com.android.volley.NetworkResponse;
import java.util.Map;

public class k_2 extends NetworkResponse {
    public final byte[] b;
    public final Map<String, String> c;
    public k_2(NetworkResponse r) {
        super(r.statusCode, r.data, r.notModified, r.networkTimeMs, r.allHeaders);
        b = data;
        c = headers;
    }
}
