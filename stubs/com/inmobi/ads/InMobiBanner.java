package com.inmobi.ads;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Plain stand-in of the ads SDK's banner view: a load succeeds (after the SDK's init, for a valid placement id)
 * by showing a text ad made from the placement id.
 */
public class InMobiBanner extends RelativeLayout {

    public interface BannerAdListener {
        void onAdLoadSucceeded(InMobiBanner inMobiBanner);

        void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus);
    }

    private final long mPlacementId;
    private BannerAdListener mListener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        mPlacementId = placementId;
    }

    public void setListener(BannerAdListener listener) {
        mListener = listener;
    }

    public void load() {
        final InMobiAdRequestStatus failure = AdRequest.check(mPlacementId);
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    mListener.onAdLoadFailed(InMobiBanner.this, failure);
                    return;
                }
                removeAllViews();
                TextView ad = new TextView(getContext());
                ad.setText("Ad " + mPlacementId);
                addView(ad);
                mListener.onAdLoadSucceeded(InMobiBanner.this);
            }
        });
    }
}
