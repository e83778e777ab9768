// Stand-in for play-services-vision Detector (served by no registry), under its minified name: d(processor) = setProcessor;
// with no camera frames the processor is never called. b_3 = Processor, a_2 = Detections.
package c.d.a.b.l;

import android.util.SparseArray;

public class b_2<T> {
    public void d(b_3<T> processor) {
    }

    public interface b_3<T> {
        void a();

        void b(a_2<T> detections);
    }

    public static class a_2<T> {
        public SparseArray<T> a() {
            return new SparseArray<>();
        }
    }
}
