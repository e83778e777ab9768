// Small working replacement for the image cropper library's CropImage API (no registry serves a
// cropper that links here): start() opens CropImageActivity, which returns the picked image uncropped.
package com.talvaza.ggmsmultigym.amodule.application.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE", EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    public static CropImageBuilder activity(Uri source) {
        return new CropImageBuilder(source);
    }

    public static CropImageView.CropResult getActivityResult(Intent data) {
        return data == null ? null : new CropImageView.CropResult((Uri) data.getParcelableExtra(EXTRA_RESULT),
                (Exception) data.getSerializableExtra("CROP_IMAGE_EXTRA_ERROR"));
    }

    public static final class CropImageBuilder {
        private final Uri source;

        CropImageBuilder(Uri source) {
            this.source = source;
        }

        /**
         * The guidelines argument is ignored in this stub, so it has no effect; the cropper
         * library's builder keeps it as an option for its crop screen.
         */
        public CropImageBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).putExtra(EXTRA_SOURCE, source),
                    CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }
}
