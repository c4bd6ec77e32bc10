package com.inmobi.plugin.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Answers ActionScript a Boolean: whether the loaded interstitial can be shown.
 */
public class IsInterstitialReady implements FREFunction {
	NativeContext context;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = (NativeContext) freContext;
		return FREObject.newObject(context.interstitial != null && context.interstitial.isReady());
	}
}
