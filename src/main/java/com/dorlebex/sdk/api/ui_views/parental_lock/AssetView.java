/*
 * Decodes an image file on a new background thread and then applies it through a handler on the
 * main looper, so the view itself only changes on the UI thread. The listener passed to loadAsset
 * is called only after a successful decode, and at that point getIsAssetLoaded turns true. A
 * missing or undecodable file only logs an error, leaving the grey placeholder in place and the
 * flag false.
 */
package com.dorlebex.sdk.api.ui_views.parental_lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import java.io.File;

/**
 * Image view that shows a downloaded asset file, decoded off the main thread. Until the asset is
 * loaded (or when the file is missing or unreadable) it shows a plain grey placeholder.
 */
public class AssetView extends ImageView {

    private static final String TAG = AssetView.class.getSimpleName();

    /**
     * Set only on the main thread, after a bitmap is shown; nothing resets it to false.
     */
    private boolean mIsAssetLoaded = false;

    public AssetView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public boolean getIsAssetLoaded() {
        return mIsAssetLoaded;
    }

    public void loadAsset(final File file, final IOnAssetLoadedListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or absent file skips decoding, and decodeFile returns null for data it
                // cannot read, so both cases reach the same failure branch below.
                final Bitmap bitmap = (file != null && file.exists())
                        ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            SDKLogger.printErrorLog(TAG, "Asset could not be loaded: " + file);
                            return;
                        }
                        setBackgroundColor(Color.TRANSPARENT);
                        setImageBitmap(bitmap);
                        mIsAssetLoaded = true;
                        if (listener != null) {
                            listener.onAssetLoaded();
                        }
                    }
                });
            }
        }).start();
    }

    public interface IOnAssetLoadedListener {
        void onAssetLoaded();
    }
}
