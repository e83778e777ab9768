/*
 * Builds a multipart/form-data POST body by hand for Volley. Text fields come first, then file
 * parts, each opened by a per-request boundary line, and one closing boundary ends the body.
 * Subclasses override getParams and getByteData to supply the content, and the listener gets the
 * NetworkResponse unchanged, without any parsing.
 */
package com.talvaza.ggmsmultigym.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Volley multipart/form-data request: getParams() goes as text parts and getByteData() as file
 * parts; the listener gets the raw response.
 */
public class MultipartRequest extends Request<NetworkResponse> {
    /**
     * Based on the current time so each request has its own separator. No part's content may
     * contain this text, or the server would split the parts in the wrong places.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** A file to upload: its name and its bytes. */
    public static class DataPart {
        final String fileName;
        final byte[] data;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /**
     * Returns null here, so without an override the body holds only the text parts and the closing
     * line.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each text part is "--" plus the boundary, a Content-Disposition line naming the
                // field, a blank line, the value and then CRLF; for example name=A gives that
                // header followed by A.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n");
            }
        }
        Map<String, DataPart> files = getByteData();
        if (files != null) {
            for (Map.Entry<String, DataPart> e : files.entrySet()) {
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + e.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                // A null byte array still writes the file part headers, which gives an empty file
                // part.
                if (e.getValue().data != null) out.write(e.getValue().data, 0, e.getValue().data.length);
                write(out, "\r\n");
            }
        }
        // The closing boundary ends with "--", and it is written even when there are no parts at
        // all.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // Nothing is parsed; only the cache entry is taken from the response headers.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
