package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Sets the panel colour from a hex string such as "#000000".
 */
class setPanelViewColor extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.setPanelViewColor(args[0].getAsString());
        return null;
    }
}
