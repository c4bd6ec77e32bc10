package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Moves the banner to the position given.
 */
class changeBannerViewPosition extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.changeBannerPosition(args[0].getAsInt());
        return null;
    }
}
