package com.talvaza.commerce.json;

import c.b.a.k_2;
import c.b.a.m;
import c.b.a.n;
import c.b.a.p;
import c.b.a.x.g_2;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Request whose response body is parsed as one JSON array and handed to the success listener;
 * headers are never set here, so H returns null unless assigned elsewhere.
 */
public class JsonArrayRequest extends n<JSONArray> {

    private Map<String, String> headers;
    private p.b_2<JSONArray> listener;

    public JsonArrayRequest(String url, p.b_2<JSONArray> listener, p.a_2 errorListener) {
        // 1 is the POST request method
        super(1, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Map<String, String> H() throws c.b.a.a_2 {
        return headers;
    }

    @Override
    protected p<JSONArray> Z(k_2 response) {
        try {
            // The body bytes are decoded with the charset taken from the response headers, then
            // parsed; an unknown charset or malformed JSON becomes an error response instead of an
            // exception.
            String jsonString = new String(response.b, g_2.f(response.c));
            return p.c(new JSONArray(jsonString), g_2.e(response));
        } catch (UnsupportedEncodingException e) {
            return p.a(new m(e));
        } catch (JSONException je) {
            return p.a(new m(je));
        }
    }

    @Override
    protected void v(JSONArray response) {
        // Listener is stored without a null check, so a null listener fails here on delivery.
        listener.a(response);
    }
}
