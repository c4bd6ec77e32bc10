/*
 * Plays a content item full screen in a dialog whose black root frame is reused. Each openDialog
 * clears the frame, adds a player for the item with a top bar over it, and then shows the dialog;
 * onStop restores the orientation and clears the frame again. A streaming video item's data is
 * played as a URI in a video view with media controls, and any other item's data is loaded in a
 * web view with JavaScript on.
 */
package com.dorlebex.sdk.api.players;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.DorlebexTopBar;

/**
 * Full-screen video player: a streaming video plays in a video view, a hosted video in its web
 * page, under a bar with the video's name and a close button.
 */
public class FullScreenViewDialog extends BaseDialog {

    /**
     * Widget type handed to each top bar that openDialog builds.
     */
    private final String mContainerType;
    /**
     * When true, openDialog allows screen rotation while the dialog is open, and onStop restores
     * the user's orientation.
     */
    private final boolean mAutoRotate;
    private final FrameLayout mRoot;

    public FullScreenViewDialog(Context context, String containerType, String widgetStyle, boolean autoRotateScreenOrientation) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContainerType = containerType;
        mAutoRotate = autoRotateScreenOrientation;
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(Color.BLACK);
        setContentView(mRoot);
    }

    public void openDialog(ContentItem contentItem) {
        // Clearing first means that a second openDialog on the same dialog shows only the new
        // item's player and bar, not both sets.
        mRoot.removeAllViews();
        String data = contentItem.getData();
        if (contentItem.getContentType() == ContentType.STREAMING_VIDEO) {
            VideoView videoView = new VideoView(getContext());
            MediaController controller = new MediaController(getContext());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoURI(Uri.parse(data));
            mRoot.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.start();
        } else {
            WebView webView = new WebView(getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // A bare video id is shown through the video site's embed page.
            webView.loadUrl(data.contains("://") ? data : "https://www.youtube.com/embed/" + data + "?autoplay=1");
            mRoot.addView(webView);
        }
        // Added after the player, so the frame draws the bar on top of it.
        DorlebexTopBar bar = new DorlebexTopBar(getContext(), false, mContainerType, null);
        bar.setTitle(contentItem.getName());
        bar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
            @Override
            public void onExitClicked(View view) {
                closeDialog();
            }
        });
        mRoot.addView(bar);
        if (mAutoRotate) {
            allowScreenRotation();
        }
        openDialog();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Emptying the frame drops the player views, so the next openDialog starts from a bare
        // frame.
        restoreUserOriginalOrientation();
        mRoot.removeAllViews();
    }
}
