package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Adds the feed button at x, y with the size given as the third argument.
 */
class addFeedButtonWithSize extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.addFeedButton(args[0].getAsInt(), args[1].getAsInt(), args[2].getAsInt());
        return null;
    }
}
