// Small working replacement for the image cropper library's CropImageView types that the app uses:
// the guidelines option and the result (uri or error) handed back by CropImageActivity.
package com.talvaza.ggmsmultigym.amodule.application.crop;

import android.net.Uri;

public final class CropImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }
    }
}
