package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval while auto scroll runs. A touch holds the
 * scrolling until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = 5000;
    private boolean mIsAutoScroll = false;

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

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        startAutoScroll((int) mInterval);
    }

    /** Starts scrolling; the first move comes after the given delay, then one per interval. */
    public void startAutoScroll(int delayTimeInMills) {
        mIsAutoScroll = true;
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, delayTimeInMills);
    }

    public void stopAutoScroll() {
        mIsAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsAutoScroll) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mScrollRunnable);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mScrollRunnable);
                mHandler.postDelayed(mScrollRunnable, mInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
