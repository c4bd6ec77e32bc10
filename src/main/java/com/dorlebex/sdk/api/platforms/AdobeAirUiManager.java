/*
 * Bridges calls from the Adobe AIR ActionScript side to the Dorlebex feed button, feed view, panel
 * and banner. It also forwards their listener callbacks back as string event pairs through
 * DorlebexAirBridgeExtension.sendEventToActionScript. A full-screen FrameLayout is created with
 * the manager and laid over the Activity content the first time any add method runs; the feed
 * button, the panel and the banner's RelativeLayout are stacked inside it, while the feed view is
 * shown on its own. Each view is created lazily on its first add or show call and kept in a field,
 * and later add calls for a view that already exists do nothing. Every method except
 * getIsPanelExpanded posts its view work with runOnUiThread and does nothing when the Context is
 * not an Activity. Visibility, expand, position and colour calls made before the matching view
 * exists are dropped rather than stored.
 */
package com.dorlebex.sdk.api.platforms;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorlebex.sdk.api.FeedButton;
import com.dorlebex.sdk.api.FeedView;
import com.dorlebex.sdk.api.DorlebexBanner;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.ui_views.dorlebex_banner.DorlebexBannerListener;
import com.dorlebex.sdk.api.ui_views.panel_view.HANDLE_POSITION;
import com.dorlebex.sdk.api.ui_views.panel_view.PANEL_TYPE;

/**
 * Used to set and manage Dorlebex UI elements
 */

public class AdobeAirUiManager {

    // Constants from Actionscript
    // Return constants:
    public static String PANEL_VIEW_EVENT = "PANEL_VIEW_EVENT";
    /**
     * The event names below are the second argument to
     * DorlebexAirBridgeExtension.sendEventToActionScript, and the first argument is one of the
     * *_VIEW_EVENT group names. The ActionScript side matches on these exact strings, so renaming
     * one breaks delivery of that event.
     */
    public static String PANEL_VIEW_EVENT_EXPANDED = "PANEL_VIEW_EVENT_EXPANDED";
    public static String PANEL_VIEW_EVENT_COLLAPSED = "PANEL_VIEW_EVENT_COLLAPSED";
    public static String PANEL_VIEW_EVENT_PANEL_READY = "PANEL_VIEW_EVENT_PANEL_READY";

    /**
     * Each *_VIEW_EVENT group name is sent as the first argument with one of the names beneath it.
     * The feed group is sent by both the feed button's own feed view and the stand-alone feed view
     * with identical strings, so ActionScript cannot tell from the event which one fired.
     */
    public static String FEED_VIEW_EVENT = "FEED_VIEW_EVENT";
    public static String FEED_VIEW_EVENT_READY_TOSHOW = "FEED_VIEW_EVENT_READY_TOSHOW";
    public static String FEED_VIEW_EVENT_DISMISS = "FEED_VIEW_EVENT_DISMISS";
    public static String FEED_VIEW_EVENT_OBJECT_READY = "FEED_VIEW_EVENT_OBJECT_READY";

    public static String BANNER_VIEW_EVENT = "BANNER_VIEW_EVENT";
    public static String BANNER_VIEW_EVENT_READY = "BANNER_VIEW_EVENT_READY";
    public static String BANNER_VIEW_EVENT_SHOW = "BANNER_VIEW_EVENT_SHOW";
    public static String BANNER_VIEW_EVENT_HIDE = "BANNER_VIEW_EVENT_HIDE";
    public static String BANNER_VIEW_EVENT_CONTENT_LOADED = "BANNER_VIEW_EVENT_CONTENT_LOADED";
    public static String BANNER_VIEW_EVENT_CONTENT_LOAD_FAILED = "BANNER_VIEW_EVENT_CONTENT_LOAD_FAILED";

    // PANEL consts
    public static final int PANEL_TYPE_BOTTOM = 0;
    /**
     * Panel edge codes passed to addPanelToView: 0 to 3 select BOTTOM, TOP, LEFT or RIGHT, and any
     * other value falls back to BOTTOM in the switch there.
     */
    public static final int PANEL_TYPE_TOP = 1;
    public static final int PANEL_TYPE_LEFT = 2;
    public static final int PANEL_TYPE_RIGHT = 3;
    /**
     * Handle codes 0 to 2 select START, CENTER or END; any other value falls back to START.
     */
    public static final int HANDLE_POSITION_START = 0;
    public static final int HANDLE_POSITION_CENTER = 1;
    public static final int HANDLE_POSITION_END = 2;

    // BANNER consts
    public static final int BANNER_POSITION_TOP = 0;
    /**
     * Banner placement codes 0 to 5 used by addBannerToView and changeBannerPosition. TOP and
     * BOTTOM also centre the banner horizontally, and the corner codes align it to two edges. Any
     * other value adds no rule, so RelativeLayout places the banner at its top-left.
     */
    public static final int BANNER_POSITION_BOTTOM = 1;
    public static final int BANNER_POSITION_TOP_LEFT = 2;
    public static final int BANNER_POSITION_TOP_RIGHT = 3;
    public static final int BANNER_POSITION_BOTTOM_LEFT = 4;
    public static final int BANNER_POSITION_BOTTOM_RIGHT = 5;

    /**
     * Expected to be an Activity: each UI method checks instanceof Activity and does nothing
     * otherwise, because runOnUiThread and addContentView are only reached through the Activity.
     */
    private Context mContext;
    /**
     * Overlay owned by this manager, created once in the constructor but attached to the window
     * only by addContainerIfNeeded; it holds the feed button, the panel and the banner container.
     */
    private FrameLayout mContainer;
    /**
     * Read and written only inside UI-thread runnables, so every access happens on one thread. It
     * keeps mContainer from being added to the content view twice, which Android rejects because a
     * view can have only one parent.
     */
    private boolean isContainerAdded = false;
    /**
     * Null until the first addFeedButton runnable runs; like the other view fields it is assigned
     * only on the UI thread.
     */
    private FeedButton mFeedButton;
    private PanelView mPanelView;
    private DorlebexBanner mDorlebexBanner;
    /**
     * Full-size RelativeLayout created together with the banner so that RelativeLayout alignment
     * rules can place the banner inside the FrameLayout overlay.
     */
    private RelativeLayout mBannerContainer;
    /**
     * Stand-alone feed view built by showFeedView; it is never added to mContainer.
     */
    private FeedView mFeedView;


    /**
     * Construction only builds the empty overlay; nothing is attached to the Activity until one of
     * the add methods runs.
     */
    public AdobeAirUiManager(Context context) {
        mContext = context;
        mContainer = new FrameLayout(mContext);
    }

    // region Feed button


    /**
     * add feed button to the view
     */

    public void addFeedButton(final int x,final int y, final int size) {
        // Posted ahead of the button runnable below, so the overlay is attached first. On the UI
        // thread runOnUiThread runs both at once in call order, and from another thread both are
        // queued in that order.
        addContainerIfNeeded();

        // The null check runs on the calling thread, while mFeedButton is assigned later on the UI
        // thread, so the runnable checks again and a second quick call adds no second button.
        if (mFeedButton == null && mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFeedButton != null) {
                        return;
                    }
                    // A size of -1 selects FeedButton's default size; any other value, including 0
                    // or a negative number, is passed to the sized constructor unchanged.
                    if(size == -1){
                        mFeedButton = new FeedButton(mContext);
                    }else{
                        mFeedButton = new FeedButton(mContext, size);
                    }

                    // Forwards the button's feed view events to ActionScript under
                    // FEED_VIEW_EVENT, using the same strings as showFeedView's listener.
                    mFeedButton.getFeedView().setOnFeedViewEventListener(new IOnFeedViewEventListener() {
                        @Override
                        public void onDismissView() {
                            DorlebexAirBridgeExtension.sendEventToActionScript(FEED_VIEW_EVENT, FEED_VIEW_EVENT_DISMISS);
                        }

                        @Override
                        public void onReadyToShow() {

                            DorlebexAirBridgeExtension.sendEventToActionScript(FEED_VIEW_EVENT, FEED_VIEW_EVENT_READY_TOSHOW);

                        }

                        @Override
                        public void onViewReady() {

                            DorlebexAirBridgeExtension.sendEventToActionScript(FEED_VIEW_EVENT, FEED_VIEW_EVENT_OBJECT_READY);


                        }
                    });


                    // Guards against adding the same instance twice, which ViewGroup.addView
                    // refuses for a view that already has a parent.
                    if (!isChildViewExistsInContainer(mFeedButton)) {

                        // Feed button layout params
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // x and y become left and top margins in pixels from the overlay's
                        // top-left corner; for example x=20, y=100 places the button 20 px from
                        // the left edge and 100 px from the top.
                        params.setMargins(x, y, 0, 0);

                        mContainer.addView(mFeedButton, params);
                    }
                }
            });
        }
    }

    /**
     * Changing the visibility of the feed button
     * @param visible change visibility if true show the button if false hide the button
     */

    public void changeFeedButtonVisibility(final boolean visible) {
        // Does nothing until addFeedButton's runnable has created the button, and the requested
        // state is not kept for a button created later.
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFeedButton != null) {

                        // INVISIBLE rather than GONE keeps the button's space in the layout while
                        // it is hidden.
                        if (visible)
                            mFeedButton.setVisibility(View.VISIBLE);
                        else
                            mFeedButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }
    // endregion


    // region Private helpers
    private boolean isChildViewExistsInContainer(View view) {
        // Compares by reference, so only this exact instance counts; a null or empty container
        // returns false. It reads the child list, so it is called only from UI-thread runnables.
        if (mContainer != null) {
            if (mContainer.getChildCount() > 0) {
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    if (mContainer.getChildAt(i) == view) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Add container to the the given context
    private void addContainerIfNeeded() {
        // Every add method calls this, and the flag check inside the runnable turns repeat calls
        // into no-ops.
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is tested here rather than before posting so the test and the set
                    // happen on the same thread. FILL_PARENT is the older name of MATCH_PARENT, so
                    // the overlay covers the whole content area.
                    if (!isContainerAdded && mContext instanceof Activity) {

                        ((Activity) mContext).addContentView(mContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                        isContainerAdded = true;
                    }
                }
            });
        }
    }
    // endregion


    // region Feed view
    /**
     * Show the feed view, building it first if needed
     */
    public void showFeedView() {
        // Unlike the add methods this does not attach the overlay; the feed view is built with
        // FeedView.Builder and shown through its own showView.
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Built once and reused, so later calls only call showView again and the
                    // listener is registered a single time.
                    if (mFeedView == null) {

                        mFeedView = new FeedView.Builder(mContext).build();
                        mFeedView.setOnFeedViewEventListener(new IOnFeedViewEventListener() {
                            @Override
                            public void onDismissView() {
                                DorlebexAirBridgeExtension.sendEventToActionScript(FEED_VIEW_EVENT, FEED_VIEW_EVENT_DISMISS);

                            }

                            @Override
                            public void onReadyToShow() {
                                DorlebexAirBridgeExtension.sendEventToActionScript(FEED_VIEW_EVENT, FEED_VIEW_EVENT_READY_TOSHOW);

                            }

                            @Override
                            public void onViewReady() {
                                DorlebexAirBridgeExtension.sendEventToActionScript(FEED_VIEW_EVENT, FEED_VIEW_EVENT_OBJECT_READY);

                            }
                        });
                    }

                    if (mFeedView != null) {
                        mFeedView.showView();
                    }
                }
            });

        }
    }

    /**
     * Close feed view
     */
    public void dismissFeedView() {

        // Does nothing if showFeedView has never run, since mFeedView is created only there.
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mFeedView != null) {
                        mFeedView.dismissView();
                    }
                }
            });

        }
    }

    // endregion


    // region Panel view
    /**
     * Add panel view to the view
     * @param panel_type choose one of 4 possible panel type
     * @param handle_position choose handle position from 3 possible positions
     */
    public void addPanelToView(final int panel_type, final int handle_position ) {
        // Only the first call has any effect. Once mPanelView exists the runnable skips
        // everything, so a later call with a different type or handle does not reconfigure the
        // panel.
        addContainerIfNeeded();

        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mPanelView == null) {
                        // Defaults used when a code is outside the ranges below; for example
                        // panel_type 7 with handle_position -1 gives a BOTTOM panel with a START
                        // handle.
                        PANEL_TYPE panelType = PANEL_TYPE.BOTTOM;
                        HANDLE_POSITION handlePosition = HANDLE_POSITION.START;

                        switch (panel_type){
                            case PANEL_TYPE_BOTTOM:
                                panelType = PANEL_TYPE.BOTTOM;
                                break;
                            case PANEL_TYPE_TOP:
                                panelType = PANEL_TYPE.TOP;
                                break;
                            case PANEL_TYPE_LEFT:
                                panelType = PANEL_TYPE.LEFT;
                                break;
                            case PANEL_TYPE_RIGHT:
                                panelType = PANEL_TYPE.RIGHT;
                                break;
                            default:
                                break;
                        }

                        switch (handle_position){
                            case HANDLE_POSITION_START:
                                handlePosition = HANDLE_POSITION.START;
                                break;
                            case HANDLE_POSITION_CENTER:
                                handlePosition = HANDLE_POSITION.CENTER;
                                break;
                            case HANDLE_POSITION_END:
                                handlePosition = HANDLE_POSITION.END;
                                break;
                            default:
                                break;
                        }
                        mPanelView = new PanelView(mContext);
                        mPanelView.setPanelConfiguration( panelType, handlePosition);

                        // Forwards the panel's collapse, expand and ready callbacks to
                        // ActionScript under the PANEL_VIEW_EVENT group.
                        mPanelView.setOnPanelViewEventListener(new IOnPanelViewEventListener() {
                            @Override
                            public void onPanelViewCollapsed() {
                                DorlebexAirBridgeExtension.sendEventToActionScript(PANEL_VIEW_EVENT, PANEL_VIEW_EVENT_COLLAPSED);
                            }

                            @Override
                            public void onPanelViewExpanded() {
                                DorlebexAirBridgeExtension.sendEventToActionScript(PANEL_VIEW_EVENT, PANEL_VIEW_EVENT_EXPANDED);
                            }

                            @Override
                            public void onPanelReady() {
                                DorlebexAirBridgeExtension.sendEventToActionScript(PANEL_VIEW_EVENT, PANEL_VIEW_EVENT_PANEL_READY);
                            }
                        });

                        if (!isChildViewExistsInContainer(mPanelView)) {
                            // The panel fills the whole overlay. FrameLayout draws children in the
                            // order they were added, so the panel sits above a feed button added
                            // earlier and below a banner added later.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            mContainer.addView(mPanelView, params);
                        }
                    }
                }
            });
        }
    }
    /**
     * Changing the visibility of the Panel view
     * @param visible change visibility if true show the Panel if false hide the Panel
     */

    public void changePanelVisibility(final boolean visible){
        // Does nothing before addPanelToView's runnable has created the panel; INVISIBLE keeps the
        // panel's space in the layout.
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPanelView != null) {
                        if (visible)
                            mPanelView.setVisibility(View.VISIBLE);
                        else
                            mPanelView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Expand Panel view
     */
    public void expandPanelView(){
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPanelView != null) {
                        // Checking the current state first turns repeated expand calls into
                        // no-ops, so PanelView.expandPanelView is invoked only while the panel is
                        // collapsed.
                        if (!mPanelView.getIsPanelViewExpanded()) {
                            mPanelView.expandPanelView();
                        }
                    }
                }
            });

        }

    }

    /**
     * Collapse Panel view
     */
    public void collapsePanelView(){
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPanelView != null) {
                        // The mirror of expandPanelView: collapsePanelView is invoked only while
                        // the panel is expanded, so repeated calls do nothing.
                        if (mPanelView.getIsPanelViewExpanded()) {
                            mPanelView.collapsePanelView();
                        }
                    }
                }
            });

        }
    }

    /**
     * Get Panel View State
     * @return true if panel is expand if the panel is collapse return false
     */
    public boolean getIsPanelExpanded() {

        // Unlike the other methods this runs on the calling thread and reads mPanelView directly.
        // It returns false until the queued addPanelToView runnable has created the panel, so
        // false covers both a collapsed panel and no panel.
        if (mPanelView != null) {
            return mPanelView.getIsPanelViewExpanded();
        }

        return false;
    }
    /**
     * Set the panel color theme
     * @param colorHexa color as hexa decimal (for example "#000000" is the hexa decimal of black color)
     */
    public void setPanelViewColor(final String colorHexa) {

        // The colour is applied only to a panel that already exists and is not stored, so it must
        // follow addPanelToView.
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mPanelView != null) {
                        try {
                            // Color.parseColor accepts #RRGGBB or #AARRGGBB (and some colour
                            // names) and throws otherwise. The catch drops such input, for example
                            // "000000" without '#', and the panel keeps its current colour.
                            mPanelView.setPanelColor(Color.parseColor(colorHexa));
                        } catch (Exception e) {
                            // do nothing
                        }
                    }
                }
            });

        }
    }

    // endregion


    // region Banner view
    public void addBannerToView(final int bannerPosition) {

        // The same ordering as in addFeedButton: attaching the overlay is queued ahead of the
        // banner runnable.
        addContainerIfNeeded();

        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only the first call builds the banner; later calls do nothing whatever
                    // position they pass, and changeBannerPosition is the way to move it.
                    if (mDorlebexBanner == null) {
                        // Create Banner
                        mDorlebexBanner = new DorlebexBanner(mContext);
                        mDorlebexBanner.setDorlebexBannerListener(new DorlebexBannerListener() {
                            @Override
                            public void onBannerReady() {
                                // The super calls are kept so that any behaviour in the
                                // DorlebexBannerListener base methods still runs before each event is
                                // forwarded.
                                super.onBannerReady();
                                DorlebexAirBridgeExtension.sendEventToActionScript(BANNER_VIEW_EVENT, BANNER_VIEW_EVENT_READY);
                            }

                            @Override
                            public void onBannerShow() {
                                super.onBannerShow();
                                DorlebexAirBridgeExtension.sendEventToActionScript(BANNER_VIEW_EVENT, BANNER_VIEW_EVENT_SHOW);
                            }

                            @Override
                            public void onBannerHide() {
                                super.onBannerHide();
                                DorlebexAirBridgeExtension.sendEventToActionScript(BANNER_VIEW_EVENT, BANNER_VIEW_EVENT_HIDE);
                            }

                            @Override
                            public void onBannerContentLoaded() {
                                super.onBannerContentLoaded();
                                DorlebexAirBridgeExtension.sendEventToActionScript(BANNER_VIEW_EVENT, BANNER_VIEW_EVENT_CONTENT_LOADED);
                            }

                            @Override
                            public void onBannerContentLoadFailed() {
                                super.onBannerContentLoadFailed();
                                DorlebexAirBridgeExtension.sendEventToActionScript(BANNER_VIEW_EVENT, BANNER_VIEW_EVENT_CONTENT_LOAD_FAILED);
                            }
                        });


                        // Always null on this first pass, since the container is created only in
                        // this block alongside the banner. As a result the placement, attach and
                        // initial showBanner below run exactly once.
                        if (mBannerContainer == null) {
                            mBannerContainer = new RelativeLayout(mContext);
                            // The RelativeLayout fills the overlay, so its alignment rules refer
                            // to the overlay's full area; for example BOTTOM_RIGHT puts the banner
                            // flush with the overlay's bottom-right corner.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mContainer.addView(mBannerContainer, params);

                            RelativeLayout.LayoutParams bannerPosParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                            // Same mapping as in changeBannerPosition. The two switches must stay
                            // identical, or one code would place the banner differently at
                            // creation than after a move.
                            switch (bannerPosition) {
                                case BANNER_POSITION_TOP:
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    bannerPosParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    break;
                                case BANNER_POSITION_BOTTOM:
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    bannerPosParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    break;
                                case BANNER_POSITION_TOP_LEFT:
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    break;
                                case BANNER_POSITION_TOP_RIGHT:
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    break;
                                case BANNER_POSITION_BOTTOM_LEFT:
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                    break;
                                case BANNER_POSITION_BOTTOM_RIGHT:
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    break;
                                default:
                                    break;
                            }
                            // The banner is attached first and then shown at once, so ActionScript
                            // need not call showBannerView after addBannerView.
                            mBannerContainer.addView(mDorlebexBanner, bannerPosParams);

                            // Show banner
                            mDorlebexBanner.showBanner();
                        }
                    }

                }
            });
        }

    }

    /**
     * Does nothing until addBannerToView's runnable has created the banner. With hideBanner it
     * toggles the banner without re-adding it.
     */
    public void showBanner() {

        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mDorlebexBanner != null) {
                        mDorlebexBanner.showBanner();
                    }
                }
            });

        }
    }

    /**
     * Does nothing while the banner does not exist. The banner stays attached and can be shown
     * again with showBanner.
     */
    public void hideBanner() {

        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mDorlebexBanner != null) {
                        mDorlebexBanner.hideBanner();
                    }
                }
            });

        }
    }

    /**
     * Does nothing before the banner exists, and the new position is not kept for a banner created
     * later.
     */
    public void changeBannerPosition(final int bannerPosition) {

        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (mDorlebexBanner != null) {
                        // A fresh LayoutParams replaces the old one entirely, so no rule from the
                        // previous position carries over. For example, moving from TOP_LEFT to
                        // BOTTOM drops both ALIGN_PARENT_TOP and ALIGN_PARENT_LEFT.
                        RelativeLayout.LayoutParams bannerPosParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        switch (bannerPosition) {
                            case BANNER_POSITION_TOP:
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                bannerPosParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                break;
                            case BANNER_POSITION_BOTTOM:
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                bannerPosParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                break;
                            case BANNER_POSITION_TOP_LEFT:
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                break;
                            case BANNER_POSITION_TOP_RIGHT:
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                break;
                            case BANNER_POSITION_BOTTOM_LEFT:
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                break;
                            case BANNER_POSITION_BOTTOM_RIGHT:
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                bannerPosParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                break;
                            default:
                                break;
                        }

                        // setLayoutParams requests a new layout, so the banner moves without being
                        // removed. RelativeLayout.LayoutParams is the right type because the
                        // banner's parent is mBannerContainer.
                        mDorlebexBanner.setLayoutParams(bannerPosParams);
                    }
                }
            });

        }
    }
    // endregion

    // region UI Helpers
    /**
     * Print debug toast as android activity
     */
    public void printToastLog(final String log) {
        // Does nothing for a non-Activity context. The toast is created inside the runnable
        // because Toast.makeText needs a thread with a Looper, which the UI thread has.
        if (mContext instanceof Activity) {

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, log, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    // endregion
}
