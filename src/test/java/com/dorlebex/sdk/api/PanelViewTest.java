/*
 * Tests PanelView inside a Robolectric Activity, using TestHost to start the SDK and to run the
 * main looper. addPanel attaches a panel whose listener writes "ready", "expanded" and "collapsed"
 * into mEvents. Each phase of a test waits with TestHost.waitFor until the event it needs shows up
 * there. The first test builds one panel per PANEL_TYPE and checks its edge rule and collapsed
 * offset. The second expands a bottom panel, taps its items, collapses it, then expands it again
 * against a failing server.
 */
package com.dorlebex.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.dorlebex.sdk.api.TestHost.find;
import static com.dorlebex.sdk.api.TestHost.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;
import com.dorlebex.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;
import com.dorlebex.sdk.api.ui_views.panel_view.StandardPanelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The content panel on each screen edge: built from the stored configuration, expanded with the server's items,
 * which open on a tap, and collapsed.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelViewTest {

    private Activity mActivity;
    /**
     * Listener events in arrival order. Waits only ask contains, so the list is cleared after each
     * phase; a leftover "ready" or "collapsed" would otherwise end a later wait at once.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = TestHost.activity();
        TestHost.initSdk(mActivity);
        // Zeroed so that no tap time from an earlier test holds the click lock when this test taps
        // an item.
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
    }

    @Test
    public void aPanelOfEachEdgeIsBuiltFromTheStoredConfigurationCollapsedAndReady() {
        // Read by type.ordinal(), so entry i must be the rule for the i-th PANEL_TYPE constant;
        // reordering either side checks the wrong edge.
        int[] edgeRules = {RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM};
        for (PANEL_TYPE type : PANEL_TYPE.values()) {
            PanelView panelView = addPanel(type, HANDLE_POSITION.CENTER);
            TestHost.waitFor(() -> mEvents.contains("ready"));
            // Each pass adds a further panel to the same activity; clearing here makes the next
            // pass wait for the new panel's own "ready".
            mEvents.clear();

            View panel = panelView.getChildAt(0);
            assertTrue(panel instanceof StandardPanelView);
            // RelativeLayout reports 0 for a rule that is not set, so any nonzero value means the
            // panel is anchored to that edge.
            assertNotEquals(0, ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRule(edgeRules[type.ordinal()]));
            // Collapsed: the sliding part is moved off its edge by the content's size.
            View sliding = ((ViewGroup) panel).getChildAt(0);
            boolean vertical = type == PANEL_TYPE.TOP || type == PANEL_TYPE.BOTTOM;
            float offset = vertical ? sliding.getTranslationY() : sliding.getTranslationX();
            // TOP and LEFT panels are pushed toward negative coordinates, RIGHT and BOTTOM toward
            // positive; with zero ruled out next, a BOTTOM panel needs translationY > 0.
            assertEquals(type == PANEL_TYPE.TOP || type == PANEL_TYPE.LEFT, offset < 0);
            assertTrue(offset != 0);
            assertEquals(false, panelView.getIsPanelViewExpanded());
        }
    }

    @Test
    public void expandingLoadsThePanelItemsAndCollapsingClearsThem() throws Throwable {
        PanelView panelView = addPanel(PANEL_TYPE.BOTTOM, HANDLE_POSITION.END);
        TestHost.waitFor(() -> mEvents.contains("ready"));
        // The item list exists before expanding and stays in the tree; its adapter is empty while
        // collapsed, as checked after collapsing.
        RecyclerView list = find(panelView, RecyclerView.class).get(0);

        panelView.expandPanelView();
        assertTrue(panelView.getIsPanelViewExpanded());
        // The wait needs both the event and all four items; either alone is not enough to go on.
        TestHost.waitFor(() -> mEvents.contains("expanded") && list.getAdapter().getItemCount() == 4);
        // Fully expanded means the sliding child is back at translation 0, checked with no
        // tolerance.
        assertEquals(0f, ((ViewGroup) panelView.getChildAt(0)).getChildAt(0).getTranslationY(), 0f);

        // Items take taps once the slide-in is over; a store app opens the store.
        idle(2000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The store tap started an activity rather than a dialog; this reads the intent it
        // started.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.puzzle", intent.getDataString());

        // A promoted item's click is kept for later and sent once the app's window leaves the screen.
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        // Tapping the promoted item opens a player dialog, which becomes the latest dialog read
        // next.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Another tap on it within the 3 s click lock is ignored.
        Dialog player = ShadowDialog.getLatestDialog();
        ContentExecutionHandler.mLastClickActionTimeStamp = 0;
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(50);
        // The same dialog still being the latest shows that the second tap opened no new player.
        assertSame(player, ShadowDialog.getLatestDialog());
        // Reporting the decor view as GONE makes the app's window leave the screen, which releases
        // the held click event.
        mActivity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        // An offset of 0 searches every body the server has received so far.
        TestHost.waitFor(() -> TestHost.eventSent("panel", "Click", "com.example.racer", 0));
        // Made visible again so the collapse that follows runs with the window on screen.
        mActivity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);

        panelView.collapsePanelView();
        TestHost.waitFor(() -> mEvents.contains("collapsed"));
        mEvents.clear();
        // Collapsing empties the adapter, so a later expand has to load the items afresh.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(false, panelView.getIsPanelViewExpanded());

        // A failed load hides the loading spinner that expanding shows.
        View spinner = find(panelView, LoadingProgressView.class).get(0);
        // withFailingServer restores the server setting in a finally block, even if the wait
        // inside times out.
        TestHost.withFailingServer(() -> {
            panelView.expandPanelView();
            // mEvents was cleared after collapsing, so this "expanded" can only come from the new
            // expand.
            TestHost.waitFor(() -> mEvents.contains("expanded") && spinner.getVisibility() == View.GONE);
        });
    }

    /**
     * Configuration and listener are set before addContentView attaches the panel full screen;
     * callers then wait for "ready" before touching it.
     */
    private PanelView addPanel(PANEL_TYPE type, HANDLE_POSITION handlePosition) {
        PanelView panelView = new PanelView(mActivity);
        panelView.setPanelConfiguration(type, handlePosition);
        panelView.setOnPanelViewEventListener(new IOnPanelViewEventListener() {
            @Override
            public void onPanelViewCollapsed() {
                mEvents.add("collapsed");
            }

            @Override
            public void onPanelViewExpanded() {
                mEvents.add("expanded");
            }

            @Override
            public void onPanelReady() {
                mEvents.add("ready");
            }
        });
        mActivity.addContentView(panelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return panelView;
    }
}
