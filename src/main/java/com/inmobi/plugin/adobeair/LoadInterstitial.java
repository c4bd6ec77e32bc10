/*
 * Each call builds a new interstitial for the placement id, stores it on the shared NativeContext
 * (where the ready-check and show functions read it) and starts loading it. The same object
 * listens to it and turns a load success, a load failure with its status code, and a display into
 * status events.
 */
package com.inmobi.plugin.adobeair;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

/**
 * Loads an interstitial for the placement id and forwards its listener callbacks back as status events.
 */
public class LoadInterstitial implements FREFunction, InMobiInterstitial.InterstitialAdListener {
	/**
	 * Replaced on each call; the callbacks use the latest one to dispatch.
	 */
	NativeContext context = null;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = (NativeContext) freContext;
		try {
			long placementId = Long.parseLong(freObjects[0].getAsString());
			context.interstitial = new InMobiInterstitial(context.getActivity(), placementId, this);
			context.interstitial.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
		Log.d("InterstitialListener", "onInterstitialAdLoadSucceeded");
		context.dispatchStatusEventAsync("onInterstitialAdLoadSucceeded", "Event");
	}

	@Override
	public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
		Log.d("InterstitialListener", "onInterstitialAdLoadFailed");
		context.dispatchStatusEventAsync("onInterstitialAdLoadFailed",
				"Loading of ad failed due to " + inMobiAdRequestStatus.getStatusCode());
	}

	@Override
	public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
		Log.d("InterstitialListener", "onInterstitialAdDisplayed");
		context.dispatchStatusEventAsync("onInterstitialAdDisplayed", "Event");
	}
}
