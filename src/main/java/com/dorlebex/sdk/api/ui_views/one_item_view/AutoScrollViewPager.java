package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;

/**
 * ViewPager that moves to the next page every interval while auto scroll runs.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = 5000;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    /** Page 0 of an endless adapter is its start page, so that the first item has the last one before it. */
    @Override
    public void setCurrentItem(int item) {
        if (item == 0 && getAdapter() instanceof InfinitePagerAdapter) {
            item = ((InfinitePagerAdapter) getAdapter()).getStartPage();
        }
        super.setCurrentItem(item);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        startAutoScroll((int) mInterval);
    }

    /** Starts scrolling; the first move comes after the given delay, then one per interval. */
    public void startAutoScroll(int delayTimeInMills) {
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, delayTimeInMills);
    }

    public void stopAutoScroll() {
        mHandler.removeCallbacks(mScrollRunnable);
    }
}
