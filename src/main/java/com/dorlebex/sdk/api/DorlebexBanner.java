/*
 * Builds the strip's two child views in code and reloads its content on every showBanner, through
 * a ContentLogicLoader created once in the constructor. Loaded data sets mContentItem, which the
 * click listener reads, so a tap before the first load does nothing. Each step (attach, show,
 * hide, load done or failed) is reported to the listener when one is set.
 */
package com.dorlebex.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener;

/**
 * A 320 x 50 dp strip that shows the first item of the banner content: a colour tab (sponsored
 * items get their own colour) and the item's name. Each showBanner loads the content again; a tap
 * opens the shown item.
 */
public class DorlebexBanner extends LinearLayout {

    public static final String TAG = DorlebexBanner.class.getSimpleName();

    private final View mIconView;
    private final TextView mNameView;
    private final ContentLogicLoader mContentLogicLoader;
    private DorlebexBannerListener mDorlebexBannerListener;
    private ContentItem mContentItem;

    public DorlebexBanner(Context context) {
        super(context);
        // Sizes are converted from dp; for example, at density 2 the height is 100 px and the
        // padding 10 px.
        int height = Utils.dpTOpx(context, 50);
        int padding = Utils.dpTOpx(context, 5);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumWidth(Utils.dpTOpx(context, 320));
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        mIconView = new View(context);
        mIconView.setBackgroundColor(Color.LTGRAY);
        // The colour tab is a square filling the height inside the padding: at density 2 that is
        // 100 - 2 × 10 = 80 px a side.
        addView(mIconView, new LayoutParams(height - 2 * padding, height - 2 * padding));

        mNameView = new TextView(context);
        mNameView.setTextColor(Color.parseColor("#212121"));
        mNameView.setSingleLine(true);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        mNameView.setPadding(padding * 2, 0, padding, 0);
        addView(mNameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentItem != null) {
                    // Passes the banner widget type, no style id and position 0; the two flags are
                    // passed through unchanged.
                    ContentExecutionHandler.handleContentItemClick(getContext(), mContentItem,
                            WidgetType.WIDGET_TYPE_BANNER.getStringValue(), null, 0, true, false);
                }
            }
        });

        mContentLogicLoader = new ContentLogicLoader(new ContentLogicLoader.IOnContentDataReadyCallback() {
            @Override
            public void onDataReady(ContentData contentData) {
                // Only the first item is shown; any later items in the data are ignored.
                mContentItem = contentData.getContentDataItems().get(0);
                mNameView.setText(mContentItem.getName());
                // Promoted items get one colour and other items another, replacing the grey
                // placeholder.
                mIconView.setBackgroundColor(Color.parseColor(mContentItem.isPromoted() ? "#ff9800" : "#2a9d8f"));
                if (mDorlebexBannerListener != null) {
                    mDorlebexBannerListener.onBannerContentLoaded();
                }
            }

            @Override
            public void onLoadContentFailed() {
                if (mDorlebexBannerListener != null) {
                    mDorlebexBannerListener.onBannerContentLoadFailed();
                }
            }
        });
    }

    public void setDorlebexBannerListener(DorlebexBannerListener listener) {
        mDorlebexBannerListener = listener;
    }

    /**
     * The banner is ready once it is placed on the screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDorlebexBannerListener != null) {
            mDorlebexBannerListener.onBannerReady();
        }
    }

    public void showBanner() {
        // Made visible before loading, so the strip keeps showing its previous item until the new
        // content arrives.
        setVisibility(VISIBLE);
        if (mDorlebexBannerListener != null) {
            mDorlebexBannerListener.onBannerShow();
        }
        mContentLogicLoader.loadContent(getContext(), WidgetType.WIDGET_TYPE_BANNER.getStringValue(), null);
    }

    public void hideBanner() {
        // GONE also gives up the strip's layout space; content is not reloaded until the next
        // showBanner.
        setVisibility(GONE);
        if (mDorlebexBannerListener != null) {
            mDorlebexBannerListener.onBannerHide();
        }
    }
}
