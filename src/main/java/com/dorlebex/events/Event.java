package com.dorlebex.events;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONObject;

/**
 * One logged event: a set of named parameters sent to the server as a JSON object.
 */
public class Event {

    private final JSONObject mJsonObject = new JSONObject();

    /**
     * A null value leaves the parameter out.
     */
    public void addParameterToJsonObject(String key, Object value) {
        try {
            mJsonObject.put(key, value);
        } catch (Exception e) {
            SDKLogger.printErrorLog(Event.class.getSimpleName(), "Error when adding event parameter: " + e.getMessage());
        }
    }

    public JSONObject getJsonObject() {
        return mJsonObject;
    }
}
