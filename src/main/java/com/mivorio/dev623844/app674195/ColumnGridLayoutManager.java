/*
 * A grid layout manager that picks the column count from the RecyclerView's width, so that each
 * column stays near a reference width divided by the minimum span count. Attaching to a window
 * stores a weak reference to the view and sets the span count. If the view has no width yet, a
 * one-shot global layout listener recomputes the count after the next layout. Detaching clears the
 * reference, after which computeSpanCount returns the minimum.
 */
package com.mivorio.dev623844.app674195;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A LayoutManager which attempts to keep the width of items as constant as possible by
 * adjusting the span count to the width of the RecyclerView.
 */

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Number of candidate span counts tried, from minSpanCount up to minSpanCount + 8.
     */
    private final static int SPAN_ADJUSTMENT_RANGE = 9;
    /**
     * Mirrors the span count last passed to setSpanCount.
     */
    protected int spanCount;
    /**
     * The span count given to the constructor, which computeSpanCount uses as its minimum.
     */
    protected final int minSpanCount;
    /**
     * Weak, so the manager does not keep the view reachable; it holds null before attach and after
     * detach.
     */
    protected WeakReference<RecyclerView> recyclerView;

    public ColumnGridLayoutManager(Context context, int minSpanCount) {
        super(context, minSpanCount);
        this.minSpanCount = minSpanCount;

        recyclerView = new WeakReference<RecyclerView>(null);
    }

    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountLayoutListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first, so each registration runs only once. The removal
            // method has a different name before Jelly Bean.
            View view = recyclerView;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Applies the result to whatever layout manager the view has at this moment.
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(minSpanCount));
        }
    }

    protected final int computeSpanCount(int minSpanCount) {
        RecyclerView recyclerView = this.recyclerView.get();
        if (recyclerView == null) {
            return minSpanCount;
        }

        int w = recyclerView.getWidth();
        if (w == 0) {
            // Do it when UI updates next time
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanCountLayoutListener(recyclerView));
            return minSpanCount;
        }

        Context context = recyclerView.getContext();
        if (!ScreenInfo.supportsColumnAdjustment(context)) {
            return minSpanCount;
        }
        int min = Integer.MAX_VALUE;
        int selectedCount = minSpanCount;
        int scrollWidth = recyclerView.getWidth();
        // Example: a reference width of 1080 with a minimum of 2 gives an ideal of 540. For a 1600
        // px view, 2 spans give 800 (delta 260), 3 give 533 (delta 7), and 4 give 400 (delta 140,
        // larger than 7), so the loop stops and returns 3.
        int idealChildWidth = ScreenInfo.getReferenceWidth(context) / selectedCount;

        int lastDelta = Integer.MAX_VALUE;
        for (int i = 0; i < SPAN_ADJUSTMENT_RANGE; ++i) {
            int spanCount = minSpanCount + i;

            int childWidth = scrollWidth / spanCount;
            int delta = Math.abs(childWidth - idealChildWidth);
            // The strict comparison means that on a tie the smaller span count is kept.
            if (delta < min) {
                // Keep the best option
                min = delta;
                selectedCount = spanCount;
            } else if (delta > lastDelta) {
                // Stop evaluating, if error is always increasing
                break;
            }

            lastDelta = delta;
        }

        return selectedCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = new WeakReference<RecyclerView>(view);

        setSpanCount(computeSpanCount(minSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field in step with every span change, including changes made by the layout
        // listener.
        this.spanCount = spanCount;
    }
}
