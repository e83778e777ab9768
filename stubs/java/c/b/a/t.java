// Adapter: Volley's TimeoutError under the minified name c.b.a.t (a c.b.a.u, as the error listeners receive it).
package c.b.a;

public class t extends u {
    public t(Throwable cause) { super(cause); }
}
