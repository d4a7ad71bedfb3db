/* Stand-in for the unserved CardStackView library: only the members this app calls. */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import static android.view.MotionEvent.*;

// Swipes only notify the listener; the app removes the item itself.
public class CardStackView extends RecyclerView {
    private float downX;

    public CardStackView(Context c) { super(c); }
    public CardStackView(Context c, AttributeSet a) { super(c, a); }
    public CardStackView(Context c, AttributeSet a, int s) { super(c, a, s); }

    private CardStackLayoutManager csm() {
        return getLayoutManager() instanceof CardStackLayoutManager m ? m : null;
    }

    private View top() { return getChildAt(getChildCount() - 1); }

    /**
     * Reports a right swipe at once with no fly-out animation, where the library first animates
     * the top card away and only then calls the listener.
     */
    public void swipe() {
        CardStackLayoutManager m = csm();
        if (m != null && m.listener != null && m.swipeableMethod.automatic() && m.directions.contains(Direction.Right)
                && getAdapter() != null && getAdapter().getItemCount() > 0) swiped(m, Direction.Right);
    }

    private void swiped(CardStackLayoutManager m, Direction d) {
        m.listener.onCardDisappeared(top(), 0);
        m.listener.onCardSwiped(d);
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent e) {
        if (csm() == null) return super.onInterceptTouchEvent(e);
        if (e.getActionMasked() == ACTION_DOWN) downX = e.getX();
        return e.getActionMasked() == ACTION_MOVE && Math.abs(e.getX() - downX) > 16;
    }

    @Override public boolean onTouchEvent(MotionEvent e) {
        CardStackLayoutManager m = csm();
        View v = top();
        if (m == null || m.listener == null || v == null) return super.onTouchEvent(e);
        float dx = e.getX() - downX, w = getWidth();
        Direction d = dx < 0 ? Direction.Left : Direction.Right;
        int a = e.getActionMasked();
        if (a == ACTION_DOWN) downX = e.getX();
        else if (a == ACTION_MOVE) {
            v.setTranslationX(dx);
            m.listener.onCardDragging(d, w == 0 ? 0 : Math.min(1, Math.abs(dx) / w));
        } else if (a == ACTION_UP && w > 0 && Math.abs(dx) > w * m.swipeThreshold
                && m.directions.contains(d) && m.swipeableMethod.manual()) swiped(m, d);
        else if (a == ACTION_UP || a == ACTION_CANCEL) {
            v.setTranslationX(0);
            m.listener.onCardCanceled();
        }
        return true;
    }
}
