/*
 * Acts as the host runtime inside one Robolectric test. run builds a live Activity, then drives an
 * ads extension and a content extension through two helpers, load and call. The activity field is
 * shared state, so run must build it before any load. call advances the main looper after every
 * function, so UI work the extension posts, and the status events it raises, finish before the
 * next step. The content part needs its ContentServer running first, because initSdk fetches its
 * configuration from it.
 */
package airexample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubserver.ContentServer;

/**
 * The start: does the AIR runtime's part and no more. It starts the content SDK's stand-in server, makes the app's
 * Activity (under Robolectric), loads each extension through the FREExtension class its descriptor names, calls the
 * functions as ActionScript would, and prints every status event that comes back. Run it with the README's example
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample {
    private Activity activity;

    /**
     * Loads an extension the way the runtime would: it instantiates the named class through its
     * public no-argument constructor, initializes it, and only then creates its context. It throws
     * if the class is absent or is not an FREExtension.
     */
    private FREContext load(String extensionClass) throws Exception {
        FREExtension extension = (FREExtension) Class.forName(extensionClass).getDeclaredConstructor().newInstance();
        extension.initialize();
        final FREContext context = extension.createContext("");
        // Needs the activity field already set; run builds the Activity before its first load.
        context.setActivity(activity);
        context.setStatusEventListener((code, level) -> System.out.println("status event: " + code + " / " + level));
        return context;
    }

    /**
     * Wraps plain Java arguments as FREObjects and invokes the registered function by name. The
     * name must be one the context registered.
     */
    private FREObject call(FREContext context, String name, Object... args) {
        FREObject[] freArgs = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            // Conversion order: an FREObject passes through unchanged, and Integer and Boolean are
            // wrapped. Anything else is cast to String, so any other type throws
            // ClassCastException. For example, createBanner with "1001", 320, 50 builds one string
            // object and two int objects.
            freArgs[i] = arg instanceof FREObject ? (FREObject) arg
                    : arg instanceof Integer ? FREObject.newObject((Integer) arg)
                    : arg instanceof Boolean ? FREObject.newObject((Boolean) arg)
                    : FREObject.newObject((String) arg);
        }
        System.out.println("call " + name);
        FREFunction function = context.getFunctions().get(name);
        FREObject answer = function.call(context, freArgs);
        // Runs the main-looper tasks due within the next 100 ms of simulated time, so callbacks
        // the function posted have run before call returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return answer;
    }

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so it is live when the
        // extensions attach views to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        FREContext ads = load("com.inmobi.plugin.adobeair.InMobiExtension");
        call(ads, "setLogLevel", "debug");
        call(ads, "initialize", "example-account");
        call(ads, "createBanner", "1001", 320, 50);
        call(ads, "loadBanner");
        call(ads, "removeBanner");
        call(ads, "loadInterstitial", "1002");
        System.out.println("isInterstitialReady: " + call(ads, "isInterstitialReady").getAsBool());
        call(ads, "showInterstitial");
        FREObject optional = FREObject.newObject("Object", null);
        optional.setProperty("keywords", FREObject.newObject("puzzle,kids"));
        optional.setProperty("additionalParams", FREObject.newObject("age:9,lang:en"));
        call(ads, "loadNative", "1003", "1.0", "air", optional);
        call(ads, "bindView");
        call(ads, "pauseNative");
        call(ads, "resumeNative");
        call(ads, "handleClick");
        call(ads, "unbindView");
        call(ads, "loadNative", "0", "1.0", "air");

        ContentServer server = new ContentServer(new File("stubs/data"));
        // Must be running before initSdk, whose configuration request goes to it.
        server.start();
        FREContext content = load("com.dorlebex.sdk.api.platforms.DorlebexAirBridgeExtension");
        call(content, "initSdk");
        // The SDK's init works on a real background thread, so each round sleeps in wall time and
        // then drains the main looper. The loop stops once the flag is set, or after 50 rounds of
        // about 100 ms each, roughly five seconds.
        for (int i = 0; i < 50 && !com.dorlebex.sdk.api.DorlebexSDK.isInitialised(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("SDK initialised: " + com.dorlebex.sdk.api.DorlebexSDK.isInitialised());
        call(content, "addFeedButton", 20, 200);
        call(content, "addFeedButtonWithSize", 20, 400, 150);
        call(content, "changeFeedButtonVisibility", false);
        call(content, "changeFeedButtonVisibility", true);
        call(content, "showFeedView");
        waitForEvents();
        call(content, "dismissFeedView");
        call(content, "addPanelView", 0, 1);
        waitForEvents();
        call(content, "expandPanelView");
        waitForEvents();
        System.out.println("isPanelExpanded: " + call(content, "isPanelExpanded").getAsBool());
        call(content, "setPanelViewColor", "#3366CC");
        call(content, "collapsePanelView");
        waitForEvents();
        call(content, "changePanelVisibility", false);
        call(content, "changePanelVisibility", true);
        call(content, "addBannerView", 1);
        waitForEvents();
        call(content, "hideBannerView");
        call(content, "showBannerView");
        waitForEvents();
        call(content, "changeBannerPosition", 0);
        call(content, "printToastLog", "Hello from ActionScript");
    }

    /** Lets the SDK's background requests answer, as the app's main loop would. */
    private void waitForEvents() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
