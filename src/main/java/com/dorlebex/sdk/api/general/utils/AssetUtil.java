package com.dorlebex.sdk.api.general.utils;

import android.content.Context;

import com.dorlebex.sdk.api.server_connect.BaseConnectionClient;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Asset files downloaded from the server, one file per URL under the app's files directory.
 */
public class AssetUtil {

    private static final String ASSETS_DIRECTORY = "dorlebex_assets";

    /**
     * The file that holds (or will hold) the asset of this URL; it may not exist.
     */
    public static File getAssetFile(Context context, String url) {
        String name = UUID.nameUUIDFromBytes(String.valueOf(url).getBytes(StandardCharsets.UTF_8)).toString();
        return new File(new File(context.getFilesDir(), ASSETS_DIRECTORY), name);
    }

    /**
     * Downloads the URL into its asset file. Returns false when the download fails.
     */
    public static boolean createAssetFile(Context context, String url) {
        File file = getAssetFile(context, url);
        file.getParentFile().mkdirs();
        boolean result = BaseConnectionClient.downloadAndSaveFile(url, file);
        if (!result) {
            SDKLogger.printErrorLog(AssetUtil.class.getSimpleName(), "Asset download failed: " + url);
        }
        return result;
    }

    public static void deleteAssetFile(Context context, String url) {
        getAssetFile(context, url).delete();
    }
}
