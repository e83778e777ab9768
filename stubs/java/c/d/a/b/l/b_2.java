// Stand-in for play-services-vision Detector (served by no registry), under its minified name: d(processor) =
// setProcessor; each camera frame's detections go to the processor. b_3 = Processor, a_2 = Detections.
package c.d.a.b.l;

import android.graphics.Bitmap;
import android.util.SparseArray;

public class b_2<T> {
    private b_3<T> processor;

    public void d(b_3<T> processor) {
        this.processor = processor;
    }

    /** What a frame shows; a plain detector finds nothing. */
    protected SparseArray<T> detect(Bitmap frame) {
        return new SparseArray<>();
    }

    void frame(Bitmap frame) {
        if (processor != null && frame != null) processor.b(new a_2<>(detect(frame)));
    }

    public interface b_3<T> {
        void a();

        void b(a_2<T> detections);
    }

    public static class a_2<T> {
        private final SparseArray<T> items;

        a_2(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> a() {
            return items;
        }
    }
}
