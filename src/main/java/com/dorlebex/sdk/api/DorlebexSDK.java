/*
 * init clears the flag and fetches the configuration on a new thread, and isInitialised reports
 * the result, so callers poll it after calling init. The flag turns true only when all four
 * parsers report success.
 */
package com.dorlebex.sdk.api;

import android.content.Context;

import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.assets_handling.SoundAssetsUtils;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;
import com.dorlebex.sdk.api.ui_views.panel_view.StandardPanelView;

import org.json.JSONObject;

/**
 * Starts the SDK: fetches its configuration from the server and stores the widgets' parts and assets.
 */
public class DorlebexSDK {
    private static final String TAG = DorlebexSDK.class.getSimpleName();
    /**
     * Volatile, so a poll on another thread sees the background thread's write.
     */
    private static volatile boolean sIsInitialised;

    /**
     * Runs in the background (GET {server}config); the SDK is initialised once every part was stored.
     */
    public static void init(Context context) {
        // Reset first, so after a second init the flag reads false until that fetch finishes; a
        // failed fetch leaves it false.
        sIsInitialised = false;
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = BaseConnectionClient.get(BaseConnectionClient.getServerUrl() + "config");
                if (response == null) {
                    SDKLogger.printErrorLog(TAG, "Configuration could not be fetched");
                    return;
                }
                try {
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    boolean panel = StandardPanelView.parsePanelData(appContext, data.optJSONObject("panel"));
                    boolean feed = FeedFamilyViewDialog.parseFamilyFeed(appContext, data.optJSONObject("feed"));
                    // The sound and image parsers read the whole response text, while the panel
                    // and feed parsers get the panel and feed objects under data. A missing object
                    // is passed as null.
                    boolean sounds = SoundAssetsUtils.parseSounds(appContext, response);
                    boolean images = ImageAssetsUtils.parseImages(appContext, response);
                    // All four parsers run before the check, so each part is stored even when
                    // another one failed.
                    sIsInitialised = panel && feed && sounds && images;
                    SDKLogger.printDebbugLog(TAG, "panel " + panel + ", feed " + feed + ", sounds " + sounds
                            + ", images " + images);
                } catch (Exception e) {
                    SDKLogger.printErrorLog(TAG, "Error when trying to parse the configuration: " + e.getMessage());
                }
            }
        }).start();
    }

    public static boolean isInitialised() {
        return sIsInitialised;
    }
}
