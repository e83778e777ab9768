/*
 * A Picasso transformation that crops the largest square from the source and paints it through a
 * shader as a filled circle on a new bitmap of the same side.
 */
package com.talvaza.ggmsmultigym.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Transform an image into a
 * circle with antialiased edges.
 */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        // The vertical offset is a sixth of the spare height rather than half, so portrait crops
        // lean toward the top: for a 100x160 source, size is 100, x is 0 and y is 10.
        int y = (source.getHeight() - size) / 6;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can hand back the source itself when the crop covers all of it, and
        // recycling it then would destroy the bitmap still needed below.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Its pixels are already drawn into the circle bitmap, so the square copy can be freed.
        squaredBitmap.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache keys; it is constant because the output depends on
        // nothing but the input.
        return "circle";
    }
}
