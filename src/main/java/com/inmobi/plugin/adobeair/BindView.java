/*
 * Implements the script's bindView call: it attaches the native ad that loadNative stored on the
 * shared NativeContext to the activity's root content view, after logging the ad content and that
 * view's child count.
 */
package com.inmobi.plugin.adobeair;

import android.util.Log;
import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.inmobi.ads.InMobiNative;

public class BindView implements FREFunction {
	NativeContext context=null;
	
	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		
		context = (NativeContext) freContext;
		
		if(context.inMobiNative!=null)
		{
		Log.d("NativeContent",context.inMobiNative.getAdContent().toString());
		}
		// The root is looked up on every call, so binding follows whatever content view the
		// activity shows now; with no ad yet, only the child count is logged.
		ViewGroup vg = (ViewGroup) context.getActivity().findViewById(android.R.id.content);
		Log.d("TestView",""+vg.getChildCount());
		
		if(context.inMobiNative!=null)
		{
		InMobiNative.bind(vg,context.inMobiNative);
		}
			return null;
	}
}
