/*
 * Collects widget events in memory and uploads them in batches. Every public log method builds an
 * Event and passes it to logEvent, which stamps the common fields and stores it in either the
 * logged list or the temp list. logAllTempStoredEvents moves temp events into the logged list.
 * startEventsSync snapshots the logged list, posts it on a background thread, and removes the
 * snapshot only after the server answered. Both lists and the sync flag are only touched under the
 * instance's monitor.
 */
package com.dorlebex.events;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the events the widgets log and sends them to the server. An event logged with
 * storeForLater set waits in a temp list until logAllTempStoredEvents logs it or
 * clearAllTempStoredEvents drops it.
 */
public class EventManager {

    /**
     * Values written into each event's level field; sponsored content events always get the
     * critical level.
     */
    public static final int LOG_NORMAL_LEVEL = 0;
    public static final int LOG_CRITICAL_LEVEL = 1;

    private static final String TAG = EventManager.class.getSimpleName();
    private static final String SPONSORED_CONTENT = "Sponsored Content";

    private static EventManager sInstance;

    private final Context mContext;
    private final List<Event> mLoggedEvents = new ArrayList<Event>();
    private final List<Event> mTempStoredEvents = new ArrayList<Event>();
    private boolean mIsSyncInProgress;

    /**
     * Returns the shared instance. A new one is made when none exists or when the given context's
     * application context differs from the stored one. A new instance starts with empty lists, so
     * events held by the old one are not carried over.
     */
    public static synchronized EventManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new EventManager(appContext);
        }
        return sInstance;
    }

    private EventManager(Context context) {
        mContext = context;
    }

    /**
     * Logs an event with its category, action and label; the parameters of event, when given,
     * are sent with it.
     */
    public void logEvent(Context context, String widgetType, String styleId, int level, Event event,
                         String category, String action, String label, boolean storeForLater) {
        // A caller's Event keeps its own parameters; the common fields below are added to it, and
        // JSONObject.put overwrites any parameter of the same name.
        if (event == null) {
            event = new Event();
        }
        event.addParameterToJsonObject("widgetType", widgetType);
        event.addParameterToJsonObject("styleId", styleId);
        event.addParameterToJsonObject("level", level);
        event.addParameterToJsonObject("category", category);
        event.addParameterToJsonObject("action", action);
        event.addParameterToJsonObject("label", label);
        // Logging time in epoch milliseconds, set before the event is stored, so a temp event
        // keeps its original time when it is moved later.
        event.addParameterToJsonObject("timeStamp", System.currentTimeMillis());
        // Uses the same monitor as the synchronized methods and the sync thread, so a list is
        // never changed while another thread copies it.
        synchronized (this) {
            if (storeForLater) {
                mTempStoredEvents.add(event);
            } else {
                mLoggedEvents.add(event);
            }
        }
    }

    public void LogEventWithIntField(Context context, String widgetType, String styleId, int level,
                                     String category, String action, String label, int value,
                                     boolean storeForLater) {
        Event event = new Event();
        event.addParameterToJsonObject("value", value);
        logEvent(context, widgetType, styleId, level, event, category, action, label, storeForLater);
    }

    public void logClickEvent(Context context, String widgetType, String styleId, String category,
                              String action, String label, int positionIndex, boolean storeForLater) {
        Event event = new Event();
        event.addParameterToJsonObject("position", positionIndex);
        logEvent(context, widgetType, styleId, LOG_NORMAL_LEVEL, event, category, action, label, storeForLater);
    }

    public void logSponsoredContentClickEvent(Context context, String widgetType, String styleId,
                                              String name, String advertiserId, String id,
                                              int positionIndex, boolean storeForLater) {
        logSponsoredContentEvent(context, widgetType, styleId, "Click", name, advertiserId, id,
                positionIndex, storeForLater);
    }

    public void logSponsoredContentImpressionEvent(Context context, String widgetType, String styleId,
                                                   String action, String name, String advertiserId,
                                                   String id, int positionIndex, boolean storeForLater) {
        logSponsoredContentEvent(context, widgetType, styleId, action, name, advertiserId, id,
                positionIndex, storeForLater);
    }

    /**
     * Shared by the click and impression variants. The category is always Sponsored Content, the
     * item id goes in as the label, and the level is critical; a click passes the action Click.
     */
    private void logSponsoredContentEvent(Context context, String widgetType, String styleId,
                                          String action, String name, String advertiserId, String id,
                                          int positionIndex, boolean storeForLater) {
        Event event = new Event();
        event.addParameterToJsonObject("name", name);
        event.addParameterToJsonObject("advertiserId", advertiserId);
        event.addParameterToJsonObject("position", positionIndex);
        logEvent(context, widgetType, styleId, LOG_CRITICAL_LEVEL, event, SPONSORED_CONTENT, action, id,
                storeForLater);
    }

    /**
     * Appends the temp events after those already logged, keeping their order, and empties the
     * temp list; nothing is sent until startEventsSync.
     */
    public synchronized void logAllTempStoredEvents(Context context) {
        mLoggedEvents.addAll(mTempStoredEvents);
        mTempStoredEvents.clear();
    }

    public synchronized void clearAllTempStoredEvents() {
        mTempStoredEvents.clear();
    }

    /**
     * Sends the logged events to the server on a background thread; those sent are removed once
     * the server took them, the others stay for the next sync.
     */
    public void startEventsSync(Context context) {
        final List<Event> events;
        synchronized (this) {
            // Returns at once when a send is already running or there is nothing to send, so at
            // most one upload is in flight.
            if (mIsSyncInProgress || mLoggedEvents.isEmpty()) {
                return;
            }
            mIsSyncInProgress = true;
            // A copy, so events logged while the request runs are not part of this batch.
            events = new ArrayList<Event>(mLoggedEvents);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSent = false;
                try {
                    JSONArray eventsArray = new JSONArray();
                    for (Event event : events) {
                        eventsArray.put(event.getJsonObject());
                    }
                    String body = new JSONObject().put("events", eventsArray).toString();
                    // A null response counts as not sent, and any exception above also leaves
                    // isSent false.
                    isSent = BaseConnectionClient.post(BaseConnectionClient.getServerUrl() + "events", body) != null;
                } catch (Exception e) {
                    SDKLogger.printErrorLog(TAG, "Error when trying to send events: " + e.getMessage());
                }
                synchronized (EventManager.this) {
                    if (isSent) {
                        // Removes only the snapshot's own Event objects, so events added during
                        // the send stay for the next sync. On failure the whole batch stays.
                        mLoggedEvents.removeAll(events);
                    }
                    // Cleared in every case; if it stayed true, no later sync could start.
                    mIsSyncInProgress = false;
                }
            }
        }).start();
    }
}
