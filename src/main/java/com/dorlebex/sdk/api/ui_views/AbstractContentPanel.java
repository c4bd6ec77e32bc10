/*
 * Contract for content panel views. A subclass shows a ContentData's items, shows or hides a
 * loading indicator, clears itself, and reports taps through the listener it is given, passing the
 * item and its position.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

/**
 * A panel that shows a widget's content items and reports taps on them.
 */
public abstract class AbstractContentPanel extends RelativeLayout {

    public AbstractContentPanel(Context context) {
        super(context);
    }

    public AbstractContentPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractContentPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setRoundingCorenrsValue(int rounding);

    public abstract void setOnContentItemClickListener(IOnContentItemClickListener listener);

    public abstract void clearDataFromView();

    public abstract void addDataAndRefreshView(ContentData contentData);

    public abstract void showLoadingProgressView(boolean show);

    /**
     * Receives the tapped item together with its position in the shown list.
     */
    public interface IOnContentItemClickListener {
        void onContentItemClick(ContentItem contentItem, int position);
    }
}
