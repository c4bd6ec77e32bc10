package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Shows the text given as a toast.
 */
class printToastLog extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.printToastLog(args[0].getAsString());
        return null;
    }
}
