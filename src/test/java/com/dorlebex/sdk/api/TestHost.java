package com.dorlebex.sdk.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ContentServer;

/**
 * Shared by the tests: the stand-in content server (started once, its URL set as the SDK's server setting), an
 * Activity to host views, waiting while the main looper runs, and finding views.
 */
public final class TestHost {
    private static ContentServer sServer;

    public static ContentServer server() {
        if (sServer == null) {
            sServer = new ContentServer(new File("stubs/data"));
            sServer.start();
        }
        return sServer;
    }

    public static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the SDK against the stand-in server and waits until it is initialised. */
    public static void initSdk(Context context) {
        server();
        DorlebexSDK.init(context);
        waitFor(DorlebexSDK::isInitialised);
    }

    /** Runs the main looper (and lets background threads work) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the steps with the server setting pointed at a path the server doesn't serve, then puts it back. */
    public static void withFailingServer(ThrowingRunnable steps) throws Throwable {
        String serverUrl = BaseConnectionClient.getServerUrl();
        System.setProperty(BaseConnectionClient.SERVER_URL_PROPERTY, serverUrl + "missing/");
        try {
            steps.run();
        } finally {
            System.setProperty(BaseConnectionClient.SERVER_URL_PROPERTY, serverUrl);
        }
    }

    /** Whether the server got the event among the bodies it received after the first ones given. */
    public static boolean eventSent(String widgetType, String action, String label, int after) {
        try {
            List<String> bodies = server().getReceivedEvents();
            for (String body : bodies.subList(after, bodies.size())) {
                JSONArray events = new JSONObject(body).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.getJSONObject(i);
                    if (widgetType.equals(event.optString("widgetType")) && action.equals(event.optString("action"))
                            && label.equals(event.optString("label"))) {
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /** The views of the given type in the tree under root, in order. */
    public static <T> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
