/*
 * A sliding panel view that lays out a RecyclerView of panel items next to a centered loading
 * spinner. The constructor builds both children. setPanelType then picks a scroll distance and
 * sizes, pads and orients the list for the chosen edge. setContentData loads items into the
 * adapter and jumps the list forward by that distance. It later animates the list back while
 * touches and item clicks are blocked. Delayed steps run on one lazily created main-looper
 * handler.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;

public class PanelSliderView extends RelativeLayout {

  /**
   * Fraction of the shorter screen side used for the spinner's width and height.
   */
  private static final float LOADING_PROGRESS_DEFAULT_RATIO = 0.12f;

  private PANEL_TYPE mPanelType;
  private RecyclerView mCustomRecyclerView;
  private PanelAdapter mPanelAdapter;

  /**
   * Distance the list is pre-scrolled and then animated back across; set in setPanelType from the
   * screen size for the panel's edge.
   */
  private int mScrollingValue;

  private LoadingProgressView mLoadingProgressView;

  private Utils.StaticHandler mStaticHandler;

  public PanelSliderView(Context context) {
    super(context);

    initView();
  }

  private void initView() {
    initRecyclerView();
    initProgressBar();
  }

  /**
   * Adds the list with a horizontal manager and an adapter built before any panel type is set.
   * preparePanelSlider later replaces the layout params and manager, and setPanelType passes the
   * real type to the adapter.
   */
  public void initRecyclerView() {
    mCustomRecyclerView = new RecyclerView(getContext());
    mCustomRecyclerView.setHasFixedSize(true);
    mCustomRecyclerView.setClipToPadding(false);
    mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    mPanelAdapter = new PanelAdapter(getContext(), mPanelType);
    mCustomRecyclerView.setAdapter(mPanelAdapter);

    LayoutParams params = new LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);

    addView(mCustomRecyclerView, params);
  }

  private void initProgressBar() {
    mLoadingProgressView = new LoadingProgressView(getContext());
    mLoadingProgressView.setVisibility(View.GONE);

    Point point = Utils.getScreenSize(getContext());

    // For a 1080x1920 screen this gives min(1080, 1920) * 0.12 = 129.6, truncated to 129 pixels
    // square.
    int size = (int) (Math.min(point.x, point.y) * LOADING_PROGRESS_DEFAULT_RATIO);

    LayoutParams prParams = new LayoutParams(size, size);
    prParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    addView(mLoadingProgressView, prParams);
  }

  /**
   * Item sizes are scaled from fixed base values. With margin m, a LEFT or RIGHT panel is 4m + 517
   * * scale wide and fills the height. A TOP or BOTTOM panel is 3m + 402 * scale tall and fills
   * the width.
   */
  private void preparePanelSlider() {

    float scaleFactor = ScreenUtils.getScaleFactor(getContext());

    // item width = 517, item height = 402
    final int itemWidth = (int) (517 * scaleFactor);
    final int itemHeight = (int) (402 * scaleFactor);
    int margin = Utils.dpTOpx(getContext(), 3);

    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    LinearLayoutManager customLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    // Side panels scroll vertically and top or bottom panels horizontally. Padding is left off the
    // edge that touches the screen border.
    switch (mPanelType) {
      case TOP:
        params.width = LayoutParams.MATCH_PARENT;
        params.height = margin*3 + itemHeight;
        mCustomRecyclerView.setPadding(margin, margin, margin, 0);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        break;
      case LEFT:
        params.width = margin*4 + itemWidth;
        params.height = LayoutParams.MATCH_PARENT;
        mCustomRecyclerView.setPadding(margin, margin, 0, margin);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        break;
      case RIGHT:
        params.width = margin*4 + itemWidth;
        params.height = LayoutParams.MATCH_PARENT;
        mCustomRecyclerView.setPadding(0, margin, margin, margin);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        break;
      case BOTTOM:
        params.width = LayoutParams.MATCH_PARENT;
        params.height = margin*3 + itemHeight;
        mCustomRecyclerView.setPadding(margin, 0, margin, margin);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        break;
    }

    mCustomRecyclerView.setLayoutParams(params);
    mCustomRecyclerView.setLayoutManager(customLinearLayoutManager);

  }

  /**
   * Must run after construction and before setContentData, because the scroll distance and layout
   * both depend on the type.
   */
  public void setPanelType(PANEL_TYPE panelType) {
    mPanelType = panelType;
    mPanelAdapter.setPanelType(mPanelType);

    // Horizontal panels take the screen size queried with flag true, and vertical panels take it
    // with flag false.
    if (mPanelType != null) {
      switch (mPanelType) {
        case TOP:
          mScrollingValue = ScreenUtils.getScreenSize(getContext(), true);
          break;
        case LEFT:
          mScrollingValue = ScreenUtils.getScreenSize(getContext(), false);
          break;
        case RIGHT:
          mScrollingValue = ScreenUtils.getScreenSize(getContext(), false);
          break;
        case BOTTOM:
          mScrollingValue = ScreenUtils.getScreenSize(getContext(), true);
          break;
      }
    }

    preparePanelSlider();
  }

  /**
   * Timeline: the list jumps forward at once, slides back over the same distance after 1000 ms,
   * and is usable again at 1500 ms. The re-enable step runs on its own timer whether or not the
   * slide has finished.
   */
  public void setContentData(ContentData contentData) {
    mPanelAdapter.setContent(contentData);
    mPanelAdapter.toggleClick(false);

    // Returning true consumes every touch, so the user cannot drag the list during the intro
    // slide.
    mCustomRecyclerView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });

    // The jump happens before the delayed slide so that the animation has a distance to cover back
    // to the start.
    setScrollingStartPosition();

    getMyHandlerInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        animateScrollingToStartPosition();
      }
    }, 1000);

    // Removes the blocking touch listener and turns item clicks back on.
    getMyHandlerInstance().postDelayed(new Runnable() {
      @Override
      public void run() {
        mCustomRecyclerView.setOnTouchListener(null);
        mPanelAdapter.toggleClick(true);
      }
    }, 1500);

  }

  public void clearContent() {
    mPanelAdapter.clearContent();
  }

  public void setPanelViewListener(PanelViewListener panelViewListener) {
    mPanelAdapter.setPanelViewListener(panelViewListener);
  }

  /**
   * Uses an instant scrollBy along the panel's axis. Nothing moves when no type is set.
   */
  private void setScrollingStartPosition() {
    if (mPanelType != null) {

      switch (mPanelType) {
        case TOP:
          mCustomRecyclerView.scrollBy(mScrollingValue, 0);
          break;
        case LEFT:
          mCustomRecyclerView.scrollBy(0, mScrollingValue);
          break;
        case RIGHT:
          mCustomRecyclerView.scrollBy(0, mScrollingValue);
          break;
        case BOTTOM:
          mCustomRecyclerView.scrollBy(mScrollingValue, 0);
          break;
      }
    }
  }

  /**
   * Reverses setScrollingStartPosition with the negated distance, using smoothScrollBy so the
   * return is animated.
   */
  private void animateScrollingToStartPosition() {
    if (mPanelType != null) {

      switch (mPanelType) {
        case TOP:
          mCustomRecyclerView.smoothScrollBy(-mScrollingValue, 0);
          break;
        case LEFT:
          mCustomRecyclerView.smoothScrollBy(0, -mScrollingValue);
          break;
        case RIGHT:
          mCustomRecyclerView.smoothScrollBy(0, -mScrollingValue);
          break;
        case BOTTOM:
          mCustomRecyclerView.smoothScrollBy(-mScrollingValue, 0);
          break;
      }
    }
  }

  /**
   * The loading animation starts only after the spinner is made visible, and stops before it is
   * hidden.
   */
  public void showLoadingProgressView(boolean show) {

    if (show) {
      mLoadingProgressView.setVisibility(View.VISIBLE);
      mLoadingProgressView.startLoadingAnimation();
    } else {
      mLoadingProgressView.stopLoadingAnimation();
      mLoadingProgressView.setVisibility(View.GONE);
    }
  }

  /**
   * Created once and reused for every delayed post. It is bound to the main looper so the posted
   * steps can touch views, and its handleMessage does nothing because only posted runnables are
   * used.
   */
  private Utils.StaticHandler getMyHandlerInstance() {
    if (mStaticHandler == null) {
      mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
      };
    }

    return mStaticHandler;
  }
}
