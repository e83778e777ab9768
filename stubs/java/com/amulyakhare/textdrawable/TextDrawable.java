// Replacement for TextDrawable (com.amulyakhare:textdrawable, served by no registry): a coloured rectangle or circle with centred white text.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public class TextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected TextDrawable(Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * This builder only builds shapes; the library's also offers beginConfig() for font, border
     * and size, so those settings don't exist here.
     */
    public static IShapeBuilder builder() {
        return new IShapeBuilder() {
            public TextDrawable buildRect(String text, int color) { return new TextDrawable(new RectShape(), text, color); }
            public TextDrawable buildRound(String text, int color) { return new TextDrawable(new OvalShape(), text, color); }
        };
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public interface IShapeBuilder {
        TextDrawable buildRect(String text, int color);
        TextDrawable buildRound(String text, int color);
    }
}
