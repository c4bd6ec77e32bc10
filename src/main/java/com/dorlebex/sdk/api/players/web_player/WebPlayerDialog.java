package com.dorlebex.sdk.api.players.web_player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;

/**
 * Full-screen web view for web games, websites and external links (see WebPlayerType). The time it
 * stayed open is logged when it closes.
 */
public class WebPlayerDialog extends BaseDialog {

    private static final String TAG = WebPlayerDialog.class.getSimpleName();

    private final ContentItem mContentItem;
    private final String mContainerType;
    private final String mWidgetStyle;
    private final WebPlayerType mWebPlayerType;
    private final boolean mAutoRotate;
    private final WebView mWebView;
    private long mOpenTime;

    public WebPlayerDialog(Context context, ContentItem contentItem, String containerType, String widgetStyle,
                           WebPlayerType webPlayerType, boolean autoRotateScreenOrientation) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mContentItem = contentItem;
        mContainerType = containerType;
        mWidgetStyle = widgetStyle;
        mWebPlayerType = webPlayerType;
        mAutoRotate = autoRotateScreenOrientation;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#2E9BD6"));
        int pad = Utils.dpTOpx(context, 10);
        TextView title = new TextView(context);
        title.setPadding(pad, pad, pad, pad);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        // A game gets the whole screen: its bar only holds the close button.
        if (webPlayerType != WebPlayerType.ONLINE_GAME) {
            title.setText(contentItem.getName());
        }
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(context);
        close.setPadding(pad, pad, pad, pad);
        close.setText("X");
        close.setTextSize(18);
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        bar.addView(close);
        root.addView(bar);

        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
                return true;
            }
        });
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    @Override
    public void openDialog() {
        mWebView.loadUrl(mContentItem.getData());
        if (mAutoRotate) {
            allowScreenRotation();
        }
        super.openDialog();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            closeDialog();
        }
    }

    @Override
    protected void onDialogWindowVisibilityChange(boolean isVisible) {
        if (isVisible) {
            mOpenTime = System.currentTimeMillis();
        } else {
            restoreUserOriginalOrientation();
            mWebView.stopLoading();
            EventManager.getInstance(getContext()).LogEventWithIntField(getContext(), mContainerType, mWidgetStyle,
                    EventManager.LOG_NORMAL_LEVEL, "Web Player", "Play Time", mContentItem.getId(),
                    (int) ((System.currentTimeMillis() - mOpenTime) / 1000), false);
        }
    }
}
