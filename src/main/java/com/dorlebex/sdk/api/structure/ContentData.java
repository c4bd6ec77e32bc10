/*
 * Holds the parsed item list and corner radius, both fixed at construction, plus a widget type and
 * style id that callers set afterwards and that stay null until they do.
 */
package com.dorlebex.sdk.api.structure;

import java.util.ArrayList;

/**
 * A content list as served for one widget, and the widget and style that show it.
 */
public class ContentData {
    private final ArrayList<ContentItem> mContentDataItems;
    /**
     * Item corner radius in pixels, 0 when the server sent none.
     */
    private final int mViewItemCorenrRadiusPx;
    private String mWidgetType;
    private String mStyleID;

    public ContentData(ArrayList<ContentItem> contentDataItems, int viewItemCorenrRadiusPx) {
        mContentDataItems = contentDataItems;
        mViewItemCorenrRadiusPx = viewItemCorenrRadiusPx;
    }

    public ArrayList<ContentItem> getContentDataItems() {
        return mContentDataItems;
    }

    /**
     * False for a null or empty list, so a table holding only its header row shows nothing.
     */
    public boolean isHasContentToShow() {
        return mContentDataItems != null && !mContentDataItems.isEmpty();
    }

    public int getViewItemCorenrRadiusPx() {
        return mViewItemCorenrRadiusPx;
    }

    public String getSourceWidgetType() {
        return mWidgetType;
    }

    public void setWidgetType(String widgetType) {
        mWidgetType = widgetType;
    }

    public String getStyleID() {
        return mStyleID;
    }

    public void setStyleID(String styleID) {
        mStyleID = styleID;
    }
}
