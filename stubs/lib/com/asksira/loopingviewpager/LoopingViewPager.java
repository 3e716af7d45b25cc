package com.asksira.loopingviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Stand-in for LoopingViewPager: a ViewPager over a LoopingPagerAdapter that wraps from the last
 * page to the first (and back) when the adapter is infinite, turns to the next page every 5
 * seconds while resumed, and reports the list position to an IndicatorPageChangeListener.
 */
public class LoopingViewPager extends ViewPager {
    /**
     * The interval is always 5 seconds: XML attributes such as autoScroll and scrollInterval,
     * which the library reads, are ignored here.
     */
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    private IndicatorPageChangeListener indicatorPageChangeListener;
    private boolean autoScrolling;
    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
        }
    };

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (indicatorPageChangeListener != null && adapter != null) {
                    indicatorPageChangeListener.onIndicatorProgress(adapter.toListPosition(position), positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (indicatorPageChangeListener != null && adapter != null) {
                    indicatorPageChangeListener.onIndicatorPageChange(adapter.toListPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopingPagerAdapter<?> adapter = loopingAdapter();
                if (state == SCROLL_STATE_IDLE && adapter != null && adapter.loops()) {
                    // Settled on a copy: show the page it copies instead.
                    int last = adapter.getCount() - 1;
                    if (getCurrentItem() == 0) {
                        setCurrentItem(last - 1, false);
                    } else if (getCurrentItem() == last) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private LoopingPagerAdapter<?> loopingAdapter() {
        return getAdapter() instanceof LoopingPagerAdapter ? (LoopingPagerAdapter<?>) getAdapter() : null;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        LoopingPagerAdapter<?> looping = loopingAdapter();
        if (looping != null && looping.loops()) {
            setCurrentItem(1, false);
        }
    }

    /** The number of real pages, for a page indicator. */
    public int getIndicatorCount() {
        LoopingPagerAdapter<?> adapter = loopingAdapter();
        return adapter == null ? 0 : adapter.itemList.size();
    }

    public void setIndicatorPageChangeListener(IndicatorPageChangeListener listener) {
        indicatorPageChangeListener = listener;
    }

    public void resumeAutoScroll() {
        if (!autoScrolling) {
            autoScrolling = true;
            postDelayed(autoScroll, AUTO_SCROLL_INTERVAL_MS);
        }
    }

    public void pauseAutoScroll() {
        autoScrolling = false;
        removeCallbacks(autoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Told where the pager is in list positions: while scrolling, the page at the left edge and how
     * far (0..1) the next one has come in; once a page is selected, its list position.
     */
    public interface IndicatorPageChangeListener {
        void onIndicatorProgress(int listPosition, float positionOffset);

        void onIndicatorPageChange(int newIndicatorPosition);
    }
}
