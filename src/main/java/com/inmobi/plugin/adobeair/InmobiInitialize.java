package com.inmobi.plugin.adobeair;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.inmobi.sdk.InMobiSdk;

/**
 * Starts the ads SDK with the app's account id (the first argument), once per context.
 */
public class InmobiInitialize implements FREFunction {
	NativeContext context = null;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = (NativeContext) freContext;
		if (!context.isInmobiInit) {
			try {
				InMobiSdk.init(context.getActivity(), freObjects[0].getAsString());
				context.isInmobiInit = InMobiSdk.isSDKInitialized();
				Log.d("InmobiInitialize", "SDK initialised: " + context.isInmobiInit);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
