/*
 * Collapses the panel through the shared manager; it reads no arguments and answers null.
 */
package com.dorlebex.sdk.api.platforms;

import com.adobe.fre.FREObject;

/**
 * Collapses the panel.
 */
class collapsePanelView extends UiManagerFunction {

    @Override
    FREObject call(AdobeAirUiManager uiManager, FREObject[] args) throws Exception {
        uiManager.collapsePanelView();
        return null;
    }
}
