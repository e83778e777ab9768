// Stand-in for play-services-vision CameraSource (served by no registry), under its minified name: there is no camera,
// so a(holder) = start and b() = stop do nothing and the detector gets no frames. a_3 = Builder.
package c.d.a.b.l;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class a_2 {
    public a_2 a(SurfaceHolder holder) throws IOException {
        return this;
    }

    public void b() {
    }

    public static class a_3 {
        public a_3(Context context, b_2<?> detector) {
        }

        public a_3 c(int width, int height) {
            return this;
        }

        public a_3 b(boolean autoFocus) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
