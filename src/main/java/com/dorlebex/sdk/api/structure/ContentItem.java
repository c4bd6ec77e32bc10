package com.dorlebex.sdk.api.structure;

import com.dorlebex.sdk.api.general.enums.ContentType;

/**
 * One entry of a content list: the app, game, site or video it opens, and whether it is sponsored.
 */
public class ContentItem {
    private final String mId;
    private final String mName;
    private final ContentType mContentType;
    private final String mData;
    private final String mAdvertiserID;
    private final boolean mIsPromoted;

    public ContentItem(String id, String name, ContentType contentType, String data, String advertiserID,
                       boolean isPromoted) {
        mId = id;
        mName = name;
        mContentType = contentType;
        mData = data;
        mAdvertiserID = advertiserID;
        mIsPromoted = isPromoted;
    }

    /** Package name for apps, else the item's own id. */
    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    /** The link, URL or video the item opens. */
    public String getData() {
        return mData;
    }

    public String getAdvertiserID() {
        return mAdvertiserID;
    }

    public boolean isPromoted() {
        return mIsPromoted;
    }
}
