// Stand-in for play-services-vision CameraSource (served by no registry), under its minified name. There is no camera:
// once started (a(holder) = start, when the preview surface exists) it looks, every 100 ms on the main looper, at the
// picture the start's `file` command names (System property start.file) and hands each new picture to the detector
// as a frame; b() = stop. a_3 = Builder.
package c.d.a.b.l;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class a_2 {
    private final b_2<?> detector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String seen = "";
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            String path = System.getProperty("start.file");
            File f = path == null ? null : new File(path);
            if (f != null && f.isFile() && !seen.equals(path + f.lastModified())) {
                seen = path + f.lastModified();
                detector.frame(BitmapFactory.decodeFile(path));
            }
            handler.postDelayed(this, 100);
        }
    };

    a_2(b_2<?> detector) {
        this.detector = detector;
    }

    public a_2 a(SurfaceHolder holder) throws IOException {
        handler.removeCallbacks(frame);
        handler.post(frame);
        return this;
    }

    public void b() {
        handler.removeCallbacks(frame);
    }

    public static class a_3 {
        private final b_2<?> detector;

        public a_3(Context context, b_2<?> detector) {
            this.detector = detector;
        }

        public a_3 c(int width, int height) {
            return this;
        }

        public a_3 b(boolean autoFocus) {
            return this;
        }

        public a_2 a() {
            return new a_2(detector);
        }
    }
}
