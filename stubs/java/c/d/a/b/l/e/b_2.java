// Stand-in for play-services-vision BarcodeDetector (served by no registry), under its minified name: detects nothing.
// a_2 = Builder: b(formats) = setBarcodeFormats, a() = build.
package c.d.a.b.l.e;

import android.content.Context;

public class b_2 extends c.d.a.b.l.b_2<c.d.a.b.l.e.a_2> {
    public static class a_2 {
        public a_2(Context context) {
        }

        public a_2 b(int formats) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
