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
import android.widget.TextView;
import android.widget.VideoView;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;

/**
 * Full-screen video player: a streaming video plays in a video view, a hosted video in its web
 * page. The time it stayed open is logged when it closes.
 */
public class FullScreenViewDialog extends BaseDialog {

    private final String mContainerType;
    private final String mWidgetStyle;
    private final boolean mAutoRotate;
    private final FrameLayout mRoot;
    private ContentItem mContentItem;
    private long mOpenTime;

    public FullScreenViewDialog(Context context, String containerType, String widgetStyle, boolean autoRotateScreenOrientation) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContainerType = containerType;
        mWidgetStyle = widgetStyle;
        mAutoRotate = autoRotateScreenOrientation;
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(Color.BLACK);
        setContentView(mRoot);
    }

    public void openDialog(ContentItem contentItem) {
        mContentItem = contentItem;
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
        TextView close = new TextView(getContext());
        int pad = Utils.dpTOpx(getContext(), 12);
        close.setPadding(pad, pad, pad, pad);
        close.setText("X");
        close.setTextSize(22);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        mRoot.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        if (mAutoRotate) {
            allowScreenRotation();
        }
        openDialog();
    }

    @Override
    protected void onDialogWindowVisibilityChange(boolean isVisible) {
        if (isVisible) {
            mOpenTime = System.currentTimeMillis();
        } else if (mContentItem != null) {
            restoreUserOriginalOrientation();
            EventManager.getInstance(getContext()).LogEventWithIntField(getContext(), mContainerType, mWidgetStyle,
                    EventManager.LOG_NORMAL_LEVEL, "Video Player", "Play Time", mContentItem.getId(),
                    (int) ((System.currentTimeMillis() - mOpenTime) / 1000), false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRoot.removeAllViews();
    }
}
