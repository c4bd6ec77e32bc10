package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in of the AIR runtime's FREContext. The host (the runtime's part, here the example or a test) gives
 * the context its Activity and a listener that receives the status events ActionScript would get.
 */
public abstract class FREContext {

    /** What ActionScript's StatusEvent listener receives. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;
    private StatusEventListener statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventListener != null) {
            statusEventListener.onStatusEvent(code, level);
        }
    }

    /** Host side: the runtime hands the context the app's Activity. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Host side: where status events go. */
    public void setStatusEventListener(StatusEventListener listener) {
        statusEventListener = listener;
    }
}
