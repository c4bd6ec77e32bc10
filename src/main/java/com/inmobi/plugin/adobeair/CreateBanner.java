/*
 * Builds the banner when ActionScript calls this function. The placement id is parsed, the dp
 * sizes are turned into pixels, and the banner goes into a full-screen LinearLayout whose gravity
 * holds it at the bottom centre. The banner and the layout are stored on the shared NativeContext,
 * where the load and remove functions find them. The same object is the banner's listener and
 * turns each load result into a status event.
 */
package com.inmobi.plugin.adobeair;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

/**
 * Places a banner (placement id, width and height in dp) at the bottom of the activity and forwards its listener
 * callbacks back as status events.
 */
public class CreateBanner implements FREFunction, InMobiBanner.BannerAdListener {
	/**
	 * Kept from the last call because the listener callbacks carry no context of their own, yet
	 * must dispatch events.
	 */
	NativeContext context = null;

	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = (NativeContext) freContext;
		try {
			Activity activity = context.getActivity();
			long placementId = Long.parseLong(freObjects[0].getAsString());
			float density = activity.getResources().getDisplayMetrics().density;
			// Example: 320 x 50 dp at density 2.0 gives a 640 x 100 px banner.
			int width = (int) (freObjects[1].getAsInt() * density);
			int height = (int) (freObjects[2].getAsInt() * density);

			context.adView = new InMobiBanner(activity, placementId);
			context.adView.setListener(this);
			context.linearLayout = new LinearLayout(activity);
			context.linearLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			context.linearLayout.addView(context.adView, new LinearLayout.LayoutParams(width, height));
			activity.addContentView(context.linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
		Log.d("BannerListener", "onBannerAdLoadSucceeded");
		context.dispatchStatusEventAsync("onBannerAdLoadSucceeded", "Event");
	}

	@Override
	public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
		Log.d("BannerListener", "onBannerAdLoadFailed");
		context.dispatchStatusEventAsync("onBannerAdLoadFailed",
				"Loading of ad failed due to " + inMobiAdRequestStatus.getStatusCode());
	}
}
