/*
 * Shows the banner through the shared manager; it reads no arguments and answers null.
 */
package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Shows the banner.
 */
class showBannerView extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.showBanner();
        return null;
    }
}
