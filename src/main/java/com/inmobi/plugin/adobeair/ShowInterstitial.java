/*
 * Shows the interstitial stored by loadInterstitial only when it exists and reports ready;
 * otherwise the call does nothing and returns null.
 */
package com.inmobi.plugin.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Shows the loaded interstitial when it is ready.
 */
public class ShowInterstitial implements FREFunction {
	NativeContext context;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = (NativeContext) freContext;
		if (context.interstitial != null && context.interstitial.isReady()) {
			context.interstitial.show();
		}
		return null;
	}
}
