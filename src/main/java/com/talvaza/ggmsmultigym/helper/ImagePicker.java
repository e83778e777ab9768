/*
 * Gets an image for an activity from the camera or through the crop screen, scales it so its
 * longer side is 400 pixels, keeps it in the bitmap field and shows it in two views. pickImage
 * must come first: it stores the views and steps through permission requests. Results reach the
 * activity, so the activity must pass its permission and activity results to
 * onRequestPermissionsResult and handleActivityResult. handleActivityResult treats code 203 as the
 * crop result and 0 as the camera.
 */
package com.talvaza.ggmsmultigym.helper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talvaza.ggmsmultigym.amodule.application.crop.CropImage;
import com.talvaza.ggmsmultigym.amodule.application.crop.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Used for dialogs, permission checks, the content resolver and starting other screens.
     */
    private Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }
    /**
     * Both views are stored by pickImage. The image is displayed only when both are non-null, but
     * the bitmap field is filled either way.
     */
    private ImageView previewImageView;
    private ImageView imageView;

    /**
     * Holds the latest scaled image and can be read from the same package. It stays null when
     * opening the stream fails.
     */
    Bitmap bitmap;
    /**
     * Takes the camera result, scales it to 400 on its longer side and shows it.
     */
    private void showBitmap(Bitmap bmp) {
        bitmap = scaleBitmap(bmp, 400);

        if (previewImageView != null && imageView != null) {
            previewImageView.setVisibility(View.VISIBLE);
            previewImageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing the bitmap first means a failed open leaves null rather than a previous image.
     */
    private void loadBitmapFromUri(Uri uri) {
        InputStream imageStream = null;
        bitmap = null;
        try {
            // If opening the stream fails, nothing is loaded.
            imageStream = activity.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        bitmap = BitmapFactory.decodeStream(imageStream);
        try {
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = scaleBitmap(bitmap, 400);
        if (previewImageView != null && imageView != null) {
            previewImageView.setVisibility(View.VISIBLE);
            previewImageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This can enlarge as well as shrink. 1200x800 has a ratio of 1.5 and becomes 400x266, with
     * the fraction truncated. 600x900 becomes 266x400, and 500x500 becomes 400x400.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float aspectRatio = (float) width / height;
        int newWidth, newHeight;

        if (aspectRatio > 1) { // Landscape image
            newWidth = maxSize;
            newHeight = (int) (maxSize / aspectRatio);
        } else { // Portrait or square image
            newHeight = maxSize;
            newWidth = (int) (maxSize * aspectRatio);
        }

        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * On versions above Android 10 a chooser offers Camera, Gallery or Cancel. On Android 10 and
     * earlier the crop screen opens directly with no camera option. Camera requests use code 0,
     * which handleActivityResult matches.
     */
    private void showImageSourceDialog() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            final CharSequence[] options = {"Camera", "Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Select Image From");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is matched by its label text, so the labels in options and in
                    // these comparisons must stay identical.
                    String selectedOption = options[which].toString().trim();
                    if (selectedOption.equals("Camera")) {
                        Intent callCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        activity.startActivityForResult(callCameraIntent, 0);
                    } else if (selectedOption.equals("Gallery")) {
                        CropImage.CropImageBuilder cropImage = CropImage.activity(null);
                        cropImage.setGuidelines(CropImageView.Guidelines.ON);
                        cropImage.start(activity);
                    } else if (selectedOption.equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            CropImage.CropImageBuilder cropImage = CropImage.activity(null);
            cropImage.setGuidelines(CropImageView.Guidelines.ON);
            cropImage.start(activity);
        }
    }


    /**
     * On Android 6 and later, storage read permission is checked first with code 123, then camera
     * permission with code 1000. Each grant calls pickImage again through
     * onRequestPermissionsResult, so both are asked one after the other before the chooser
     * appears.
     */
    public void pickImage(ImageView imageView, ImageView previewImageView) {
        this.imageView = imageView;
        this.previewImageView = previewImageView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
            } else if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
            } else {
                showImageSourceDialog();
            }
        } else {
            showImageSourceDialog();
        }
    }


    /**
     * Returns false while WRITE_EXTERNAL_STORAGE is being requested with code 30. Code 30 has no
     * branch in onRequestPermissionsResult, so a caller must check again later to learn the
     * outcome.
     */
    public boolean checkStoragePermission() {
        int writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 30);
            return false;
        }
        return true;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A crop result with RESULT_OK loads the cropped image from its Uri. Code 204 shows the
        // crop error, and any other result code does nothing.
        if (requestCode == 203 && data != null) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                // Success: Load the cropped image
                loadBitmapFromUri(result.getUri());
                Toast.makeText(activity, "Cropping successful", Toast.LENGTH_SHORT).show();
            } else if (resultCode == 204) {
                // Error: Show error message
                Toast.makeText(activity, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 0 && data != null) {
            // Handle camera capture
            if (resultCode == Activity.RESULT_OK) {
                // With no output Uri given, ACTION_IMAGE_CAPTURE returns only a small thumbnail in
                // the "data" extra, which showBitmap then scales up to 400.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                showBitmap(photo);
            }
        }
    }

    /**
     * Each request asks for one permission, so only the first grant result is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
        // Check if permission was granted for reading external storage
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, proceed with picking an image
            pickImage( imageView, previewImageView);

        } else {
            // Permission denied, display a message
            Toast.makeText(activity, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
        }
        // Camera permission
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage( imageView, previewImageView);
            } else {
                Toast.makeText(activity, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
