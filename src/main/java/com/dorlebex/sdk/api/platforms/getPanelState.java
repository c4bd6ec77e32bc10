package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Answers ActionScript a Boolean: whether the panel is expanded.
 */
class getPanelState extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        return FREObject.newObject(uiManager.getIsPanelExpanded());
    }
}
