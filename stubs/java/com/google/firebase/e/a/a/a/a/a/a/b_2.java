// Adapter: Apache EncodingUtils (as relocated in Crashlytics build tools) under a minified name; hands on to httpcore's EncodingUtils.
package com.google.firebase.e.a.a.a.a.a.a;

import org.apache.http.util.EncodingUtils;

public class b_2 {
    public static byte[] a(String data, String charset) { return EncodingUtils.getBytes(data, charset); }
}
