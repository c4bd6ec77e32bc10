package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Adds the panel: panel type and handle position, as AdobeAirUiManager's constants.
 */
class addPanelView extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.addPanelToView(args[0].getAsInt(), args[1].getAsInt());
        return null;
    }
}
