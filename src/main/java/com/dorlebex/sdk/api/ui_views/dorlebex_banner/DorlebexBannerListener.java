package com.dorlebex.sdk.api.ui_views.dorlebex_banner;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

/**
 * Receives the banner's events. Each base method only logs the event, so a listener may override
 * just the events it needs.
 */
public class DorlebexBannerListener {

    private static final String TAG = DorlebexBannerListener.class.getSimpleName();

    public void onBannerReady() {
        SDKLogger.printDebbugLog(TAG, "Banner ready");
    }

    public void onBannerShow() {
        SDKLogger.printDebbugLog(TAG, "Banner shown");
    }

    public void onBannerHide() {
        SDKLogger.printDebbugLog(TAG, "Banner hidden");
    }

    public void onBannerContentLoaded() {
        SDKLogger.printDebbugLog(TAG, "Banner content loaded");
    }

    public void onBannerContentLoadFailed() {
        SDKLogger.printDebbugLog(TAG, "Banner content load failed");
    }
}
