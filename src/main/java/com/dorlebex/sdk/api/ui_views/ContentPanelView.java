/*
 * Hosts a RecyclerView of content item cards plus a centred loading indicator, and switches the
 * list between staggered grid, grid, vertical list and horizontal list layouts. Construction
 * creates the recycler first, then the adapter, which shares mItemsList with this panel, then the
 * layout manager, and finally the progress view, added after the list so it is drawn above it.
 * addDataAndRefreshView replaces the shared list's contents and notifies the adapter. A scroll
 * listener records the first visible position, so that a configuration change can rebuild the
 * layout manager with a new column count and scroll back there.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;

import java.util.ArrayList;

public class ContentPanelView extends AbstractContentPanel {

    /**
     * The loading indicator's side, as a fraction of the shorter screen side.
     */
    private static final float LOADING_PROGRESS_DEFAULT_RATIO = 0.25f;

    private ItemVerticalRecycleViewAdapter mAdapter;

    private RecycleEndlessScrollListener endlesScollPaginghandler;

    private LayoutViewType mLayoutViewType = LayoutViewType.STAGGERED;
    /**
     * The same list object is handed to the adapter in initAdapter; it is only cleared and
     * refilled in place, so the adapter always sees the current items.
     */
    private ArrayList<ContentItem> mItemsList = new ArrayList<>();

    private RecyclerView mCustomRecyclerView;
    private StaggeredGridLayoutManager mStaggaredLayoutManager;
    private GridLayoutManager mCustomGridLayoutManager;

    private LoadingProgressView mLoadingProgressView;

    /**
     * The staggered manager writes one position per span into these arrays, and spans are at most
     * 3 here; only slot 0 is read.
     */
    private int[] fPos = new int[3];
    private int[] lPos = new int[3];

    /**
     * The first visible position seen at the last scroll, restored after a configuration change.
     */
    private int mCurrentVisiblePosition = 0;

    public ContentPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPanelView(context);
    }

    public ContentPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPanelView(context);
    }

    public ContentPanelView(Context context, LayoutViewType layoutViewType) {
        super(context);
        mLayoutViewType = layoutViewType;
        initPanelView(context);
    }

    /**
     * The order matters: the adapter step registers a scroll listener and sets the adapter on the
     * recycler, and the layout step sets a manager on it, so the recycler must exist first.
     */
    public void initPanelView(Context context) {
        initRecyclerView(context);
        initAdapter();
        initLayoutManager();
        initProgressBar();
    }

    private void initProgressBar() {
        mLoadingProgressView = new LoadingProgressView(getContext());
        mLoadingProgressView.setVisibility(GONE);
        Point point = Utils.getScreenSize(getContext());
        // For example, a 1080x1920 screen gives a square of 270 px.
        int size = (int) (Math.min(point.x, point.y) * LOADING_PROGRESS_DEFAULT_RATIO);
        LayoutParams prParams = new LayoutParams(size, size);
        prParams.addRule(CENTER_IN_PARENT);
        addView(mLoadingProgressView, prParams);
    }

    private void initRecyclerView(Context context) {
        mCustomRecyclerView = new RecyclerView(context);
        mCustomRecyclerView.setClipToPadding(false);
        addView(mCustomRecyclerView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getInnerRecyclerView() {
        return mCustomRecyclerView;
    }

    private void initLayoutManager() {
        setLayoutManagerView(mLayoutViewType);
    }

    private void initAdapter() {
        // The adapter gets the column count at creation; onConfigurationChanged updates it through
        // setSpanCount.
        mAdapter = new ItemVerticalRecycleViewAdapter(getContext(), mItemsList, getCurrentSpanCount());
        endlesScollPaginghandler = new RecycleEndlessScrollListener(4) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
            }
        };

        mCustomRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mAdapter.setIsRegularAnimation(true);
                try {
                    // GRID's manager is a LinearLayoutManager too, so the current manager serves
                    // the three types.
                    if (mLayoutViewType == LayoutViewType.GRID || mLayoutViewType == LayoutViewType.LINEAR_HORIZONTAL || mLayoutViewType == LayoutViewType.LINEAR_VERTICAL) {

                        fPos[0] = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        lPos[0] = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                        // Passes the first visible position, the visible count (last minus first)
                        // and the item total. For example, first 4, last 9 and 30 items give
                        // onScroll(4, 5, 30).
                        endlesScollPaginghandler.onScroll(fPos[0], lPos[0] - fPos[0], mItemsList.size());
                    } else if (mLayoutViewType == LayoutViewType.STAGGERED) {
                        // In staggered mode only the first span's first and last positions are
                        // used.
                        mStaggaredLayoutManager.findFirstVisibleItemPositions(fPos);
                        mStaggaredLayoutManager.findLastVisibleItemPositions(lPos);
                        endlesScollPaginghandler.onScroll(fPos[0], lPos[0] - fPos[0], mItemsList.size());
                    }
                } catch (Exception e) {
                }
                // If the cast or lookup above throws, the exception is dropped and fPos[0] keeps
                // its earlier value, which is still recorded here.
                mCurrentVisiblePosition = fPos[0];

            }

            @Override
            public void onScrollStateChanged(RecyclerView customRecyclerView, int newState) {
                super.onScrollStateChanged(customRecyclerView, newState);
            }

        });

        mCustomRecyclerView.setAdapter(mAdapter);
        if (mCurrentVisiblePosition != 0) {
            mCustomRecyclerView.scrollToPosition(mCurrentVisiblePosition);
        }
    }

    private int getCurrentSpanCount() {
        return getNumberOfColumns(getContext());
    }

    /**
     * Builds a new manager on every call, so a call after rotation picks up the current column
     * count; the two linear types take no span count. mStaggaredLayoutManager is refreshed only in
     * the STAGGERED case, and it is the object the scroll listener reads.
     */
    public void setLayoutManagerView(LayoutViewType viewType) {
        mLayoutViewType = viewType;
        switch (viewType) {
            case STAGGERED:
                mStaggaredLayoutManager = new StaggeredGridLayoutManager(getCurrentSpanCount(), StaggeredGridLayoutManager.VERTICAL);
                mCustomRecyclerView.setLayoutManager(mStaggaredLayoutManager);
                break;
            case GRID:
                mCustomGridLayoutManager = new GridLayoutManager(getContext(), getCurrentSpanCount());
                mCustomRecyclerView.setLayoutManager(mCustomGridLayoutManager);
                break;

            case LINEAR_VERTICAL:
                mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                break;

            case LINEAR_HORIZONTAL:
                mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                break;
        }
    }

    /**
     * Landscape gives 3 columns and portrait gives 2, on tablets and phones alike.
     */
    private int getNumberOfColumns(Context context) {
        int result;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Utils.getIsDeviceTablet(context)) {
                result = 3;
            } else {
                result = 3;
            }
        } else {
            if (Utils.getIsDeviceTablet(context)) {
                result = 2;
            } else {
                result = 2;
            }
        }
        return result;
    }

    @Override
    public void setRoundingCorenrsValue(int rounding) {
        //do nothing at the moment
    }

    @Override
    public void setOnContentItemClickListener(IOnContentItemClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
    }

    @Override
    public void clearDataFromView() {
        // Empties the shared list, then asks the adapter to clear its data and notify.
        mItemsList.clear();
        mAdapter.clearContentDataWithNotify();
    }

    @Override
    public void addDataAndRefreshView(ContentData contentData) {
        // Null data or a null item list leaves the view unchanged; otherwise the new items replace
        // the current list.
        if (contentData != null && contentData.getContentDataItems() != null) {
            // The widget type and style are set before the notify, so the rebinding uses them.
            mAdapter.setWidgetTypeAndStyleID(contentData.getSourceWidgetType(), contentData.getStyleID());
            mItemsList.clear();
            mItemsList.addAll(contentData.getContentDataItems());
            mAdapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The span count is recomputed for the new orientation. The adapter is told first, then a
        // new manager is set and the list scrolls back to the last recorded first position.
        final int spanCount = getCurrentSpanCount();
        mAdapter.setSpanCount(spanCount, newConfig.orientation);
        setLayoutManagerView(mLayoutViewType);
        mCustomRecyclerView.scrollToPosition(mCurrentVisiblePosition);
    }

    @Override
    public void showLoadingProgressView(boolean show) {
        // The animation starts after the view is shown and stops before it is hidden.
        if (show) {
            mLoadingProgressView.setVisibility(VISIBLE);
            mLoadingProgressView.startLoadingAnimation();
        } else {
            mLoadingProgressView.stopLoadingAnimation();
            mLoadingProgressView.setVisibility(GONE);
        }
    }

    /**
     * Chooses the manager in setLayoutManagerView; the scroll listener treats GRID and both linear
     * types as LinearLayoutManager.
     */
    public enum LayoutViewType {
        STAGGERED, GRID, LINEAR_VERTICAL, LINEAR_HORIZONTAL
    }
}
