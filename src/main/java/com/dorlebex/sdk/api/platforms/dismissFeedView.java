/*
 * Closes the feed view through the shared manager; it reads no arguments and answers null.
 */
package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Closes the feed view.
 */
class dismissFeedView extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.dismissFeedView();
        return null;
    }
}
