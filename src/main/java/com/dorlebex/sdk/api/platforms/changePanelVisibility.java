package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Shows (true) or hides (false) the panel.
 */
class changePanelVisibility extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.changePanelVisibility(args[0].getAsBool());
        return null;
    }
}
