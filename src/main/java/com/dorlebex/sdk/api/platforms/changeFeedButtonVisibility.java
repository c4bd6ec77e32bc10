package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Shows (true) or hides (false) the feed button.
 */
class changeFeedButtonVisibility extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.changeFeedButtonVisibility(args[0].getAsBool());
        return null;
    }
}
