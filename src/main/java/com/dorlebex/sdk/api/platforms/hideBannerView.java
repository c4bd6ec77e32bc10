/*
 * Hides the banner through the shared manager; it reads no arguments and answers null.
 */
package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Hides the banner.
 */
class hideBannerView extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.hideBanner();
        return null;
    }
}
