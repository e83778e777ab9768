// Stand-in for play-services-vision Detector (served by no registry): each camera frame's detections go to
// the processor.
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.util.SparseArray;

public class Detector<T> {
    private Processor<T> processor;

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** What a frame shows; a plain detector finds nothing. */
    protected SparseArray<T> detect(Bitmap frame) {
        return new SparseArray<>();
    }

    void frame(Bitmap frame) {
        if (processor != null && frame != null) processor.receiveDetections(new Detections<>(detect(frame)));
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
