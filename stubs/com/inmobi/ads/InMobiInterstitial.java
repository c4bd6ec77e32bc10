package com.inmobi.ads;

import android.content.Context;

/**
 * Plain stand-in of the ads SDK's interstitial: a load (after the SDK's init, for a valid placement id) makes it
 * ready, and showing a ready ad displays it once.
 */
public class InMobiInterstitial {

    public interface InterstitialAdListener {
        void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial);

        void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus);

        void onAdDisplayed(InMobiInterstitial inMobiInterstitial);
    }

    private final long mPlacementId;
    private final InterstitialAdListener mListener;
    private boolean mReady;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    public void load() {
        final InMobiAdRequestStatus failure = AdRequest.check(mPlacementId);
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    mListener.onAdLoadFailed(InMobiInterstitial.this, failure);
                    return;
                }
                mReady = true;
                mListener.onAdLoadSucceeded(InMobiInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (mReady) {
            mReady = false;
            mListener.onAdDisplayed(this);
        }
    }
}
