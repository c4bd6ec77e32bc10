/*
 * Thin wrappers that send SDK messages to android.util.Log at debug or error level.
 */
package com.dorlebex.sdk.api.general.utils;

import android.util.Log;

public class SDKLogger {

    public static void printDebbugLog(String tag, String message) {
        Log.d(tag, message);
    }

    public static void printErrorLog(String tag, String message) {
        Log.e(tag, message);
    }
}
