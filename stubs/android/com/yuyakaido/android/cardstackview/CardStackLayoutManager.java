/* Stand-in for the unserved CardStackView library: only the members this app calls. */
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    final CardStackListener listener;
    StackFrom stackFrom = StackFrom.None;
    int visibleCount = 3;
    /**
     * maxDegree is only stored: no card is rotated in this stub, unlike the library, which tilts a
     * dragged card by up to this many degrees.
     */
    float translationInterval = 8, scaleInterval = 0.95f, maxDegree = 20, swipeThreshold = 0.3f;
    List<Direction> directions = Direction.HORIZONTAL;
    SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;

    public CardStackLayoutManager(Context c, CardStackListener l) { listener = l; }

    public void setStackFrom(StackFrom s) { stackFrom = s; }
    public void setVisibleCount(int n) { visibleCount = n; }
    public void setTranslationInterval(float t) { translationInterval = t; }
    public void setScaleInterval(float s) { scaleInterval = s; }
    public void setMaxDegree(float d) { maxDegree = d; }
    public void setDirections(List<Direction> d) { directions = d; }
    public void setSwipeThreshold(float t) { swipeThreshold = t; }
    public void setSwipeableMethod(SwipeableMethod m) { swipeableMethod = m; }

    @Override public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(-1, -1); // MATCH_PARENT
    }

    @Override public boolean canScrollHorizontally() { return false; }
    @Override public boolean canScrollVertically() { return false; }

    @Override public void onLayoutChildren(RecyclerView.Recycler r, RecyclerView.State s) {
        detachAndScrapAttachedViews(r);
        int sign = stackFrom == StackFrom.Top ? -1 : stackFrom == StackFrom.Bottom ? 1 : 0;
        for (int i = Math.min(visibleCount, s.getItemCount()) - 1; i >= 0; i--) {
            View v = r.getViewForPosition(i);
            addView(v); // reverse order: item 0 is drawn last, on top
            measureChildWithMargins(v, 0, 0);
            layoutDecoratedWithMargins(v, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            float scale = Math.max(0, 1 - i * (1 - scaleInterval));
            v.setScaleX(scale);
            v.setScaleY(scale);
            v.setTranslationX(0);
            v.setTranslationY(sign * i * translationInterval * v.getResources().getDisplayMetrics().density);
            if (i == 0 && listener != null) listener.onCardAppeared(v, 0);
        }
    }
}
