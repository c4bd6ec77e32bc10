/*
 * Forwards the script's handleClick call to the current native ad as a reported click, and only
 * logs when loadNative has not created an ad yet.
 */
package com.inmobi.plugin.adobeair;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class HandleClick implements FREFunction {
	
	NativeContext context = null;
	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		Log.d("HandleClick","Click handled successfully");
		context = (NativeContext) freContext;
		if(context.inMobiNative!=null)
		{
			// No extra click parameters are passed, so the SDK gets null for them.
			context.inMobiNative.reportAdClick(null);
		}
		return null;
	}

}
