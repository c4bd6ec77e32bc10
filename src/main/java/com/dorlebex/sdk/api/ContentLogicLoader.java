/*
 * Requests content for a widget from SdkAPIManager and reports the result through
 * IOnContentDataReadyCallback. An in-progress flag drops calls to loadContent while a request is
 * pending, until the server result or failure clears it. On a result it stamps the widget type and
 * style on the data, counts promoted items and logs that count as an "Impression Served" event. It
 * then reports ready data or failure depending on whether there is content to show; a network
 * failure also reports failure and shows a toast.
 */
package com.dorlebex.sdk.api;

import android.content.Context;
import android.widget.Toast;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.server_connect.ApiResultCallback;
import com.dorlebex.sdk.api.server_connect.ResultData;
import com.dorlebex.sdk.api.server_connect.SdkAPIManager;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;

public class ContentLogicLoader {

	/**
	 * May be null; every use is guarded.
	 */
	IOnContentDataReadyCallback mDataReadyCallback;
	/**
	 * True from the start of a request until its callback finishes.
	 */
	private boolean mIsLoadContentIsInProgress;

	public ContentLogicLoader(IOnContentDataReadyCallback dataReadyCallback) {
		mDataReadyCallback = dataReadyCallback;
	}

	public void loadContent(final Context context,
			final String widgetType, final String styleId) {

		// A call made while a request is pending returns without notifying the callback.
		if (!mIsLoadContentIsInProgress) {

			mIsLoadContentIsInProgress = true;

			SdkAPIManager.getSdkApiInstance(context).loadContent(context,
					widgetType, new ApiResultCallback<ContentData>() {
						@Override
						public void onServerResult(
								ResultData<?> anApiResultData) {

							if (anApiResultData != null
									&& anApiResultData.getData() != null) {

								ContentData contentData = (ContentData) anApiResultData
										.getData();
								contentData.setWidgetType(widgetType);
								contentData.setStyleID(styleId);
								// Example: 5 items of which 2 are promoted log a count of 2; an
								// empty or null list still logs 0.
								int servedCounter = 0;
								if (contentData != null) {
									ArrayList<ContentItem> contentItems = contentData
											.getContentDataItems();
									if (contentItems != null
											&& !contentItems.isEmpty()) {

										for (ContentItem nextContentItem : contentItems) {
											if (nextContentItem.isPromoted()) {
												servedCounter++;
											}
										}
									}

									EventManager.getInstance(context)
											.LogEventWithIntField(context,
													widgetType,styleId,
													EventManager.LOG_CRITICAL_LEVEL,
													"Sponsored Content",
													"Impression Served",
													null, servedCounter, false);

								}

								// Data with no content to show is reported as a failed load, not
								// as ready data.
								if (contentData.isHasContentToShow()) {
									if (mDataReadyCallback != null) {
										mDataReadyCallback
												.onDataReady(contentData);
									}
								} else {
									if (mDataReadyCallback != null) {
										mDataReadyCallback
												.onLoadContentFailed();
									}
								}

							} else {

								if (mDataReadyCallback != null) {
									mDataReadyCallback.onLoadContentFailed();
								}
							}

							// Cleared only after the callback returns, so a loadContent call made
							// from inside the callback is ignored.
							mIsLoadContentIsInProgress = false;
						}

						@Override
						public void onFailed() {
							if (mDataReadyCallback != null) {
								mDataReadyCallback.onLoadContentFailed();
							}
							mIsLoadContentIsInProgress = false;
							// This toast is shown on every failure reported by onFailed.
							Toast.makeText(context, "No internet connection",
									Toast.LENGTH_LONG).show();

						}
					});

		}
	}

	protected void loadRefreshebleContent(WidgetType size) {
	}

	public interface IOnContentDataReadyCallback {
		public void onDataReady(ContentData contentData);

		public void onLoadContentFailed();
	}

}
