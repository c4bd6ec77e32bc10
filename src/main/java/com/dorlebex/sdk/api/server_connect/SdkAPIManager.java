/*
 * Fetches a widget's content list from the server and parses it into ContentData. loadContent
 * makes the blocking GET on a new thread, parses the response's "data" object, and posts the
 * outcome to the main looper. There the callback gets exactly one of onServerResult or onFailed
 * for each call. The single instance holds the application context and is replaced when a caller's
 * application context differs.
 */
package com.dorlebex.sdk.api.server_connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Server calls of the SDK: each runs on its own thread and answers on the main thread.
 */
public class SdkAPIManager {
    private static final String TAG = SdkAPIManager.class.getSimpleName();
    private static SdkAPIManager sInstance;

    private final Context mContext;
    /**
     * Bound to the main looper; every callback is delivered through it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private SdkAPIManager(Context context) {
        mContext = context;
    }

    public static synchronized SdkAPIManager getSdkApiInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Keeping the application context rather than the caller's means no Activity is held, and
        // a new instance is made only when that context changes.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new SdkAPIManager(appContext);
        }
        return sInstance;
    }

    /**
     * Fetches the content list of the widget type (GET {server}content/{widgetType}).
     */
    public void loadContent(Context context, final String widgetType, final ApiResultCallback<ContentData> callback) {
        // Each call starts its own thread, so overlapping calls run in parallel and their
        // callbacks may arrive in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentData contentData = null;
                // A null response from a failed request skips parsing and ends in onFailed.
                String response = BaseConnectionClient.get(BaseConnectionClient.getServerUrl() + "content/" + widgetType);
                if (response != null) {
                    try {
                        // Any JSON error, or a missing "data" or "items", leaves contentData null,
                        // so parse errors also end in onFailed.
                        contentData = parseContentData(new JSONObject(response).getJSONObject("data"));
                    } catch (Exception e) {
                        SDKLogger.printErrorLog(TAG, "Error when trying to parse content: " + e.getMessage());
                    }
                }
                // Copied to a final local so the posted Runnable can read it.
                final ContentData result = contentData;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onServerResult(new ResultData<ContentData>(result));
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * "items" is a table: row 0 holds the column names, each further row one item.
     */
    private static ContentData parseContentData(JSONObject data) throws Exception {
        ArrayList<ContentItem> items = new ArrayList<ContentItem>();
        JSONArray rows = data.getJSONArray("items");
        HashMap<String, Integer> columns = new HashMap<String, Integer>();
        // Maps each column name to its index; for example, a header ["id","name"] gives id to 0
        // and name to 1, so rows may list columns in any order.
        JSONArray names = rows.getJSONArray(0);
        for (int i = 0; i < names.length(); i++) {
            columns.put(names.getString(i), i);
        }
        // Starts at 1 to skip the header row; a table with only the header gives an empty list.
        for (int i = 1; i < rows.length(); i++) {
            JSONArray row = rows.getJSONArray(i);
            // A missing column makes columns.get return null, whose unboxing throws and fails the
            // whole load. An unknown type number becomes NONE instead.
            ContentType type = ContentType.getTypeByValue(row.getInt(columns.get("contentType")));
            items.add(new ContentItem(row.getString(columns.get("id")), row.getString(columns.get("name")),
                    type != null ? type : ContentType.NONE, row.getString(columns.get("data")),
                    row.getString(columns.get("advertiserId")), row.getBoolean(columns.get("promoted"))));
        }
        // optInt gives 0 when itemCornerRadius is absent.
        return new ContentData(items, data.optInt("itemCornerRadius"));
    }
}
