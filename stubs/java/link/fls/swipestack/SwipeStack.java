// Replacement for SwipeStack (link.fls:swipestack, served by no registry): shows the adapter's views as a stack of cards;
// the top card leaves to the left or right when dragged past a third of the width or on call, and the listener is told.
package link.fls.swipestack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeStack extends FrameLayout {
    private static final int STACK_SIZE = 3;
    private Adapter adapter;
    private SwipeStackListener listener;
    private int position;
    private float downX;

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void resetStack() {
        position = 0;
        fill();
    }

    public void swipeTopViewToLeft() {
        swiped(false);
    }

    public void swipeTopViewToRight() {
        swiped(true);
    }

    public void onViewSwipedToLeft() {
        swiped(false);
    }

    private void fill() {
        removeAllViews();
        for (int i = Math.min(adapter.getCount(), position + STACK_SIZE) - 1; i >= position; i--) addView(adapter.getView(i, null, this));
    }

    private void swiped(boolean right) {
        if (getChildCount() == 0) return;
        int swiped = position++;
        // The cards are rebuilt at once with no animation in this stub, unlike the library's
        // SwipeStack, which animates the top card off the screen.
        fill();
        if (listener == null) return;
        if (right) listener.onViewSwipedToRight(swiped); else listener.onViewSwipedToLeft(swiped);
        if (position >= adapter.getCount()) listener.onStackEmpty();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downX = event.getX();
        return Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = getChildAt(getChildCount() - 1);
        if (top == null) return false;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: downX = event.getX(); break;
            case MotionEvent.ACTION_MOVE: top.setTranslationX(dx); break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(dx) > getWidth() / 3f) { swiped(dx > 0); break; }
            case MotionEvent.ACTION_CANCEL: top.setTranslationX(0);
        }
        return true;
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }
}
