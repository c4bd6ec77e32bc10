package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Adds the feed button at x, y (the first two arguments) in its own size.
 */
class addFeedButton extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.addFeedButton(args[0].getAsInt(), args[1].getAsInt(), -1);
        return null;
    }
}
