package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Adds the banner at the position given, as AdobeAirUiManager's BANNER_POSITION constants.
 */
class addBannerView extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.addBannerToView(args[0].getAsInt());
        return null;
    }
}
