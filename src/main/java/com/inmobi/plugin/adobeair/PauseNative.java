/*
 * Forwards the script's pauseNative call to the current native ad, doing nothing if loadNative has
 * not created one.
 */
package com.inmobi.plugin.adobeair;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class PauseNative implements FREFunction {
		NativeContext context;
		
		@Override
		public FREObject call(FREContext freContext, FREObject[] freObjects) {
			context = (NativeContext) freContext;
			if(context.inMobiNative!=null)
			{
				context.inMobiNative.pause();
			}
			return null;
		}
}
