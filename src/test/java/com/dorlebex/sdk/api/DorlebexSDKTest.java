/*
 * Checks what DorlebexSDK.init leaves behind. After a successful init, the config table holds the
 * feed and panel properties, which name the family feed dialog and the standard panel. Every asset
 * URL in them must point at the server URL and have a non-empty stored file, and so must each
 * sound asset and the promoted-indication image. A failing server must leave the SDK uninitialised
 * and the feed configuration absent.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.assets_handling.SoundAssetsUtils;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.AssetUtil;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;
import com.dorlebex.sdk.api.ui_views.panel_view.StandardPanelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DorlebexSDKTest {
    /**
     * The feed property keys whose values are asset URLs that init must have downloaded.
     */
    private static final String[] FEED_ASSETS = {FeedFamilyViewDialog.FEED_BUTTON, FeedFamilyViewDialog.BACKGROUND_IMAGE,
            FeedFamilyViewDialog.LOCK_ACTIVE, FeedFamilyViewDialog.LOCK_NOT_ACTIVE, FeedFamilyViewDialog.ABOUT_DORLEBEX,
            FeedFamilyViewDialog.NEXT_BUTTON, FeedFamilyViewDialog.PREVIOUS_BUTTON,
            FeedFamilyViewDialog.PROMOTION_ANIMATION, FeedFamilyViewDialog.X_BUTTON};

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void initStoresBothConfigurationsAndTheirAssets() {
        TestHost.initSdk(mContext);

        DatabaseManager.ConfigTable configs = DatabaseManager.getInstance(mContext).getConfigTable();
        JSONObject feed = configs.loadProperties(FeedView.TAG);
        JSONObject panel = configs.loadProperties(PanelView.TAG);
        assertEquals(FeedFamilyViewDialog.TAG, feed.optString(FeedView.TAG));
        assertEquals(StandardPanelView.TAG, panel.optString(PanelView.TAG));
        for (String key : FEED_ASSETS) {
            assertAssetStored(feed.optString(key));
        }
        assertAssetStored(panel.optString("btnOpenedUrl"));
        assertAssetStored(panel.optString("btnClosedUrl"));
        for (SoundAssetsUtils.SOUND_ASSET_TYPE type : SoundAssetsUtils.SOUND_ASSET_TYPE.values()) {
            assertTrue(type.name(), SoundAssetsUtils.getSoundAssetFile(mContext, type).length() > 0);
        }
        assertTrue(ImageAssetsUtils.getAssetFile(mContext, ImageAssetsUtils.APP_ASSET_TYPE.PROMOTED_INDICATION)
                .length() > 0);
    }

    @Test
    public void failedFetchLeavesTheSdkUninitialised() throws Throwable {
        TestHost.server();
        TestHost.withFailingServer(() -> {
            DorlebexSDK.init(mContext);
            assertFalse(DorlebexSDK.isInitialised());
            // Fifty rounds of 10 ms main-looper idling plus a 10 ms sleep give background work at
            // least half a second of real time before the second check.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertFalse(DorlebexSDK.isInitialised());
            assertNull(DatabaseManager.getInstance(mContext).getConfigTable().loadProperties(FeedView.TAG));
        });
    }

    private void assertAssetStored(String url) {
        // The URL must start with the server URL from the system property, and the file AssetUtil
        // maps it to must be non-empty; a file that does not exist has length 0, so it fails the
        // check too.
        assertTrue(url, url.startsWith(System.getProperty(BaseConnectionClient.SERVER_URL_PROPERTY)));
        assertTrue(url, AssetUtil.getAssetFile(mContext, url).length() > 0);
    }
}
