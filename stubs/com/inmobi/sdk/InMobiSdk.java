package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in of the ads SDK's entry point (an ad service is not rebuilt here): init records the account id,
 * and ads load only after it; the log level says what the SDK writes to the Android log.
 */
public final class InMobiSdk {

    public enum LogLevel {
        NONE,
        ERROR,
        DEBUG
    }

    private static String sAccountId;
    private static LogLevel sLogLevel = LogLevel.NONE;

    private InMobiSdk() {
    }

    /** An empty account id is refused and leaves the SDK uninitialised. */
    public static void init(Context context, String accountId) {
        sAccountId = (accountId == null || accountId.isEmpty()) ? null : accountId;
    }

    public static boolean isSDKInitialized() {
        return sAccountId != null;
    }

    public static void setLogLevel(LogLevel logLevel) {
        sLogLevel = logLevel;
    }

    /** Writes an SDK log line at ERROR or DEBUG level when the log level lets it through. */
    public static void log(LogLevel level, String message) {
        if (level.compareTo(sLogLevel) <= 0) {
            if (level == LogLevel.ERROR) {
                Log.e("InMobi", message);
            } else {
                Log.d("InMobi", message);
            }
        }
    }
}
