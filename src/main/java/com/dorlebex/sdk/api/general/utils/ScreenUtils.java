package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

    /** The size the SDK's artwork is designed for (landscape). */
    private static final float DESIGN_LONG_SIDE = 1920f;
    private static final float DESIGN_SHORT_SIDE = 1080f;
    /** Shorter screen side, in dp, at which the text scale is 1. */
    private static final float TEXT_SCALE_BASE_DP = 240f;

    /**
     * The screen width (isWidth true) or height in pixels, in the current orientation.
     */
    public static int getScreenSize(Context context, boolean isWidth) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return isWidth ? metrics.widthPixels : metrics.heightPixels;
    }

    /**
     * The ratio of this screen to the design size, taken on the side that fits less.
     */
    public static float getScaleFactor(Context context) {
        int width = getScreenSize(context, true);
        int height = getScreenSize(context, false);
        return Math.min(Math.max(width, height) / DESIGN_LONG_SIDE,
                Math.min(width, height) / DESIGN_SHORT_SIDE);
    }

    public static float getTextScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density / TEXT_SCALE_BASE_DP;
    }

    /**
     * Fits width x height into the bounds keeping its aspect ratio; a size that already fits is
     * kept as it is. Returns {width, height}.
     */
    public static int[] getScaledDimension(int width, int height, int boundWidth, int boundHeight) {
        int newWidth = width;
        int newHeight = height;
        if (newWidth > boundWidth) {
            newWidth = boundWidth;
            newHeight = (newWidth * height) / width;
        }
        if (newHeight > boundHeight) {
            newHeight = boundHeight;
            newWidth = (newHeight * width) / height;
        }
        return new int[]{newWidth, newHeight};
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
