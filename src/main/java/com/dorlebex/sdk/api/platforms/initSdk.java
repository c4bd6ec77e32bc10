package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dorlebex.sdk.api.DorlebexSDK;

/**
 * Starts the SDK and makes the AdobeAirUiManager for the context's Activity.
 */
class initSdk implements FREFunction {

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        DorlebexSDK.init(context.getActivity());
        DorlebexAirBridgeExtension.sUiManager = new AdobeAirUiManager(context.getActivity());
        return null;
    }
}
