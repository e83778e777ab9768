// Adapter: Gson under the minified name c.d.b.e_2 (i = fromJson, r = toJson); Gson itself is final.
package c.d.b;

import com.google.gson.Gson;

public class e_2 {
    private final Gson gson = new Gson();
    public <T> T i(String json, Class<T> type) { return gson.fromJson(json, type); }
    public String r(Object src) { return gson.toJson(src); }
}
