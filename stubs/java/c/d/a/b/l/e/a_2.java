// Stand-in for play-services-vision Barcode (served by no registry), under its minified name: i = rawValue.
package c.d.a.b.l.e;

public class a_2 {
    public String i;
}
