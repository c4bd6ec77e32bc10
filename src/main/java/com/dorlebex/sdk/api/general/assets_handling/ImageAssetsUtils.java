package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's own images (the promoted badge), listed in the configuration's "images" table.
 */
public class ImageAssetsUtils {

    public enum APP_ASSET_TYPE {
        PROMOTED_INDICATION
    }

    private static final String DATA = "data";
    private static final String IMAGES = "images";
    private static final String TAG = ImageAssetsUtils.class.getSimpleName();

    /**
     * Downloads each listed image into its fixed file, as SoundAssetsUtils.parseSounds does for the
     * sounds: row 0 names the columns ("asset", "imageURL"). Returns false when the response is
     * null, has no images, a download fails or it fails to parse.
     */
    public static boolean parseImages(Context context, String dataResponse) {
        boolean result = false;
        if (dataResponse != null) {
            try {
                JSONObject data = new JSONObject(dataResponse).optJSONObject(DATA);
                JSONArray images = data != null ? data.optJSONArray(IMAGES) : null;
                if (images != null) {
                    HashMap<String, Integer> keysHashMap = new HashMap<String, Integer>();
                    JSONArray keysJSONArray = images.getJSONArray(0);
                    for (int keyIndex = 0; keyIndex < keysJSONArray.length(); keyIndex++) {
                        keysHashMap.put(keysJSONArray.getString(keyIndex), keyIndex);
                    }
                    for (int imageIndex = 1; imageIndex < images.length(); imageIndex++) {
                        JSONArray row = images.getJSONArray(imageIndex);
                        String asset = row.getString(keysHashMap.get("asset"));
                        String imageURL = row.getString(keysHashMap.get("imageURL"));
                        result = false;
                        if (asset.equals("PromotedIndication")) {
                            result = BaseConnectionClient.downloadAndSaveFile(imageURL,
                                    getAssetFile(context, APP_ASSET_TYPE.PROMOTED_INDICATION));
                        }
                    }
                }
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to parse image assets: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * The type's fixed file under the app's files directory.
     */
    public static File getAssetFile(Context context, APP_ASSET_TYPE assetType) {
        return new File(context.getFilesDir(), "PromotedIndication.png");
    }
}
