/*
 * Keeps a ViewPager's height tied to its width and moves to the next page on a timer. The advance
 * runnable reposts itself every INTERVAL_MS. Attaching starts it and detaching stops it, so it
 * runs only while the view is in a window.
 */
package com.dralatia.fishworld.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner ViewPager whose height is its width divided by the aspect ratio. While it is shown it
 * moves to the next page every few seconds, and from the last page back to the first.
 */
public class AutoLoopPager extends ViewPager {

    public static final int INTERVAL_MS = 3000;
    private float aspectRatio;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // The modulo wraps the last page round to the first: with 3 pages, page 2 moves to
                // (2 + 1) % 3 = 0.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposted even when there is no adapter or no page, so paging begins once pages
            // arrive.
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoLoopPager(Context context) {
        super(context);
    }

    public AutoLoopPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            // A width of 1080 with a ratio of 2 gives an exact height of 540. A ratio of 0, the
            // default, leaves measuring to ViewPager.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clears any pending post first, so that attaching again never leaves two timers running.
        removeCallbacks(advance);
        postDelayed(advance, INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
