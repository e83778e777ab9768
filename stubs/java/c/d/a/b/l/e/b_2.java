// Stand-in for play-services-vision BarcodeDetector (served by no registry), under its minified name: the decoding of
// each frame is handed to ZXing (com.google.zxing core). a_2 = Builder: b(formats) = setBarcodeFormats, a() = build.
package c.d.a.b.l.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class b_2 extends c.d.a.b.l.b_2<c.d.a.b.l.e.a_2> {
    @Override
    protected SparseArray<c.d.a.b.l.e.a_2> detect(Bitmap frame) {
        SparseArray<c.d.a.b.l.e.a_2> found = new SparseArray<>();
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            c.d.a.b.l.e.a_2 code = new c.d.a.b.l.e.a_2();
            code.i = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
            found.put(0, code);
        } catch (NotFoundException none) {
            // no code in the picture
        }
        return found;
    }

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
