package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the SDK's own preferences file.
 */
public class SharedPreferencesUtils {

    private static final String PREFERENCES_NAME = "dorlebex_sdk_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void saveSharedPreferencesData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String loadSharedPreferencesData(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }
}
