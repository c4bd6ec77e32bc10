/*
 * Detaches the banner's layout from its parent and clears both references on the NativeContext, so
 * loadBanner does nothing until createBanner runs again; a second call finds null and does
 * nothing.
 */
package com.inmobi.plugin.adobeair;

import android.view.ViewGroup;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

/**
 * Takes the banner made by createBanner off the activity.
 */
public class RemoveBanner implements FREFunction {
	NativeContext context;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = (NativeContext) freContext;
		if (context.linearLayout != null) {
			((ViewGroup) context.linearLayout.getParent()).removeView(context.linearLayout);
			context.linearLayout = null;
			context.adView = null;
		}
		return null;
	}
}
