/*
 * Base of the bridge functions that act on the shared UI manager. call reads the manager that
 * initSdk stores, and logs and returns null while it is still missing. Otherwise it hands the
 * arguments to the subclass's call and turns any exception, such as a missing or mistyped
 * argument, into a log line and a null result.
 */
package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

/**
 * A bridge function that reads its arguments and calls the AdobeAirUiManager that initSdk made.
 */
abstract class UiManagerFunction implements FREFunction {

    private static final String TAG = UiManagerFunction.class.getSimpleName();

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        AdobeAirUiManager uiManager = DorlebexAirBridgeExtension.sUiManager;
        if (uiManager == null) {
            SDKLogger.printErrorLog(TAG, getClass().getSimpleName() + " called before initSdk");
            return null;
        }
        try {
            return call(uiManager, args);
        } catch (Exception e) {
            SDKLogger.printErrorLog(TAG, getClass().getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * Subclasses read their own arguments by index and may throw on any failure.
     */
    abstract FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception;
}
