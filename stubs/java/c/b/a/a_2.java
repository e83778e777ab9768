// Adapter: Volley's AuthFailureError under the minified name c.b.a.a_2.
package c.b.a;

public class a_2 extends com.android.volley.AuthFailureError {}
