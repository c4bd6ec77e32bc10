/*
 * Drives the content SDK's AIR extension the way the runtime would. A context from
 * DorlebexAirBridgeExtension gets the test activity and a status-event listener, and each function
 * is looked up by name in getFunctions and called with FREObject arguments. Status events are
 * recorded as code/level strings, so the tests wait for an event and then check the views found in
 * the activity's window. setUp calls initSdk and waits for DorlebexSDK.isInitialised, so each test
 * starts with the SDK initialised.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.dorlebex.sdk.api.platforms.DorlebexAirBridgeExtension;
import com.dorlebex.sdk.api.ui_views.panel_view.PanelSliderView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The content SDK's extension as the AIR runtime drives it: functions by name, events as status events. */
@RunWith(RobolectricTestRunner.class)
public class BridgeFunctionsTest {
    private Activity mActivity;
    private FREContext mContext;
    /**
     * Each status event as code + "/" + level, for example
     * FEED_VIEW_EVENT_DISMISS/FEED_VIEW_EVENT.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = TestHost.activity();
        TestHost.server();
        FREExtension extension = new DorlebexAirBridgeExtension();
        extension.initialize();
        mContext = extension.createContext("");
        mContext.setActivity(mActivity);
        mContext.setStatusEventListener((code, level) -> mEvents.add(code + "/" + level));
        call("initSdk");
        TestHost.waitFor(DorlebexSDK::isInitialised);
    }

    /**
     * Wraps Integer, Boolean and String arguments as FREObjects by their runtime type, and any
     * other type fails the String cast; for example, call("addPanelView", 1, 2) passes two int
     * FREObjects. TestHost.idle(50) runs before the answer is returned.
     */
    private FREObject call(String name, Object... args) {
        FREObject[] freArgs = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            freArgs[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i])
                    : FREObject.newObject((String) args[i]);
        }
        FREObject answer = mContext.getFunctions().get(name).call(mContext, freArgs);
        TestHost.idle(50);
        return answer;
    }

    private <T> T find(Class<T> type) {
        // Takes the first view of the type in the window's view tree; when there is none, get(0)
        // fails the test with an index error.
        return TestHost.find(mActivity.getWindow().getDecorView(), type).get(0);
    }

    private void waitForEvent(String event) {
        TestHost.waitFor(() -> mEvents.contains(event));
    }

    @Test
    public void feedButtonAndFeedViewFunctions() {
        // The first argument is checked as the button's left margin and the third as the width of
        // its first child.
        call("addFeedButtonWithSize", 40, 100, 120);
        FeedButton button = find(FeedButton.class);
        assertEquals(40, ((FrameLayout.LayoutParams) button.getLayoutParams()).leftMargin);
        assertEquals(120, button.getChildAt(0).getLayoutParams().width);
        assertTrue(button.isShown());
        call("changeFeedButtonVisibility", false);
        assertEquals(View.INVISIBLE, button.getVisibility());

        call("showFeedView");
        // The wait is for the ready-to-show event; the object-ready event must already be recorded
        // by then.
        waitForEvent("FEED_VIEW_EVENT_READY_TOSHOW/FEED_VIEW_EVENT");
        assertTrue(mEvents.contains("FEED_VIEW_EVENT_OBJECT_READY/FEED_VIEW_EVENT"));
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FeedFamilyViewDialog
                && ShadowDialog.getLatestDialog().isShowing());
        call("dismissFeedView");
        waitForEvent("FEED_VIEW_EVENT_DISMISS/FEED_VIEW_EVENT");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void panelFunctions() throws Exception {
        call("addPanelView", 1, 2);
        waitForEvent("PANEL_VIEW_EVENT_PANEL_READY/PANEL_VIEW_EVENT");
        PanelView panel = find(PanelView.class);

        call("expandPanelView");
        waitForEvent("PANEL_VIEW_EVENT_EXPANDED/PANEL_VIEW_EVENT");
        RecyclerView items = TestHost.find(panel, RecyclerView.class).get(0);
        TestHost.waitFor(() -> items.getAdapter().getItemCount() > 0);
        assertTrue(call("isPanelExpanded").getAsBool());
        call("collapsePanelView");
        waitForEvent("PANEL_VIEW_EVENT_COLLAPSED/PANEL_VIEW_EVENT");
        assertFalse(call("isPanelExpanded").getAsBool());

        call("setPanelViewColor", "#123456");
        // The hex string ends up with full alpha: #123456 becomes 0xff123456 on the slider's
        // ColorDrawable background.
        assertEquals(0xff123456, ((ColorDrawable) TestHost.find(panel, PanelSliderView.class).get(0)
                .getBackground()).getColor());
        call("changePanelVisibility", false);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        call("changePanelVisibility", true);
        assertTrue(panel.isShown());
    }

    @Test
    public void bannerFunctions() {
        call("addBannerView", 1);
        waitForEvent("BANNER_VIEW_EVENT_CONTENT_LOADED/BANNER_VIEW_EVENT");
        DorlebexBanner banner = find(DorlebexBanner.class);
        assertTrue(banner.isShown());

        call("hideBannerView");
        waitForEvent("BANNER_VIEW_EVENT_HIDE/BANNER_VIEW_EVENT");
        assertFalse(banner.isShown());
        // Cleared so that the content-loaded wait below can only be met by the reload after
        // showBannerView, not by the first load.
        mEvents.clear();
        call("showBannerView");
        waitForEvent("BANNER_VIEW_EVENT_CONTENT_LOADED/BANNER_VIEW_EVENT");
        assertTrue(mEvents.contains("BANNER_VIEW_EVENT_SHOW/BANNER_VIEW_EVENT"));
        assertTrue(banner.isShown());

        // Position 0 moves the banner to the top: ALIGN_PARENT_TOP is set and ALIGN_PARENT_BOTTOM
        // is cleared in its RelativeLayout rules.
        call("changeBannerPosition", 0);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 && rules[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0);
    }

    @Test
    public void printToastLogShowsTheText() {
        call("printToastLog", "hello from ActionScript");
        assertEquals("hello from ActionScript", ShadowToast.getTextOfLatestToast());
    }
}
