package com.inmobi.ads;

/**
 * Plain stand-in of the ads SDK's request status: why a load failed.
 */
public class InMobiAdRequestStatus {

    public enum StatusCode {
        NETWORK_UNREACHABLE,
        NO_FILL,
        REQUEST_INVALID,
        REQUEST_PENDING,
        REQUEST_TIMED_OUT,
        INTERNAL_ERROR,
        SERVER_ERROR,
        AD_ACTIVE,
        EARLY_REFRESH_REQUEST
    }

    private final StatusCode mStatusCode;

    public InMobiAdRequestStatus(StatusCode statusCode) {
        mStatusCode = statusCode;
    }

    public StatusCode getStatusCode() {
        return mStatusCode;
    }
}
