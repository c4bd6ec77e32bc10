/*
 * Simulates a native ad on the device: load checks the SDK state, then on the main thread builds
 * JSON content, and a static map ties each bound view to its ad, so binding a view first dismisses
 * the ad it held. Unlike the real SDK, load makes no network request for an ad.
 */
package com.inmobi.ads;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in of the ads SDK's native ad: a load succeeds with ad content made from the placement id, keywords
 * and extras it was given; a bound ad is displayed, a click on a bound ad that is not paused leaves the app.
 */
public class InMobiNative {

    public interface NativeAdListener {
        void onAdLoadSucceeded(InMobiNative inMobiNative);

        void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus);

        void onAdDismissed(InMobiNative inMobiNative);

        void onAdDisplayed(InMobiNative inMobiNative);

        void onUserLeftApplication(InMobiNative inMobiNative);
    }

    private static final Map<View, InMobiNative> sBoundAds = new HashMap<View, InMobiNative>();

    private final long mPlacementId;
    private final NativeAdListener mListener;
    private String mKeywords;
    private Map<String, String> mExtras = new HashMap<String, String>();
    private String mAdContent;
    private boolean mPaused;
    private View mBoundView;

    public InMobiNative(long placementId, NativeAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void setKeywords(String keywords) {
        mKeywords = keywords;
    }

    public void setExtras(Map<String, String> extras) {
        mExtras = new HashMap<String, String>(extras);
    }

    public void load() {
        final InMobiAdRequestStatus failure = AdRequest.check(mPlacementId);
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    mListener.onAdLoadFailed(InMobiNative.this, failure);
                    return;
                }
                try {
                    mAdContent = new JSONObject().put("placementId", mPlacementId).put("keywords", mKeywords)
                            .put("extras", new JSONObject(mExtras)).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                mListener.onAdLoadSucceeded(InMobiNative.this);
            }
        });
    }

    /** The ad's content as JSON text; null before a load has succeeded. */
    public Object getAdContent() {
        return mAdContent;
    }

    public static void bind(View view, InMobiNative inMobiNative) {
        if (inMobiNative.mAdContent != null) {
            unbind(view);
            sBoundAds.put(view, inMobiNative);
            inMobiNative.mBoundView = view;
            inMobiNative.mListener.onAdDisplayed(inMobiNative);
        }
    }

    public static void unbind(View view) {
        InMobiNative inMobiNative = sBoundAds.remove(view);
        if (inMobiNative != null) {
            inMobiNative.mBoundView = null;
            inMobiNative.mListener.onAdDismissed(inMobiNative);
        }
    }

    public void reportAdClick(Map<String, String> params) {
        if (mBoundView != null && !mPaused) {
            mListener.onUserLeftApplication(this);
        }
    }

    public void pause() {
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }
}
