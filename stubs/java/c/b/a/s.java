// Adapter: Volley's ServerError under the minified name c.b.a.s (a c.b.a.u, as the error listeners receive it).
package c.b.a;

public class s extends u {
    public s(Throwable cause) { super(cause); }
}
