/*
 * Small view and display helpers. These convert dp and sp to pixels, hand out view ids, read the
 * screen size through ScreenUtils, and classify tablets by screen-size bucket. A listener can also
 * be attached to fire once after a view's next layout pass.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

public class Utils {

    /**
     * A handler that is a static class, so it holds no reference to the view that owns it.
     */
    public static class StaticHandler extends Handler {
        public StaticHandler(Looper looper) {
            super(looper);
        }
    }

    public interface OnGlobalLayoutFinishedListener {
        void onLayoutFinished();
    }

    /**
     * The cast truncates toward zero. For example, 16 dp at density 2.625 gives 42.0, which
     * becomes 42, while 1 dp at density 0.75 gives 0.
     */
    public static int dpTOpx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int spTOpx(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * View.generateViewId returns ids that do not clash with resource-generated ids; it needs API
     * level 17.
     */
    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * The screen size in pixels, in the current orientation.
     */
    public static Point getScreenSize(Context context) {
        // x is the width and y is the height, so the two swap when the device rotates.
        return new Point(ScreenUtils.getScreenSize(context, true), ScreenUtils.getScreenSize(context, false));
    }

    public static boolean getIsDeviceTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size buckets are ordered small < normal < large < xlarge, so both large and xlarge
        // count as tablets.
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Calls the listener once, after the next layout pass of the view.
     */
    public static void setOnGlobalLayoutFinishListener(final View view, final OnGlobalLayoutFinishedListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before the callback so it runs only once, even if the
                // callback itself triggers another layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onLayoutFinished();
            }
        });
    }
}
