/*
 * Builds the SDK's Picasso lazily and caches it, with OkHttp as the downloader.
 */
package com.dorlebex.sdk.api.picasso_related;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

/**
 * The SDK's Picasso, downloading through OkHttp; rebuilt when the application context changes.
 */
public class PicassoOk {

    private static Picasso sPicasso;
    private static Context sAppContext;

    public static synchronized Picasso getPicasso(Context context) {
        Context appContext = context.getApplicationContext();
        // The method is synchronized, so two threads cannot build two instances at once. A
        // different application context rebuilds the instance, replacing the cached one.
        if (sPicasso == null || sAppContext != appContext) {
            sAppContext = appContext;
            sPicasso = new Picasso.Builder(appContext)
                    .downloader(new OkHttpDownloader(new OkHttpClient()))
                    .build();
        }
        return sPicasso;
    }
}
