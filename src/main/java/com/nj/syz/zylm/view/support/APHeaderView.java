package com.nj.syz.zylm.view.support;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The home tab's collapsing header. Inside a CoordinatorLayout it folds away, down to its
 * minimum height, while the list below is scrolled up, and opens again as the list comes back
 * to its top; the views after it in the CoordinatorLayout move with it.
 */
@CoordinatorLayout.DefaultBehavior(APHeaderView.Behavior.class)
public class APHeaderView extends LinearLayout {

    private FlingUnConsumedListener flingUnConsumedListener;

    public interface FlingUnConsumedListener {
        /**
         * The returned int is ignored by the Behavior.
         */
        int onFlingUnConsumed(APHeaderView header, int velocityX, int velocityY);
    }

    public APHeaderView(Context context) {
        super(context);
    }

    public APHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the header can fold: its height less its minimum height. */
    public int getScrollRange() {
        // Never negative: 300 px tall with a minimum of 100 gives 200.
        return Math.max(0, getHeight() - ViewCompat.getMinimumHeight(this));
    }

    public Behavior getBehavior() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof Behavior) {
                return (Behavior) behavior;
            }
        }
        // Null outside a CoordinatorLayout, or with another Behavior set.
        return null;
    }

    public void setOnHeaderFlingUnConsumedListener(FlingUnConsumedListener listener) {
        flingUnConsumedListener = listener;
    }

    /** Moves the header, and with it the views after it, by folding it up to its scroll range. */
    public static class Behavior extends CoordinatorLayout.Behavior<APHeaderView> {

        /**
         * At most 0: 0 is fully open, minus the scroll range is fully folded.
         */
        private int offset;

        public Behavior() {
        }

        public Behavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Scrolls the header by dy within [minOffset, maxOffset] and answers the part of dy that it
         * took.
         */
        public int scroll(CoordinatorLayout parent, APHeaderView header, int dy, int minOffset, int maxOffset) {
            // offset -50, dy 30, range [-200, 0] gives -80 and consumes 30; from -190 only 10 is
            // taken, the rest left to the list.
            int newOffset = Math.max(minOffset, Math.min(maxOffset, offset - dy));
            int consumed = offset - newOffset;
            setOffset(parent, header, newOffset);
            return consumed;
        }

        /** Opens or folds the header whole, whichever is nearer. */
        public void settle(CoordinatorLayout parent, APHeaderView header) {
            int range = header.getScrollRange();
            // With a range of 200, an offset of -90 opens and -100 folds.
            setOffset(parent, header, -offset < range / 2 ? 0 : -range);
        }

        private void setOffset(CoordinatorLayout parent, APHeaderView header, int newOffset) {
            offset = newOffset;
            boolean after = false;
            // Moves the header and every child after it in the parent's order; earlier children
            // stay put.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child == header) {
                    after = true;
                }
                if (after) {
                    child.setTranslationY(offset);
                }
            }
        }

        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, APHeaderView header, int layoutDirection) {
            parent.onLayoutChild(header, layoutDirection);
            // Re-clamps after layout, since the header may now be shorter than before.
            setOffset(parent, header, Math.max(-header.getScrollRange(), offset));
            // True tells the CoordinatorLayout the header is laid out already.
            return true;
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout parent, APHeaderView header, View directTargetChild,
                                           View target, int axes, int type) {
            // Only vertical nested scrolls reach this Behavior.
            return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedPreScroll(CoordinatorLayout parent, APHeaderView header, View target, int dx, int dy,
                                      int[] consumed, int type) {
            // Only upward scrolling folds the header before the list scrolls; downward movement is
            // not taken here.
            if (dy > 0) {
                consumed[1] = scroll(parent, header, dy, -header.getScrollRange(), 0);
            }
        }

        @Override
        public boolean onNestedPreFling(CoordinatorLayout parent, APHeaderView header, View target,
                                        float velocityX, float velocityY) {
            // An upward fling while not fully folded folds the header at once.
            if (velocityY > 0 && offset > -header.getScrollRange()) {
                setOffset(parent, header, -header.getScrollRange());
                if (header.flingUnConsumedListener != null) {
                    header.flingUnConsumedListener.onFlingUnConsumed(header, (int) velocityX, (int) velocityY);
                }
                // True consumes the fling, so the list does not fling as well.
                return true;
            }
            return false;
        }
    }
}
