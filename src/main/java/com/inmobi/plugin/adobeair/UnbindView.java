/*
 * Implements unbindView: it looks up the activity's root content view on each call and unbinds it,
 * but only once loadNative has created an ad.
 */
package com.inmobi.plugin.adobeair;

import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.inmobi.ads.InMobiNative;

public class UnbindView implements FREFunction {
	
	NativeContext context=null;
	
	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		
		context = (NativeContext) freContext;
			
		ViewGroup vg = (ViewGroup) context.getActivity().findViewById(android.R.id.content);
		if(context.inMobiNative!=null)
		{
		// unbind is given only the view group, not the ad stored on the context.
		InMobiNative.unbind(vg);
		}
			return null;
	}
}
