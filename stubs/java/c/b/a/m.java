// Adapter: Volley's ParseError under the minified name c.b.a.m (a c.b.a.u, as the error listeners receive it).
package c.b.a;

public class m extends u {
    public m(Throwable cause) { super(cause); }
}
