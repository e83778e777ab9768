// Stand-in for play-services-vision CameraSource (served by no registry). There is no camera:
// once started (when the preview surface exists) it looks, every 100 ms on the main looper, at the
// picture the start's `file` command names (System property start.file) and hands each new picture to the detector
// as a frame, until stop().
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class CameraSource {
    private final Detector<?> detector;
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

    CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        handler.removeCallbacks(frame);
        handler.post(frame);
        return this;
    }

    public void stop() {
        handler.removeCallbacks(frame);
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocus) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}
