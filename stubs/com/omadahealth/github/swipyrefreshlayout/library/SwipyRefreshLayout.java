// Small replacement of omadahealth's SwipyRefreshLayout: a vertical drag past a threshold while the
// child can't scroll further starts a refresh, TOP when pulled down at the top, BOTTOM when pulled up
// at the bottom. No spinner is drawn.
package com.omadahealth.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pulls at either end always count here, whereas the library takes a direction (TOP, BOTTOM or
 * BOTH) through setDirection, which this class and its enum lack.
 */
public class SwipyRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private SwipyRefreshLayoutDirection dragging;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = 64 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    private void track(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = null;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && getChildCount() > 0) {
            View child = getChildAt(0);
            float dy = e.getY() - downY;
            if (dy > threshold && !child.canScrollVertically(-1)) {
                dragging = SwipyRefreshLayoutDirection.TOP;
            } else if (dy < -threshold && !child.canScrollVertically(1)) {
                dragging = SwipyRefreshLayoutDirection.BOTTOM;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        track(e);
        return dragging != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP && dragging != null) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh(dragging);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = null;
        }
        return true;
    }
}
