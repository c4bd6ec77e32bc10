/*
 * Implements loadNative: it reads a placement id, two tracking strings and an optional options
 * object from the script, builds an InMobiNative with itself as listener, stores it on the shared
 * NativeContext and starts a load. The request extras map holds tp and tp-ver plus any name:value
 * pairs from additionalParams, and must be complete before setExtras and load run. The SDK later
 * calls the listener methods, which turn each outcome into a status event sent through the context
 * saved by the latest call. Errors while reading arguments are printed or swallowed, and the call
 * returns null.
 */
package com.inmobi.plugin.adobeair;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class LoadNative extends Activity implements FREFunction, InMobiNative.NativeAdListener{
	
	
	/**
	 * Same object as inmobicontext; kept as a plain FREContext for dispatching events from the
	 * listener callbacks.
	 */
	FREContext context=null;
	NativeContext inmobicontext = null;
	HashMap<String, String> reqParams;
	@Override
	public FREObject call(FREContext freContext, FREObject[] freObjects) {
		context = freContext;
		inmobicontext = (NativeContext)freContext;
		// Stays -1 when the first argument's string is null; a non-numeric string throws
		// NumberFormatException, caught below as IllegalArgumentException, so nothing is loaded.
		long placementId = -1;
		try {
			if(freObjects[0].getAsString() != null)
				placementId = Long.parseLong(freObjects[0].getAsString());
			Log.d("AIR Debug", "Inside load native");
			String tp_version = freObjects[1].getAsString();
			String tp = freObjects[2].getAsString();
			
			Log.d("TP version Params",tp + " " + tp_version);
			// A fresh map per call, so extras from an earlier load never carry over.
			reqParams = new HashMap<String, String>();
			reqParams.put("tp", tp);
			reqParams.put("tp-ver", tp_version);
	        // Must happen before the options loop, because setOptionalParams calls setKeywords on
	        // this new ad.
	        inmobicontext.inMobiNative = new InMobiNative(placementId, this);
	        	        
	        if(freObjects.length == 4){

	        	// Only these two property names are read from the fourth argument; other
	        	// properties are ignored.
	        	ArrayList<String> values = new ArrayList<String>(Arrays.asList("keywords","additionalParams"));

	        	Iterator<String> i1;
	        	i1=values.listIterator();
	        	while (i1.hasNext()) {
	        		try{
	        			String key = i1.next();
	        			String value = freObjects[3].getProperty(key).getAsString();
	        			setOptionalParams(key, value);            		
	        		}
	        		catch(FRETypeMismatchException e)
	        		{
	        			// A property that is not a string is skipped and the loop goes on; a
	        			// FRENoSuchNameException instead reaches the outer catch and skips
	        			// setExtras and load.
	        			System.out.println("Key not found");
	        		}
	        	}
	        }
			// Runs after setOptionalParams so the pairs it added to reqParams are sent with the
			// request.
			inmobicontext.inMobiNative.setExtras(reqParams);
	        inmobicontext.inMobiNative.load();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (FRETypeMismatchException e) {
			e.printStackTrace();
		} catch (FREInvalidObjectException e) {
			e.printStackTrace();
		} catch (FREWrongThreadException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (FREASErrorException e) {
		} catch (FRENoSuchNameException e) {
		}
		return null;
	}
	public void setOptionalParams(String key, String value){
		if ("keywords".equals(key)) {
			inmobicontext.inMobiNative.setKeywords(value);
		} else if("additionalParams".equals(key)){
			// comma-separated "name:value" pairs; one without a colon or a value is skipped
			if(value.contains(",")){
				// For example "a:1,b:2,c" stores a=1 and b=2 and skips c; "x:1:2" stores x=1,
				// dropping the part after the second colon.
				String[] splitArray = value.split(",");
				for(String params :splitArray){
					if(params.split(":").length > 1)
						reqParams.put(params.split(":")[0],params.split(":")[1]);
				}
			}
			else if(value.split(":").length > 1){
				reqParams.put(value.split(":")[0], value.split(":")[1]);
			}
		}
	}
	
	@Override
	public void onAdLoadSucceeded(InMobiNative inMobiNative) {
		
		Log.d("NativeListener","onNativeAdLoadSucceeded");
		if(inMobiNative != null) {
			
			// The ad content is cast to String; it becomes the level of the status event.
			String pubContent = (String) inMobiNative.getAdContent();
			Log.d("NativeListener",pubContent);
			// The first argument is the event code the script listens for, the second carries the
			// data.
			context.dispatchStatusEventAsync("onNativeAdLoadSucceeded", pubContent);
		}
		
	}

	@Override
	public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus inMobiAdRequestStatus) {
		String errorMsg="";
    	// Each known status code maps to its own name, except REQUEST_INVALID, which is sent as
    	// INVALID_REQUEST; NO_FILL, for instance, yields "Loading of ad failed due to NO_FILL".
    	switch (inMobiAdRequestStatus.getStatusCode()) {
        case NO_FILL:
        	errorMsg="NO_FILL";
            break;
        case AD_ACTIVE:
        	errorMsg="AD_ACTIVE";
            break;
        case EARLY_REFRESH_REQUEST:
        	errorMsg="EARLY_REFRESH_REQUEST";
            break;
        case INTERNAL_ERROR:
        	errorMsg="INTERNAL_ERROR";
            break;
        case REQUEST_INVALID:
        	errorMsg="INVALID_REQUEST";
            break;
        case NETWORK_UNREACHABLE:
        	errorMsg="NETWORK_UNREACHABLE";
            break;
        case REQUEST_PENDING:
        	errorMsg="REQUEST_PENDING";
            break;
        case REQUEST_TIMED_OUT:
        	errorMsg="REQUEST_TIMED_OUT";
            break;
        case SERVER_ERROR:
        	errorMsg="SERVER_ERROR";
            break;
        // Any code not listed above is reported as NETWORK_ERROR.
        default:
        	errorMsg="NETWORK_ERROR";
            break;
         }
		Log.d("NativeListener","onAdLoadFailed");
		context.dispatchStatusEventAsync("onAdLoadFailed", "Loading of ad failed due to "+errorMsg);
	}

	@Override
	public void onAdDismissed(InMobiNative inMobiNative) {
		Log.d("NativeListener","onAdDismissed");
		// These three callbacks send only the fixed text "Event" as data.
		context.dispatchStatusEventAsync("onAdDismissed", "Event");
	}

	@Override
	public void onAdDisplayed(InMobiNative inMobiNative) {
		Log.d("NativeListener","onAdDisplayed");
		context.dispatchStatusEventAsync("onAdDisplayed", "Event");
	}

	@Override
	public void onUserLeftApplication(InMobiNative inMobiNative) {
		Log.d("NativeListener","onUserLeftApplication");
		context.dispatchStatusEventAsync("onUserLeftApplication", "Event");
	}

}
