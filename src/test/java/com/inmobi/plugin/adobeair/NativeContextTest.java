/*
 * Tests the extension's FREContext the way the AIR runtime drives it. Functions are looked up by
 * name and called with FREObject arguments. Answers come back either as the returned FREObject or
 * as status events, which the listener records as "code: level" strings. setUp gives each test a
 * context on a fresh Activity, initialised with an account id. call runs the main looper after
 * each function, so posted events are in the list before any assertion.
 */
package com.inmobi.plugin.adobeair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiNative;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The ads extension as the AIR runtime drives it: functions by name, answers as status events. */
@RunWith(RobolectricTestRunner.class)
public class NativeContextTest {
    private Activity activity;
    private FREContext context;
    /**
     * Status events in arrival order; tests mostly read the last one, and compare sizes to prove
     * that a call sent nothing.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context = new InMobiExtension().createContext(null);
        context.setActivity(activity);
        // Code and level are joined with ": ", the form every assertion compares against, e.g.
        // "onBannerAdLoadSucceeded: Event".
        context.setStatusEventListener((code, level) -> events.add(code + ": " + level));
        // Initialising with an account id lets loads succeed; with an empty id they fail with
        // INTERNAL_ERROR, as the first test shows.
        call("initialize", FREObject.newObject("account-1"));
    }

    private FREObject call(String name, FREObject... args) {
        FREObject answer = context.getFunctions().get(name).call(context, args);
        // Runs everything queued on the main looper, so work the function posted back has sent its
        // events before call returns.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private String lastEvent() {
        // Throws if no event was recorded yet.
        return events.get(events.size() - 1);
    }

    private void loadNative(String placementId) {
        // Passes a placement id, a version string and "air"; the version later shows up in the
        // ad's extras as tp-ver.
        call("loadNative", FREObject.newObject(placementId), FREObject.newObject("1.0"), FREObject.newObject("air"));
    }

    @Test
    public void initializeStartsTheSdkSoThatAdsLoad() {
        FREContext fresh = new InMobiExtension().createContext(null);
        fresh.setActivity(activity);
        fresh.setStatusEventListener((code, level) -> events.add(code + ": " + level));
        // Replaces the context from setUp, so that this one's first initialize gets an empty id.
        context = fresh;
        call("initialize", FREObject.newObject(""));
        loadNative("100");
        assertEquals("onAdLoadFailed: Loading of ad failed due to INTERNAL_ERROR", lastEvent());

        // Initialising the same context again with an account id makes the next load of placement
        // 100 succeed.
        call("initialize", FREObject.newObject("account-1"));
        loadNative("100");
        assertTrue(lastEvent().startsWith("onNativeAdLoadSucceeded: "));
    }

    @Test
    public void setLogLevelDecidesWhatTheSdkLogs() {
        call("setLogLevel", FREObject.newObject("none"));
        // Placement 0 fails to load, yet with "none" even that failure writes nothing under the
        // InMobi tag.
        loadNative("0");
        assertTrue(ShadowLog.getLogsForTag("InMobi").isEmpty());

        call("setLogLevel", FREObject.newObject("error"));
        loadNative("0");
        loadNative("100");
        // The two loads at "error" write one entry between them.
        assertEquals(1, ShadowLog.getLogsForTag("InMobi").size());
    }

    @Test
    public void bannerIsPlacedLoadedAndRemoved() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        // Arguments are placement id, width and height; a container is added to the content view,
        // with the banner as its first child.
        call("createBanner", FREObject.newObject("200"), FREObject.newObject(320), FREObject.newObject(50));
        assertEquals(before + 1, content.getChildCount());
        InMobiBanner banner = (InMobiBanner) ((ViewGroup) content.getChildAt(before)).getChildAt(0);

        call("loadBanner");
        assertEquals("onBannerAdLoadSucceeded: Event", lastEvent());
        // The loaded banner's first child shows "Ad " followed by the placement id.
        assertEquals("Ad 200", ((TextView) banner.getChildAt(0)).getText().toString());

        call("removeBanner");
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void interstitialIsReadyAfterLoadAndShowsOnce() throws Exception {
        // Before any load, readiness comes back false from the returned FREObject.
        assertFalse(call("isInterstitialReady").getAsBool());
        call("loadInterstitial", FREObject.newObject("300"));
        assertEquals("onInterstitialAdLoadSucceeded: Event", lastEvent());
        assertTrue(call("isInterstitialReady").getAsBool());

        call("showInterstitial");
        assertEquals("onInterstitialAdDisplayed: Event", lastEvent());
        // Showing uses up the interstitial, so it must be loaded again before the next show.
        assertFalse(call("isInterstitialReady").getAsBool());
    }

    @Test
    public void loadNativeSendsAdContentMadeFromItsArguments() throws Exception {
        FREObject optional = FREObject.newObject("Object", null);
        optional.setProperty("keywords", FREObject.newObject("games"));
        // Comma-separated name:value pairs; "age:25,tp:sdk" becomes extras age=25 and tp=sdk, next
        // to tp-ver taken from the version argument.
        optional.setProperty("additionalParams", FREObject.newObject("age:25,tp:sdk"));
        call("loadNative", FREObject.newObject("400"), FREObject.newObject("1.0"), FREObject.newObject("air"), optional);

        String event = lastEvent();
        assertTrue(event.startsWith("onNativeAdLoadSucceeded: "));
        // The success event's level is the ad content as JSON; the numeric placement id 400 comes
        // from the string "400".
        JSONObject content = new JSONObject(event.substring("onNativeAdLoadSucceeded: ".length()));
        assertEquals(400, content.getLong("placementId"));
        assertEquals("games", content.getString("keywords"));
        JSONObject extras = content.getJSONObject("extras");
        assertEquals("25", extras.getString("age"));
        assertEquals("sdk", extras.getString("tp"));
        assertEquals("1.0", extras.getString("tp-ver"));
    }

    @Test
    public void optionalParamsAreReadEachOnTheirOwn() throws Exception {
        FREObject optional = FREObject.newObject("Object", null);
        optional.setProperty("additionalParams", FREObject.newObject("gender:f"));
        call("loadNative", FREObject.newObject("401"), FREObject.newObject("1.0"), FREObject.newObject("air"), optional);

        JSONObject content = new JSONObject(lastEvent().substring("onNativeAdLoadSucceeded: ".length()));
        // keywords is left out, so content has no keywords key, yet additionalParams is still
        // read.
        assertFalse(content.has("keywords"));
        assertEquals("f", content.getJSONObject("extras").getString("gender"));

        // A value that is empty or holds pairs without a name and value loads the ad with the pairs that have both.
        for (String params : new String[]{"", "age:25,nocolon,empty:"}) {
            optional.setProperty("additionalParams", FREObject.newObject(params));
            call("loadNative", FREObject.newObject("402"), FREObject.newObject("1.0"), FREObject.newObject("air"), optional);
            // The content JSON begins with placementId, so the prefix confirms which load
            // answered.
            assertTrue(lastEvent().startsWith("onNativeAdLoadSucceeded: {\"placementId\":402"));
        }
        content = new JSONObject(lastEvent().substring("onNativeAdLoadSucceeded: ".length()));
        JSONObject extras = content.getJSONObject("extras");
        // Only the last pass, "age:25,nocolon,empty:", is read here; its extras hold three entries
        // in all.
        assertEquals(3, extras.length());
        assertEquals("25", extras.getString("age"));
    }

    @Test
    public void failedLoadsReportTheirReason() {
        loadNative("0");
        // Placement 0 and a null placement (next) both fail with INVALID_REQUEST.
        assertEquals("onAdLoadFailed: Loading of ad failed due to INVALID_REQUEST", lastEvent());
        call("loadNative", FREObject.newObject(null), FREObject.newObject("1.0"), FREObject.newObject("air"));
        assertEquals("onAdLoadFailed: Loading of ad failed due to INVALID_REQUEST", lastEvent());

        int count = events.size();
        InMobiNative before = ((NativeContext) context).inMobiNative;
        loadNative("not-a-number");
        // A placement that is not a number sends no event at all.
        assertEquals(count, events.size());
        // The earlier native object is kept, not replaced, when the placement can't be read.
        assertSame(before, ((NativeContext) context).inMobiNative);
    }

    @Test
    public void bindAndUnbindViewShowAndDismissTheAd() {
        loadNative("500");
        call("bindView");
        // Binding the loaded ad reports it as displayed.
        assertEquals("onAdDisplayed: Event", lastEvent());
        call("unbindView");
        assertEquals("onAdDismissed: Event", lastEvent());
    }

    @Test
    public void handleClickOnABoundAdLeavesTheApp() {
        loadNative("600");
        call("bindView");
        call("handleClick");
        assertEquals("onUserLeftApplication: Event", lastEvent());
    }

    @Test
    public void pausedAdTakesNoClickUntilResumed() {
        loadNative("700");
        call("bindView");
        call("pauseNative");
        int count = events.size();
        // A paused ad sends nothing on a click; after resuming, the same click reports that the
        // user left the app.
        call("handleClick");
        assertEquals(count, events.size());

        call("resumeNative");
        call("handleClick");
        assertEquals("onUserLeftApplication: Event", lastEvent());
    }

    @Test
    public void nativeCallsBeforeLoadNativeDoNothing() {
        for (String name : new String[] {"bindView", "handleClick", "pauseNative", "resumeNative", "unbindView"}) {
            // Each native function is called with no ad loaded; any of them throwing would fail
            // the test, and none may send an event.
            call(name);
        }
        assertTrue(events.isEmpty());
    }
}
