// Adapter: Volley's NetworkError under the minified name c.b.a.j_2 (a c.b.a.u, as the error listeners receive it).
package c.b.a;

public class j_2 extends u {
    public j_2(Throwable cause) { super(cause); }
}
