// Small working replacement for the image cropper library's crop screen: it lets the user pick an
// image (or takes the given one) and returns its uri as the result, without cropping.
package com.talvaza.ggmsmultigym.amodule.application.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source != null) {
            finishWith(source);
        } else if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            finishWith(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void finishWith(Uri uri) {
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, uri));
        finish();
    }
}
