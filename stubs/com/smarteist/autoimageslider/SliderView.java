// Small replacement of smarteist's SliderView: the adapter's pages in a ViewPager, cycled every few
// seconds (right, left, or back and forth), with an optional dot indicator drawn at the bottom.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable cycle = this::cycle;
    private int direction;
    private int step = 1;
    private long scrollMillis = 2000;
    private int selectedColor = Color.WHITE, unselectedColor = 0x88FFFFFF, indicatorMargin;
    private boolean indicatorVisible = true;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    /**
     * Ignores the animation and clears any transformer; smarteist's SliderView applies the one the
     * SliderAnimations value names.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
        pager.setPageTransformer(false, null);
    }

    /** 0 = right, 1 = left, 2 = back and forth. */
    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
        step = direction == 1 ? -1 : 1;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
    }

    public void setIndicatorMargin(int margin) {
        indicatorMargin = margin;
    }

    public void setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    public void setScrollTimeInSec(int seconds) {
        scrollMillis = seconds * 1000L;
    }

    public void startAutoCycle() {
        removeCallbacks(cycle);
        postDelayed(cycle, scrollMillis);
    }

    private void cycle() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (count > 1) {
            int next = pager.getCurrentItem() + step;
            if (next < 0 || next >= count) {
                if (direction == 2) {
                    step = -step;
                    next = pager.getCurrentItem() + step;
                } else {
                    next = (next + count) % count;
                }
            }
            pager.setCurrentItem(next, true);
        }
        postDelayed(cycle, scrollMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (!indicatorVisible || count == 0) {
            return;
        }
        float r = 4 * getResources().getDisplayMetrics().density, gap = 4 * r;
        float x = (getWidth() - (count - 1) * gap) / 2, y = getHeight() - indicatorMargin - 2 * r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? selectedColor : unselectedColor);
            canvas.drawCircle(x + i * gap, y, r, paint);
        }
    }
}
