/*
 * Shows a content item's data URL full screen in a web view with JavaScript and DOM storage on,
 * under a top bar whose close button ends the dialog. The layout is built once in the constructor.
 * openDialog starts loading the page, allows rotation if asked, and then shows the dialog; onStop
 * restores the orientation and stops loading. Links with an http or https scheme load inside the
 * web view, and any other scheme is kept out of it, with only the external-link type passing such
 * a link on to another app.
 */
package com.dorlebex.sdk.api.players.web_player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.DorlebexTopBar;

/**
 * Full-screen web view for web games, websites and external links (see WebPlayerType), under a
 * bar with a close button.
 */
public class WebPlayerDialog extends BaseDialog {

    private static final String TAG = WebPlayerDialog.class.getSimpleName();

    private final ContentItem mContentItem;
    private final WebPlayerType mWebPlayerType;
    private final boolean mAutoRotate;
    /**
     * Made once, so reopening the same dialog reloads the page in the same web view.
     */
    private final WebView mWebView;

    public WebPlayerDialog(Context context, ContentItem contentItem, String containerType, String widgetStyle,
                           WebPlayerType webPlayerType, boolean autoRotateScreenOrientation) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContentItem = contentItem;
        mWebPlayerType = webPlayerType;
        mAutoRotate = autoRotateScreenOrientation;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        DorlebexTopBar bar = new DorlebexTopBar(context, false, containerType, null);
        // A game gets the whole screen: its bar only holds the close button.
        if (webPlayerType != WebPlayerType.ONLINE_GAME) {
            bar.setTitle(contentItem.getName());
        }
        bar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
            @Override
            public void onExitClicked(View view) {
                closeDialog();
            }
        });
        root.addView(bar);

        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load ordinary web pages itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // Store and other app links leave the web view for the app that handles them.
                if (mWebPlayerType == WebPlayerType.EXTERNAL_LINK) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        SDKLogger.printErrorLog(TAG, "No app opens " + url + ": " + e.getMessage());
                    }
                }
                // True in every other case, so a non-web scheme never loads in the web view; for
                // games and plain browsing it is simply dropped.
                return true;
            }
        });
        // Zero height with weight 1 gives the web view all the height left under the bar.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    public void openDialog() {
        mWebView.loadUrl(mContentItem.getData());
        if (mAutoRotate) {
            allowScreenRotation();
        }
        // The page starts loading before the base class shows the dialog.
        super.openDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        restoreUserOriginalOrientation();
        mWebView.stopLoading();
    }
}
