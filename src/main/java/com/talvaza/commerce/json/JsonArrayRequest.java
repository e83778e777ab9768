/*
 * Volley request that POSTs to a URL and parses the whole reply body as one JSONArray. A decoding
 * or JSON failure becomes a ParseError and goes to the error listener.
 */
package com.talvaza.commerce.json;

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

/**
 * Request whose response body is parsed as one JSON array and handed to the success listener;
 * headers are never set here, so getParams() returns null unless assigned elsewhere.
 */
public class JsonArrayRequest extends Request<JSONArray> {

    private Map<String, String> headers;
    private Response.Listener<JSONArray> listener;

    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // The method is always POST; with getParams returning null, Volley sends no body.
        super(Request.Method.POST, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with ISO-8859-1 when none is named.
            // The parsed cache headers let Volley's cache store the reply.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        // Volley calls this only after a successful parse, on its delivery thread, which is the
        // main thread by default.
        listener.onResponse(response);
    }
}
