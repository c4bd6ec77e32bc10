package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

import com.inmobi.sdk.InMobiSdk;

/**
 * Part of the plain stand-in of the ads SDK: the outcome of a load, computed from its input, and the main-thread
 * delivery that the SDK's listeners get.
 */
final class AdRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdRequest() {
    }

    /** Null when the load succeeds; else why it fails, which the SDK logs. */
    static InMobiAdRequestStatus check(long placementId) {
        InMobiAdRequestStatus status = outcome(placementId);
        if (status != null) {
            InMobiSdk.log(InMobiSdk.LogLevel.ERROR, "Ad load failed for placement " + placementId + ": "
                    + status.getStatusCode());
        } else {
            InMobiSdk.log(InMobiSdk.LogLevel.DEBUG, "Ad loaded for placement " + placementId);
        }
        return status;
    }

    private static InMobiAdRequestStatus outcome(long placementId) {
        if (!InMobiSdk.isSDKInitialized()) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR);
        }
        if (placementId <= 0) {
            return new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID);
        }
        return null;
    }

    static void post(Runnable callback) {
        MAIN.post(callback);
    }
}
