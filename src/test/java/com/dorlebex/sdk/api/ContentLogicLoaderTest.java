/*
 * Checks ContentLogicLoader's two outcomes against the test server. A served widget type yields
 * ContentData tagged with that widget type and style, whose items cover every ContentType but NONE
 * and include some promoted items. An empty answer, or a widget type the server does not serve,
 * calls onLoadContentFailed and leaves the data null. The load helper resets both results, runs
 * one load and waits until either callback has fired.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlebex.sdk.api.general.enums.ContentType;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class ContentLogicLoaderTest {
    private Context mContext;
    private ContentData mData;
    private boolean mFailed;

    @Before
    public void setUp() {
        TestHost.server();
        mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void deliversTheWidgetsContent() {
        String feed = WidgetType.WIDGET_TYPE_FEED.getStringValue();
        load(feed);

        assertEquals(feed, mData.getSourceWidgetType());
        assertEquals("style", mData.getStyleID());
        EnumSet<ContentType> types = EnumSet.noneOf(ContentType.class);
        int promoted = 0;
        for (ContentItem item : mData.getContentDataItems()) {
            types.add(item.getContentType());
            promoted += item.isPromoted() ? 1 : 0;
        }
        // complementOf(of(NONE)) is every other ContentType, so the feed must serve each of them
        // at least once and never NONE.
        assertEquals(EnumSet.complementOf(EnumSet.of(ContentType.NONE)), types);
        assertTrue(promoted > 0);
    }

    @Test
    public void emptyContentAndFailedRequestAreFailures() {
        load("empty");
        assertTrue(mFailed);
        assertNull(mData);

        load("not-served");
        assertTrue(mFailed);
        assertNull(mData);
    }

    private void load(String widgetType) {
        // Reset first, because a test calls load more than once and the wait ends as soon as
        // either field is set.
        mData = null;
        mFailed = false;
        new ContentLogicLoader(new ContentLogicLoader.IOnContentDataReadyCallback() {
            @Override
            public void onDataReady(ContentData contentData) {
                mData = contentData;
            }

            @Override
            public void onLoadContentFailed() {
                mFailed = true;
            }
        }).loadContent(mContext, widgetType, "style");
        TestHost.waitFor(() -> mData != null || mFailed);
    }
}
