// Adapter: Volley's HttpHeaderParser under the minified name c.b.a.x.g_2.
package c.b.a.x;

import c.b.a.k_2;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;
import java.util.Map;

public class g_2 {
    public static String f(Map<String, String> headers) { return HttpHeaderParser.parseCharset(headers); }
    public static Cache.Entry e(k_2 response) { return HttpHeaderParser.parseCacheHeaders(response); }
}
