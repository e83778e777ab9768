// Adapter under TextDrawable's minified name: a() = builder(), its b(String, int) = buildRound.
package c.a.a;

import android.graphics.drawable.shapes.OvalShape;

import com.amulyakhare.textdrawable.TextDrawable;

public class a_2 extends TextDrawable {
    private a_2(String text, int color) {
        super(new OvalShape(), text, color);
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        public a_2 b(String text, int color) {
            return new a_2(text, color);
        }
    }
}
