/*
 * One scenario on an initialised SDK. AdobeAirUiManager adds a bottom banner, and the test checks
 * the ready, show and content-loaded events, the banner on screen with the item's name, the click
 * event of a tap reaching the server, and a reload against a failing server. The manager is built
 * from the activity alone, yet its events are expected on the listener of a context made from
 * DorlebexAirBridgeExtension.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.platforms.AdobeAirUiManager;
import com.dorlebex.sdk.api.platforms.DorlebexAirBridgeExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The content banner placed by the bridge's UI manager: on screen with the server's item, its events, a tap's click
 * sent, a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class DorlebexBannerTest {

    @Test
    public void aBannerAddedFirstIsOnScreenWithContentAndReportsItsEvents() throws Throwable {
        Activity activity = TestHost.activity();
        TestHost.initSdk(activity);
        List<String> events = new ArrayList<>();
        FREContext context = new DorlebexAirBridgeExtension().createContext("");
        context.setStatusEventListener((code, level) -> events.add(code));
        AdobeAirUiManager uiManager = new AdobeAirUiManager(activity);

        uiManager.addBannerToView(AdobeAirUiManager.BANNER_POSITION_BOTTOM);
        TestHost.waitFor(() -> events.contains(AdobeAirUiManager.BANNER_VIEW_EVENT_CONTENT_LOADED));
        assertTrue(events.contains(AdobeAirUiManager.BANNER_VIEW_EVENT_READY));
        assertTrue(events.contains(AdobeAirUiManager.BANNER_VIEW_EVENT_SHOW));
        DorlebexBanner banner = TestHost.find(activity.getWindow().getDecorView(), DorlebexBanner.class).get(0);
        assertTrue(banner.isShown());
        assertEquals("Farm Friends", TestHost.find(banner, TextView.class).get(0).getText().toString());

        // A tap on the promoted item is logged at once and sent with the next sync.
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        banner.performClick();
        // Each evaluation starts a new sync and then asks the server for a banner Click event
        // labelled with the item's package.
        TestHost.waitFor(() -> {
            EventManager.getInstance(activity).startEventsSync(activity);
            return TestHost.eventSent("banner", "Click", "com.example.farm", 0);
        });

        // Cleared so that only the events of the failing reload are checked: show must still be
        // reported, and content-loaded must not be.
        events.clear();
        TestHost.withFailingServer(() -> {
            uiManager.showBanner();
            TestHost.waitFor(() -> events.contains(AdobeAirUiManager.BANNER_VIEW_EVENT_CONTENT_LOAD_FAILED));
        });
        assertTrue(events.contains(AdobeAirUiManager.BANNER_VIEW_EVENT_SHOW));
        assertFalse(events.contains(AdobeAirUiManager.BANNER_VIEW_EVENT_CONTENT_LOADED));
    }
}
