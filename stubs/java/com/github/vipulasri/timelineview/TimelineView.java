// Replacement for TimelineView (com.github.vipulasri:timelineview, served by no registry): a marker with a line above
// and below it; the first row has no line above, the last none below.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    private static final int NORMAL = 0, START = 1, END = 2, ONLYONE = 3;
    private final Paint linePaint = new Paint();
    private Drawable marker;
    private boolean startLine = true, endLine = true;

    /**
     * XML attributes such as line colour, width and marker size are ignored here, unlike the
     * library, which reads them; the line is always gray and 2 dp wide.
     */
    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public static int getTimeLineViewType(int position, int total) {
        return total == 1 ? ONLYONE : position == 0 ? START : position == total - 1 ? END : NORMAL;
    }

    public void initLine(int viewType) {
        startLine = viewType == NORMAL || viewType == END;
        endLine = viewType == NORMAL || viewType == START;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setMarker(Drawable marker, int color) {
        marker.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        setMarker(marker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = getWidth() / 2, y = getHeight() / 2, r = Math.min(getWidth(), getHeight()) / 4;
        if (startLine) canvas.drawLine(x, 0, x, y - r, linePaint);
        if (endLine) canvas.drawLine(x, y + r, x, getHeight(), linePaint);
        if (marker != null) {
            marker.setBounds(x - r, y - r, x + r, y + r);
            marker.draw(canvas);
        }
    }
}
