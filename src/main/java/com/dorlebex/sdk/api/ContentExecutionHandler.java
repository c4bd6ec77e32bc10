/*
 * Routes a tap on a content item to the action for its content type: a Play Store page, a
 * full-screen video dialog, an in-app web player or an external browser. A shared static timestamp
 * throttles taps, so a call within 1600 ms of the last handled one does nothing. For Play
 * applications, promoted Play applications and promoted external links, the action runs only after
 * checkForParentalLock finds no lock or its dialog reports a correct password. A wrong password
 * only logs an event. Most paths also log a click or sponsored-click event through EventManager.
 */
package com.dorlebex.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.players.FullScreenViewDialog;
import com.dorlebex.sdk.api.players.web_player.WebPlayerDialog;
import com.dorlebex.sdk.api.players.web_player.WebPlayerType;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.structure.IsEventRecord;

import java.util.List;

public class ContentExecutionHandler {
	
	/**
	 * Minimum gap between handled taps; the comparison in handleContentItemClick is strict, so a
	 * tap 1600 ms after the last one is still dropped and one at 1601 ms passes.
	 */
	public static final int CLICK_REGULATION_TIME_FRAME = 1600;//milliseconds
	public static final String TAG = ContentExecutionHandler.class.getSimpleName();
	/**
	 * Shared by every caller in the process; starting at 0 means the first tap always passes the
	 * throttle check.
	 */
	public static long mLastClickActionTimeStamp = 0;
	public ContentExecutionHandler() {
	}

	public static void handleContentItemClick(final Context context, final ContentItem contentItem,
			final String containerType,final String widgetStyle,final int positionIndex,
			final boolean autoRotateScreenOrientation,final boolean storeLogEventForLaterSending) {
		
		// Example: last handled tap at t=10000, new tap at t=11500 gives 1500, which is not above
		// 1600, so the whole tap is ignored.
		if(System.currentTimeMillis() -  mLastClickActionTimeStamp > CLICK_REGULATION_TIME_FRAME){
			
			// contentItem must be non-null here, since its type is read before any null check.
			switch (contentItem.getContentType()) {
			case GOOGLE_PLAY_APPLICATION:// open game with google play link
				// When the lock dialog is shown, the action runs later from the dialog callback,
				// not within this call.
				checkForParentalLock(context,new IOnParentalLockStatusListener() {
					@Override
					public void onLockNotActive() {
						onGooglePlayApp(context, contentItem, containerType,widgetStyle,positionIndex,storeLogEventForLaterSending);					
					}
					
					@Override
					public void onLockActive(boolean isPasswordCorrect) {
						if(isPasswordCorrect){
							onGooglePlayApp(context, contentItem, containerType,widgetStyle,positionIndex,storeLogEventForLaterSending);					
					
						}else{
							// Wrong password opens nothing; only this event is logged with the
							// item id.
							EventManager.getInstance(context).logEvent(context, containerType,widgetStyle, EventManager.LOG_NORMAL_LEVEL, 
									null, "SDK", "Incorrect Password",
									contentItem.getId(),storeLogEventForLaterSending);
						}
					}
				}); 
				break;
			case STREAMING_VIDEO:
			// Streaming and YouTube items share the same full-screen dialog path.
			case YOTUBE_VIDEO:// open full screen dialog with youtube streaming
				onYouTubeVideolItemClick(context, contentItem, containerType,widgetStyle,positionIndex,autoRotateScreenOrientation,storeLogEventForLaterSending);
				break;
			case PROMOTED_PLAY_APPLICATION:
				if(context != null && contentItem != null){
					checkForParentalLock(context,new IOnParentalLockStatusListener() {
						@Override
						public void onLockNotActive() {
							onPromotedAppItemClick(context, contentItem, containerType,widgetStyle,positionIndex,autoRotateScreenOrientation,storeLogEventForLaterSending);	
							// After opening, a record of the promoted item is stored in the local
							// database table, with the item id as package name and the current
							// millis as a string timestamp.
							IsEventRecord anIsEvent = new IsEventRecord();
							anIsEvent.setPackageName(contentItem.getId());
							anIsEvent.setContentType(contentItem.getContentType().toString());
							anIsEvent.setName(contentItem.getName());
							anIsEvent.setPositionIndex(positionIndex);
							anIsEvent.setAdvertiserId(contentItem.getAdvertiserID());
							anIsEvent.setTimeStamp(System.currentTimeMillis()+"");
							anIsEvent.setWidgetType(containerType);
							anIsEvent.setStyleId(widgetStyle);
							DatabaseManager.getInstance(context).getIsEventTable().insertRecord(anIsEvent);
						}
						
						@Override
						public void onLockActive(boolean isPasswordCorrect) {
							if(isPasswordCorrect){
								onPromotedAppItemClick(context, contentItem, containerType,widgetStyle,positionIndex,autoRotateScreenOrientation,storeLogEventForLaterSending);													
								// Same record as the unlocked branch, written only once the
								// password is confirmed.
								IsEventRecord anIsEvent = new IsEventRecord();
								anIsEvent.setPackageName(contentItem.getId());
								anIsEvent.setContentType(contentItem.getContentType().toString());
								anIsEvent.setName(contentItem.getName());
								anIsEvent.setPositionIndex(positionIndex);
								anIsEvent.setAdvertiserId(contentItem.getAdvertiserID());
								anIsEvent.setTimeStamp(System.currentTimeMillis()+"");
								anIsEvent.setWidgetType(containerType);
								anIsEvent.setStyleId(widgetStyle);
								DatabaseManager.getInstance(context).getIsEventTable().insertRecord(anIsEvent);
								
							}else{
								EventManager.getInstance(context).logEvent(context, containerType,widgetStyle,
										EventManager.LOG_NORMAL_LEVEL, null, "Sponsored Content",
										"Incorrect Password", contentItem.getId(),storeLogEventForLaterSending);
							}
						}
					}); 
					
				}
				break;
			case WEB_GAME_URL:// open online game link in webview full screen
				onlineGameItemClick(context, contentItem, containerType,widgetStyle,positionIndex,autoRotateScreenOrientation,storeLogEventForLaterSending);
				break;
			case WEBSITE_URL: // open url link in webview full screen
				// Logged here because onUrlItemClick does no logging itself; this event always
				// passes false for storing later, whatever the caller asked.
				EventManager.getInstance(context).logClickEvent(context, containerType,widgetStyle, "Feed Click",
                        "URL", contentItem.getId(),positionIndex,false);
				
				onUrlItemClick(context, contentItem, containerType,widgetStyle,positionIndex,autoRotateScreenOrientation,storeLogEventForLaterSending);
				break;
			case EXTERNAL_BROWSER_URL:// open url link in standard web browser
				// Only promoted external links are gated by the parental lock; plain ones open at
				// once.
				if(contentItem.isPromoted()){
					checkForParentalLock(context,new IOnParentalLockStatusListener() {
						@Override
						public void onLockNotActive() {
							onExternalLinkItemClick(context, contentItem, containerType,widgetStyle,positionIndex,storeLogEventForLaterSending);
						}
						
						@Override
						public void onLockActive(boolean isPasswordCorrect) {
							if(isPasswordCorrect){
								onExternalLinkItemClick(context, contentItem, containerType,widgetStyle,positionIndex,storeLogEventForLaterSending);
							}else{
								EventManager.getInstance(context).logEvent(context, containerType,widgetStyle,
										EventManager.LOG_NORMAL_LEVEL, null, "Sponsored Content",
										"Incorrect Password", contentItem.getId(),storeLogEventForLaterSending);
							}
							
						}
					}); 
					
				}else{
					onExternalLinkItemClick(context, contentItem, containerType,widgetStyle,positionIndex,storeLogEventForLaterSending);
				}
				break;
			default:
				break;
			}
			
			// Set after dispatch even for unhandled types or while a lock dialog is still waiting,
			// so the next tap is throttled from this moment.
			mLastClickActionTimeStamp = System.currentTimeMillis();
		}
	}

	/**
	 * Opens a promoted app in the store when its data looks like a store URL and a handler exists,
	 * otherwise in the web player; a sponsored click is logged in either case.
	 */
	protected static void onPromotedAppItemClick(Context context, ContentItem contentItem, String containerType, String widgetStyle,
			final int positionIndex,final boolean autoRotateScreenOrientation,final boolean storeLogEventLaterSending) {
		
		
		if(contentItem != null && contentItem.getData() != null
				&& (contentItem.getData().contains("market://") || contentItem.getData().contains("play.google.com"))){
			
			//url is play store app url
			try {
				String googlePlayMarketURL = "market://details?id="+contentItem.getId();
				String [] urlPazzel = contentItem.getData().split(contentItem.getId());
				// If the id does not occur in the data, nothing is appended and the bare market
				// URL is used.
				if(urlPazzel != null && urlPazzel.length > 1){
					googlePlayMarketURL += urlPazzel[1];
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(googlePlayMarketURL));
				// An empty result means no installed app handles market URLs, so the web player is
				// used instead.
				List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
				
				if(list == null || list.isEmpty()){
					//market is not installed open regular web link
					EventManager.getInstance(context).
		            logSponsoredContentClickEvent(context, containerType, widgetStyle, contentItem.getName(), contentItem.getAdvertiserID(),
		            		contentItem.getId(), positionIndex,storeLogEventLaterSending);
					
					// For a promoted Play application this opens the web player as EXTERNAL_LINK
					// (see onUrlItemClick).
					onUrlItemClick(context, contentItem, containerType,widgetStyle,positionIndex,autoRotateScreenOrientation,storeLogEventLaterSending);

				}else{
					EventManager.getInstance(context).
		            logSponsoredContentClickEvent(context, containerType, widgetStyle, contentItem.getName(), contentItem.getAdvertiserID(),
		            		contentItem.getId(), positionIndex,storeLogEventLaterSending);
					context.startActivity(i);
				}
			} catch (Exception e) {
				// Any failure, including from startActivity, is only logged; nothing is opened.
				SDKLogger.printErrorLog(TAG,"Error when trying to open google play for promoted app: \n"+e.getMessage());
			}
		}else{
			//url isn't play store app url
			EventManager.getInstance(context).
            logSponsoredContentClickEvent(context, containerType, widgetStyle, contentItem.getName(), contentItem.getAdvertiserID(),
            		contentItem.getId(), positionIndex,storeLogEventLaterSending);
			
			onUrlItemClick(context, contentItem, containerType,widgetStyle,positionIndex,autoRotateScreenOrientation,storeLogEventLaterSending);
	
		}
		
	}

	/**
	 * Logs the click, then opens the store page built from the item id only; the item's data is
	 * not used.
	 */
	protected static void onGooglePlayApp(Context context, ContentItem contentItem,
			String containerType,String widgetStyle,final int positionIndex,final boolean storeLogEventLaterSending) {
    	
    	EventManager.getInstance(context).logClickEvent(context, containerType,widgetStyle,
                "Feed Click", "Google Play App", contentItem.getId(),positionIndex,storeLogEventLaterSending);
		
    	
		Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+ contentItem.getId()));
        // NEW_TASK lets this start from a non-activity context, and CLEAR_TASK, which requires
        // NEW_TASK, clears any existing task of the store activity.
        googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        
        // Not wrapped in a try, so an ActivityNotFoundException when no handler exists reaches the
        // caller.
        context.startActivity(googlePlayIntent);
	}
	
	protected static void onlineGameItemClick(Context context, ContentItem contentItem, String containerType, String widgetStyle,
			final int positionIndex,final boolean autoRotateScreenOrientation,final boolean storeLogEventLaterSending) {
    	
		EventManager.getInstance(context).logClickEvent(context, containerType,widgetStyle, "Feed Click",
                "Online Game", contentItem.getId(),positionIndex,storeLogEventLaterSending);
		
		// The web player is opened in ONLINE_GAME mode, with rotation controlled by the caller's
		// flag.
		WebPlayerDialog  webPlayerDialog = new WebPlayerDialog(context,contentItem,containerType,widgetStyle,WebPlayerType.ONLINE_GAME,autoRotateScreenOrientation);
		webPlayerDialog.openDialog();
	}
	
	/**
	 * Does no logging; callers log before calling it.
	 */
	protected static void onUrlItemClick(Context context, ContentItem contentItem,String containerType,String widgetStyle,
			final int positionIndex,final boolean autoRotateScreenOrientation,final boolean storeLogEventLaterSending) {
		// Promoted Play applications that fall back here open as EXTERNAL_LINK; all other items
		// use WEB_BROWSER.
		WebPlayerType webPlayerType = WebPlayerType.WEB_BROWSER;
		if(contentItem != null && contentItem.getContentType() == ContentType.PROMOTED_PLAY_APPLICATION){
			webPlayerType = WebPlayerType.EXTERNAL_LINK;
		}
		WebPlayerDialog  webPlayerDialog = new WebPlayerDialog(context,contentItem,containerType,widgetStyle,webPlayerType,autoRotateScreenOrientation);
		webPlayerDialog.openDialog();
	}
	
	protected static void onYouTubeVideolItemClick(Context context, ContentItem contentItem
			,String containerType,String widgetStyle,final int positionIndex,final boolean autoRotateScreenOrientation
			,final boolean storeLogEventLaterSending) {
		
		// Without data nothing opens and no event is logged.
		if(context != null && contentItem != null && contentItem.getData() != null){
			// The dialog is opened before the click is logged.
			FullScreenViewDialog fullScreenViewDialog = new FullScreenViewDialog(context,containerType,widgetStyle,autoRotateScreenOrientation);
			fullScreenViewDialog.openDialog(contentItem);
			
			//log touch event
			EventManager.getInstance(context).logClickEvent(context, containerType,widgetStyle, "Feed Click",
	                "Youtube", contentItem.getId(),positionIndex,storeLogEventLaterSending);
		}
		
	} 
	
	private static void onExternalLinkItemClick(Context context, ContentItem contentItem,String containerType,String widgetStyle
			,final int positionIndex,final boolean storeLogEventLaterSending){
		
		// Promoted links count as sponsored clicks; others as ordinary feed clicks.
		if(contentItem.isPromoted()){
			EventManager.getInstance(context).logSponsoredContentClickEvent(context, containerType, widgetStyle,
					contentItem.getName(), contentItem.getAdvertiserID(),
					contentItem.getId(), positionIndex,storeLogEventLaterSending);
		}else{
			EventManager.getInstance(context).logClickEvent(context, containerType,widgetStyle, "Feed Click",
	                "External Url", contentItem.getId(),positionIndex,storeLogEventLaterSending);
		}
    	
		// The item data is used directly as the URI for the system's view handler.
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(contentItem.getData()));
		context.startActivity(i);

	}
	
	/**
	 * Reports through the listener whether the lock is active and, if so, whether the entered
	 * password was correct.
	 */
	private static void checkForParentalLock(final Context context,final IOnParentalLockStatusListener lockStatusListener){
		boolean shouldShowParentLock = false;
		
		// The lock counts as active whenever any value is stored under this key, whatever that
		// value is.
		if(SharedPreferencesUtils.loadSharedPreferencesData(context, "PARENTAL_LOCK_ACTIVE_KEY") != null){
			shouldShowParentLock = true;
		}
		
		// If the dialog reports it cannot be shown, the lock is treated as inactive and the action
		// proceeds.
		if(shouldShowParentLock && ParentalLockDialog.getIsCanShowDialog(context)){
				int[] popLocation = new int[2];
				final float centreRatio = 0.5f;
				// Places the dialog at the screen centre; for screen sizes of 1080 and 1920 this
				// gives (540, 960).
				popLocation[0] = (int)(ScreenUtils.getScreenSize(context, true) * centreRatio);
				popLocation[1] = (int)(ScreenUtils.getScreenSize(context, false) * centreRatio);
				ParentalLockDialog parentalDialog = new ParentalLockDialog(context, true, popLocation); 
			
				parentalDialog.setParentLockDialogListener(new ParentalLockDialog.ParentLockDialogListener() {
					
					@Override
					public void onPasswordEntered(boolean isPasswordCorrect) {
						// Called asynchronously once the user submits a password.
						lockStatusListener.onLockActive(isPasswordCorrect);
					}
				});
				
				parentalDialog.show();
			
		}else{
			// Called synchronously, so the action runs within the same call.
			lockStatusListener.onLockNotActive();
		}
		
	}

	private interface IOnParentalLockStatusListener{
		public void onLockActive(boolean isPasswordCorrect);
		public void onLockNotActive();
	}
		
}
