/*
 * Mutable record of one click, filled through setters. Every field starts null, or 0 for the
 * position, until it is set. Content type and time stamp are plain strings rather than a
 * ContentType or a numeric time, so whatever writes the table and whatever reads it must agree on
 * their format.
 */
package com.dorlebex.sdk.api.structure;

/**
 * A click on a promoted app, kept in the install-event table.
 */
public class IsEventRecord {

    private String mPackageName;
    private String mContentType;
    private String mName;
    /**
     * Index of the clicked item; 0 is also the unset value, so the two look alike.
     */
    private int mPositionIndex;
    private String mAdvertiserId;
    /**
     * Kept as text, so no unit or time zone is checked here.
     */
    private String mTimeStamp;
    private String mWidgetType;
    private String mStyleId;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getPositionIndex() {
        return mPositionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        mPositionIndex = positionIndex;
    }

    public String getAdvertiserId() {
        return mAdvertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        mAdvertiserId = advertiserId;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }

    public String getWidgetType() {
        return mWidgetType;
    }

    public void setWidgetType(String widgetType) {
        mWidgetType = widgetType;
    }

    public String getStyleId() {
        return mStyleId;
    }

    public void setStyleId(String styleId) {
        mStyleId = styleId;
    }
}
