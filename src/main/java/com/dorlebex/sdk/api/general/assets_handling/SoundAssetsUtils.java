/*
 * Downloads sound files named in a server JSON response and stores them under fixed names in the
 * app's internal files directory. parseSounds reads a table under data.sounds whose first row
 * names the columns, then maps each row's action to a SOUND_ASSET_TYPE. getSoundAssetFile turns
 * that type into the target file, so downloads and later reads agree on the same paths.
 */
package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SoundAssetsUtils {
    public static final String SOUND_ASSETS_SYNCED_FLAG = "SOUND_ASSETS_SYNCED_FLAG";

    public enum SOUND_ASSET_TYPE {
        ITEM_CLICK,
        FAMILY_PANEL_VIEW
    }

    private static final String DATA = "data";
    private static final String SOUNDS = "sounds";
    private static final String TAG = SoundAssetsUtils.class.getSimpleName();

    /**
     * Returns false for a null response, a missing data or sounds entry, or any exception, which
     * is logged; otherwise the result comes from the last row processed.
     */
    public static boolean parseSounds(Context context, String dataResponse){
        boolean result = false;
        String soundURL = "";
        String action = "";

        if (dataResponse != null) {
            try {
                JSONObject data = new JSONObject(dataResponse).optJSONObject(DATA);
                if (data != null) {
                    JSONArray sounds = data.optJSONArray(SOUNDS);
                    if (sounds != null) {
                        // The first row holds the column names, the following rows hold the values
                        HashMap<String, Integer> keysHashMap = new HashMap<String, Integer>();
                        // Row 0 holds the column names, so for a header of ["action","soundURL"]
                        // the map becomes {action=0, soundURL=1}.
                        JSONArray keysJSONArray = sounds.getJSONArray(0);
                        for (int keyIndex = 0; keyIndex < keysJSONArray.length(); keyIndex++) {
                            keysHashMap.put(keysJSONArray.getString(keyIndex), keyIndex);
                        }
                        JSONArray nextJSONArray = new JSONArray();

                        // Starts at 1 to skip the header row; a table with only a header leaves
                        // result false.
                        for (int soundIndex = 1; soundIndex < sounds.length(); soundIndex++) {
                            // Reset for each row, so a last row with an unknown action returns
                            // false even if earlier downloads succeeded.
                            result = false;
                            nextJSONArray = sounds.getJSONArray(soundIndex);
                            // If the header lacks "action" or "soundURL", the null index fails on
                            // unboxing, which throws and lands in the catch.
                            action = nextJSONArray.getString(keysHashMap.get("action"));
                            soundURL = nextJSONArray.getString(keysHashMap.get("soundURL"));
                            if (action.equals("ItemClick")) {
                                result = BaseConnectionClient.downloadAndSaveFile(soundURL, getSoundAssetFile(context, SOUND_ASSET_TYPE.ITEM_CLICK));
                            } else if (action.equals("FamilyPanelView")) {
                                result = BaseConnectionClient.downloadAndSaveFile(soundURL, getSoundAssetFile(context, SOUND_ASSET_TYPE.FAMILY_PANEL_VIEW));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                SDKLogger.printErrorLog(TAG, "Error when trying to parse lock icons: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns null when the type is null; each known type maps to one fixed .mp3 name.
     */
    public static File getSoundAssetFile(Context context, SOUND_ASSET_TYPE soundAssetType) {
        File result = null;
        if (soundAssetType != null) {
            // Internal storage private to the app, so no storage permission is needed.
            File directory = context.getFilesDir();
            switch (soundAssetType) {
                case ITEM_CLICK:
                    result = new File(directory, "ItemClick.mp3");
                    break;
                case FAMILY_PANEL_VIEW:
                    result = new File(directory, "FamilyPanelView.mp3");
                    break;
            }
        }
        return result;
    }
}
