/*
 * Volley request that POSTs the given parameters and reads the whole response body as one JSON
 * array. The body is decoded using the charset named in the response headers. A body that cannot
 * be decoded or parsed becomes a ParseError for the error listener; a parsed array is passed to
 * the listener given to the constructor.
 */
package com.talvaza.commerce.coupon;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CouponRequest extends Request<JSONArray> {

    private Response.Listener<JSONArray> listener; //for response
    private Map<String, String> params; //for parameters

    public CouponRequest(String reqUrl, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener, Map<String, String> params) {
        // The method is always POST, whatever the caller needs.
        super(Method.POST,reqUrl, errorListener);

        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // Volley builds the request body from this map; an empty map sends no form fields.
        return params;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // When the headers name no charset, Volley's HttpHeaderParser falls back to its
            // default.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // The cache entry built from the headers lets Volley's cache honour the server's
            // caching rules.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONArray s) {
        // Volley calls this on the main thread, so the listener can update views directly.
        listener.onResponse(s);
    }
}
