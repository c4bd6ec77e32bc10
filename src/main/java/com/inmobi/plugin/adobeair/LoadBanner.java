package com.inmobi.plugin.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Loads the banner made by createBanner; nothing happens before it.
 */
public class LoadBanner implements FREFunction {
	NativeContext context;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = (NativeContext) freContext;
		if (context.adView != null) {
			context.adView.load();
		}
		return null;
	}
}
