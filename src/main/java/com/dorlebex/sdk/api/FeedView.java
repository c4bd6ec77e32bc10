/*
 * showView chooses, at each call, which UI to build from the stored feed configuration. It wires
 * the dismiss and item-click handlers, opens the dialog, and only then starts the content request,
 * whose callback fills the one UI that was built. The listener gets onViewReady before the dialog
 * opens, onReadyToShow after data arrives, and onDismissView on dismiss. Instances come only from
 * the Builder.
 */
package com.dorlebex.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.AbstractContentPanel;
import com.dorlebex.sdk.api.ui_views.FeedFullView;

import org.json.JSONObject;

/**
 * The feed: the family feed dialog when the stored feed configuration names it, else the full
 * feed view in a full-screen dialog; either gets its content from the server when shown.
 */
public class FeedView {

    /** Key of the feed configuration in the config table, and of the view it names. */
    public static final String TAG = FeedView.class.getSimpleName();

    private final Context mContext;
    private IOnFeedViewEventListener mListener;
    /**
     * Dialog of the last showView; later calls use it only to check whether it is still showing
     * and to close it.
     */
    private BaseDialog mDialog;

    private FeedView(Context context) {
        mContext = context;
    }

    public void setOnFeedViewEventListener(IOnFeedViewEventListener listener) {
        mListener = listener;
    }

    public void showView() {
        // A second call is ignored while a feed is showing; once it is closed, the next call
        // builds a fresh dialog.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }
        final JSONObject properties = DatabaseManager.getInstance(mContext).getConfigTable().loadProperties(TAG);
        final String styleId = properties != null ? properties.optString(FeedFamilyViewDialog.STYLE_ID) : null;
        final FeedFamilyViewDialog familyDialog;
        final FeedFullView fullView;
        // The family dialog is chosen when the configuration's value under TAG equals the family
        // dialog's TAG; with no configuration, the full view is used.
        if (properties != null && FeedFamilyViewDialog.TAG.equals(properties.optString(TAG))) {
            fullView = null;
            familyDialog = new FeedFamilyViewDialog(mContext, mListener, false, properties);
            mDialog = familyDialog;
        } else {
            familyDialog = null;
            fullView = new FeedFullView(mContext, properties);
            mDialog = new BaseDialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            mDialog.setContentView(fullView);
            // A fixed local copy, so the close button shuts this dialog even after a later
            // showView replaces mDialog.
            final BaseDialog dialog = mDialog;
            fullView.setOnCloseButtonClickListenr(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.closeDialog();
                }
            });
            fullView.setOnContentItemClickListener(new AbstractContentPanel.IOnContentItemClickListener() {
                @Override
                public void onContentItemClick(ContentItem contentItem, int position) {
                    ContentExecutionHandler.handleContentItemClick(mContext, contentItem,
                            WidgetType.WIDGET_TYPE_FEED.getStringValue(), styleId, position, true, false);
                }
            });
            // The spinner stays until the request succeeds or fails.
            fullView.showLoadingProgressView(true);
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onDismissView();
                }
            }
        });
        // Fires on every call that builds a dialog, before the dialog opens.
        if (mListener != null) {
            mListener.onViewReady();
        }
        // The family feed dialog opens itself once all of its assets are loaded.
        mDialog.openDialog();

        // Started after openDialog, so the callback always finds the UI built; exactly one of
        // familyDialog and fullView is non-null.
        new ContentLogicLoader(new ContentLogicLoader.IOnContentDataReadyCallback() {
            @Override
            public void onDataReady(ContentData contentData) {
                if (familyDialog != null) {
                    familyDialog.setContentData(contentData);
                } else {
                    fullView.showLoadingProgressView(false);
                    fullView.setContentDataAndRefresh(contentData);
                }
                if (mListener != null) {
                    mListener.onReadyToShow();
                }
            }

            @Override
            public void onLoadContentFailed() {
                // Only the full view has a spinner to hide. For the family dialog a failure
                // changes nothing, and the listener is not told.
                if (fullView != null) {
                    fullView.showLoadingProgressView(false);
                }
            }
        }).loadContent(mContext, WidgetType.WIDGET_TYPE_FEED.getStringValue(), styleId);
    }

    public void dismissView() {
        // Does nothing before the first showView.
        if (mDialog != null) {
            mDialog.closeDialog();
        }
    }

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public FeedView build() {
            return new FeedView(mContext);
        }
    }
}
