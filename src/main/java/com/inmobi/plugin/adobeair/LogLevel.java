package com.inmobi.plugin.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.inmobi.sdk.InMobiSdk;

/**
 * Sets the ads SDK's log level from its name: "none", "error" or "debug".
 */
public class LogLevel implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		try {
			InMobiSdk.setLogLevel(InMobiSdk.LogLevel.valueOf(freObjects[0].getAsString().toUpperCase()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
