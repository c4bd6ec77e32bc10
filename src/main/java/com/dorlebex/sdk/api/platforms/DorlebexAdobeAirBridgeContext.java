/*
 * Gives the AIR runtime the native functions ActionScript may call through this extension context,
 * keyed by the exact names ActionScript uses, each handled by its own function object; dispose
 * only writes a debug log.
 */
package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

import java.util.HashMap;
import java.util.Map;

class DorlebexAdobeAirBridgeContext extends FREContext {

    /**
     * Component name
     */
    public static final String TAG = "VolumeExtensionContext";

    @Override
    public void dispose() {
        SDKLogger.printDebbugLog(TAG, "Context disposed.");
    }

    @Override
    public Map<String, FREFunction> getFunctions() {

        // A new map and new function objects are built on every call. Keys and class names differ
        // in places, for example "isPanelExpanded" maps to getPanelState, so renaming a key breaks
        // the ActionScript call that uses it.
        Map<String, FREFunction> functions = new HashMap<String,
                FREFunction>();

        functions.put("initSdk", new initSdk());

        functions.put("addFeedButton", new addFeedButton());
        functions.put("addFeedButtonWithSize", new addFeedButtonWithSize());
        functions.put("showFeedView", new showFeedView());
        functions.put("dismissFeedView", new dismissFeedView());
        functions.put("addPanelView", new addPanelView());
        functions.put("changeFeedButtonVisibility", new changeFeedButtonVisibility());
        functions.put("changePanelVisibility", new changePanelVisibility());
        functions.put("collapsePanelView", new collapsePanelView());
        functions.put("expandPanelView", new expandPanelView());
        functions.put("setPanelViewColor", new setPanelViewColor());
        functions.put("isPanelExpanded", new getPanelState());
        functions.put("addBannerView", new addBannerView());
        functions.put("changeBannerPosition", new changeBannerViewPosition());
        functions.put("showBannerView", new showBannerView());
        functions.put("hideBannerView", new hideBannerView());
        functions.put("printToastLog", new printToastLog());


        return functions;

    }
}
