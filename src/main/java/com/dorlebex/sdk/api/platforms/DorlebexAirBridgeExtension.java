package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The class the extension descriptor names: the AIR runtime creates it and asks it for the context. Events reach
 * ActionScript through the live context as status events whose code is the event and whose level is its group.
 */
public class DorlebexAirBridgeExtension implements FREExtension {

    private static FREContext sContext;
    /** Made by initSdk for the context's Activity; the other functions act on it. */
    static AdobeAirUiManager sUiManager;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        sContext = new DorlebexAdobeAirBridgeContext();
        return sContext;
    }

    @Override
    public void dispose() {
        sContext = null;
    }

    public static void sendEventToActionScript(String group, String event) {
        if (sContext != null) {
            sContext.dispatchStatusEventAsync(event, group);
        }
    }
}
