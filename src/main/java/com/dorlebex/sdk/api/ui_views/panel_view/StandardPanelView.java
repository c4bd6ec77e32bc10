/*
 * Shows a panel that slides in from the top, left, right or bottom edge, built on
 * AbstractPanelView, and stores its configuration. initInnerPanelContentView creates the slider
 * and its click listener, and initContentLogicLoader creates the loader whose callbacks fill that
 * slider. Each expand shows the shadow line and the progress view and starts a load; each collapse
 * hides the shadow and clears the slider. initPanelViewsRules reads mPanelSliderView and
 * mShadowLine, so both init methods must have run before it. The static parsePanelData saves the
 * panel JSON only after both button image assets are in place.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.ContentExecutionHandler;
import com.dorlebex.sdk.api.ContentLogicLoader;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;

import org.json.JSONObject;

/**
 * mInnerContainer, mContainer, mShadowLine, mPanelType, mHandlePosition, mStyleId, mPanelBgColor,
 * mAllowClickHandle and the bottom bar views are not declared here, so they come from
 * AbstractPanelView.
 */
public class StandardPanelView extends AbstractPanelView {

    /**
     * parsePanelData writes this name into the panel JSON under the key PanelView.TAG before that
     * JSON is stored.
     */
    public static final String TAG = StandardPanelView.class.getSimpleName();

    /**
     * Null until initInnerPanelContentView runs; setPanelColor checks for that, but the other
     * methods dereference it directly.
     */
    private PanelSliderView mPanelSliderView;

    public StandardPanelView(Context context, JSONObject panelData) {
        super(context, panelData);
    }

    @Override
    protected void initInnerPanelContentView() {

        mPanelSliderView = new PanelSliderView(getContext());
        // A generated id is required because initPanelViewsRules anchors other views to this one
        // by id with BELOW, ABOVE and ALIGN_RIGHT rules.
        mPanelSliderView.setId(Utils.generateViewId());
        mPanelSliderView.setBackgroundColor(mPanelBgColor);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // These WRAP_CONTENT params are replaced later by the params that initPanelViewsRules
        // sets.
        mInnerContainer.addView(mPanelSliderView, layoutParams);

        // Promoted items are debounced and non-promoted items are not; the last argument to
        // handleContentItemClick is true only for promoted items.
        PanelViewListener panelViewListener = new PanelViewListener() {
            @Override
            public void onItemClick(final ContentItem contentItem, int itemIndex) {

                // For example, a promoted item clicked at 0 s is handled and closes the gate, a
                // second click at 1 s is dropped, and a click at 3.5 s is handled again because
                // the 3000 ms runnable has reopened the gate.
                if (contentItem.isPromoted() && mAllowClickHandle) {
                    ContentExecutionHandler.handleContentItemClick(getContext(), contentItem, WidgetType.WIDGET_TYPE_PANEL.getStringValue(), mStyleId, itemIndex, true, true);
                    mAllowClickHandle = false;

                    // Removing every pending callback and message on this handler means only one
                    // reopen timer is ever pending, so rapid promoted clicks cannot reopen the
                    // gate early.
                    getMyHandlerInstance().removeCallbacksAndMessages(null);
                    getMyHandlerInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // The flag is set before the event store is cleared, so clicks are
                                // re-enabled even if clearAllTempStoredEvents throws.
                                mAllowClickHandle = true;
                                EventManager.getInstance(getContext()).clearAllTempStoredEvents();
                            } catch (Exception ignore) {

                            }
                        }
                    }, 3000);


                } else if (!contentItem.isPromoted()) {
                    // Non-promoted items bypass mAllowClickHandle entirely and never start or
                    // reset the timer.
                    ContentExecutionHandler.handleContentItemClick(getContext(), contentItem, WidgetType.WIDGET_TYPE_PANEL.getStringValue(), mStyleId, itemIndex, true, false);
                }
            }
        };

        mPanelSliderView.setPanelViewListener(panelViewListener);
    }

    @Override
    protected void initContentLogicLoader() {
        // initialize content data loader
        mContentLogicLoader = new ContentLogicLoader(new ContentLogicLoader.IOnContentDataReadyCallback() {
            @Override
            public void onLoadContentFailed() {
                mPanelSliderView.showLoadingProgressView(false);
            }

            @Override
            public void onDataReady(ContentData data) {
                mPanelSliderView.showLoadingProgressView(false);
                // Null data leaves the slider unchanged; after a collapse it has been cleared, so
                // the panel then shows no items.
                if (data != null) {
                    mPanelSliderView.setContentData(data);
                }
            }
        });
    }

    /**
     * Builds a gradient that fades from the dark color to transparent, oriented so the dark end
     * touches the panel. For TOP the line sits below the inner container and TOP_BOTTOM puts the
     * dark end at its top edge; for RIGHT the line sits left of the container and RIGHT_LEFT puts
     * the dark end on its right.
     */
    protected void createShadowLineBg() {
        GradientDrawable gradient = null;

        int[] colors = {Color.parseColor("#dd000000"), Color.TRANSPARENT};

        // If mPanelType matches none of the four cases, gradient stays null and the shadow line
        // gets no background.
        switch (mPanelType) {
            case TOP:
                gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);

                break;
            case LEFT:
                gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                break;
            case RIGHT:
                gradient = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
                break;
            case BOTTOM:
                gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
                break;
        }


        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mShadowLine.setBackground(gradient);
        } else {
            mShadowLine.setBackgroundDrawable(gradient);
        }
    }

    @Override
    protected void initShadowView() {
        // A 3 dp horizontal line is created here; initPanelViewsRules later replaces its params
        // and makes it 3 dp wide and full height for LEFT and RIGHT panels.
        mShadowLine = new LinearLayout(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Utils.dpTOpx(getContext(), 3));

        mContainer.addView(mShadowLine, layoutParams);

        // An alpha of 0.2 fades the whole line on top of the gradient's own fade.
        mShadowLine.setAlpha(0.2f);
        // The line stays hidden until an expand starts and is hidden again when a collapse ends.
        mShadowLine.setVisibility(View.INVISIBLE);
    }


    @Override
    public void setPanelColor(int panelColor) {
        // The slider's background is re-applied from mPanelBgColor after the super call; the null
        // check covers calls made before the slider has been created.
        super.setPanelColor(panelColor);
        if (mPanelSliderView != null) {
            mPanelSliderView.setBackgroundColor(mPanelBgColor);
        }
    }

    @Override
    protected void onCollapsePanelAnimationEnded() {
        super.onCollapsePanelAnimationEnded();
        mShadowLine.setVisibility(View.INVISIBLE);
        // Clearing the items here means the next expand starts empty and shows fresh content from
        // a new load rather than stale items.
        mPanelSliderView.clearContent();
    }

    @Override
    protected void onExpandPanelAnimationStarted() {
        super.onExpandPanelAnimationStarted();
        mShadowLine.setVisibility(View.VISIBLE);
        // The progress view is shown before loading starts. onDataReady or onLoadContentFailed
        // hides it when the loader reports back.
        mPanelSliderView.showLoadingProgressView(true);

        // A new load starts on every expand, so mContentLogicLoader must already exist, which
        // initContentLogicLoader ensures.
        mContentLogicLoader.loadContent(getContext(), WidgetType.WIDGET_TYPE_PANEL.getStringValue(), mStyleId);
    }


    /**
     * Every child gets a fresh params object, replacing the params set in
     * initInnerPanelContentView and initShadowView. Each object is attached first and then changed
     * in the switch below; the changes still apply because each view holds the same object.
     */
    @Override
    protected void initPanelViewsRules() {

        createShadowLineBg();

        RelativeLayout.LayoutParams containerParams;
        RelativeLayout.LayoutParams innerContainerParams;
        RelativeLayout.LayoutParams panelSliderParams;
        RelativeLayout.LayoutParams panelHandleParams;
        RelativeLayout.LayoutParams bottomBarContainerParams;
        RelativeLayout.LayoutParams parentalLockButtonParams;
        RelativeLayout.LayoutParams aboutDorlebexButtonParams;
        RelativeLayout.LayoutParams shadowLineParams;


        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // These params belong to the panel itself, and each case pins them to the matching parent
        // edge.
        setLayoutParams(containerParams);

        innerContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mInnerContainer.setLayoutParams(innerContainerParams);

        panelSliderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPanelSliderView.setLayoutParams(panelSliderParams);

        bottomBarContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mBottomBarContainer.setLayoutParams(bottomBarContainerParams);

        panelHandleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPanelHandle.setLayoutParams(panelHandleParams);

        shadowLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dpTOpx(getContext(),
                3));
        mShadowLine.setLayoutParams(shadowLineParams);

        parentalLockButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mParentalLockButton.setLayoutParams(parentalLockButtonParams);

        aboutDorlebexButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAboutDorlebexButton.setLayoutParams(aboutDorlebexButtonParams);


        // The 6 dp inset keeps the handle off the panel's corner when it is placed at START or
        // END.
        int handleMargin = Utils.dpTOpx(getContext(), 6);

        switch (mPanelType) {

            case TOP:

                // In a TOP panel the inner container spans the full width at the top. The bottom
                // bar sits below the slider, between the about and lock buttons, and the handle
                // and shadow line sit below the inner container.
                mPanelSliderView.setPanelType(PANEL_TYPE.TOP);
                innerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                innerContainerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                innerContainerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;


                bottomBarContainerParams.addRule(RelativeLayout.BELOW, mPanelSliderView.getId());
                aboutDorlebexButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBottomBarContainer.getId());
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBottomBarContainer.getId());
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, mBottomBarContainer.getId());
                bottomBarContainerParams.addRule(RelativeLayout.RIGHT_OF, mAboutDorlebexButton.getId());
                bottomBarContainerParams.addRule(RelativeLayout.LEFT_OF, mParentalLockButton.getId());

                panelHandleParams.addRule(RelativeLayout.BELOW, mInnerContainer.getId());
                shadowLineParams.addRule(RelativeLayout.BELOW, mInnerContainer.getId());

                shadowLineParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                shadowLineParams.height = Utils.dpTOpx(getContext(), 3);

                mPoweredByTextView.setVisibility(View.VISIBLE);


                // Along the horizontal edge, START aligns the handle left, CENTER centers it, and
                // END right-aligns it with the inner container; START and END apply the 6 dp
                // margin.
                switch (mHandlePosition) {
                    case START:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        panelHandleParams.leftMargin = handleMargin;
                        break;
                    case CENTER:
                        panelHandleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case END:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_RIGHT, mInnerContainer.getId());
                        panelHandleParams.rightMargin = handleMargin;
                        break;
                }

                containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;

            // In a LEFT panel the inner container fills the height at the left edge. The handle
            // and the 3 dp-wide shadow sit to its right, and the slider sits above a bottom bar
            // that is pinned to the parent bottom.
            case LEFT:

                mPanelSliderView.setPanelType(PANEL_TYPE.LEFT);
                innerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                innerContainerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                innerContainerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                panelHandleParams.addRule(RelativeLayout.RIGHT_OF, mInnerContainer.getId());

                aboutDorlebexButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, mPanelSliderView.getId());

                bottomBarContainerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                bottomBarContainerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                bottomBarContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomBarContainerParams.addRule(RelativeLayout.RIGHT_OF, mAboutDorlebexButton.getId());
                bottomBarContainerParams.addRule(RelativeLayout.LEFT_OF, mParentalLockButton.getId());
                panelSliderParams.addRule(RelativeLayout.ABOVE, mBottomBarContainer.getId());

                shadowLineParams.addRule(RelativeLayout.RIGHT_OF, mInnerContainer.getId());
                shadowLineParams.width = Utils.dpTOpx(getContext(), 3);
                shadowLineParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;


                // INVISIBLE hides the powered-by text for side panels but keeps the space it takes
                // in the layout.
                mPoweredByTextView.setVisibility(View.INVISIBLE);

                // Along the vertical edge, START aligns the handle to the top and END aligns it
                // with the inner container's bottom, each with the 6 dp margin.
                switch (mHandlePosition) {
                    case START:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        panelHandleParams.topMargin = handleMargin;

                        break;
                    case CENTER:
                        panelHandleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                    case END:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_BOTTOM, mInnerContainer.getId());
                        panelHandleParams.bottomMargin = handleMargin;
                        break;
                }

                containerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;

            // A RIGHT panel mirrors LEFT: the inner container is pinned right, and the shadow and
            // handle sit to its left.
            case RIGHT:

                mPanelSliderView.setPanelType(PANEL_TYPE.RIGHT);
                innerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                innerContainerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                innerContainerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                aboutDorlebexButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_RIGHT, mPanelSliderView.getId());

                bottomBarContainerParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                bottomBarContainerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                bottomBarContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomBarContainerParams.addRule(RelativeLayout.RIGHT_OF, mAboutDorlebexButton.getId());
                bottomBarContainerParams.addRule(RelativeLayout.LEFT_OF, mParentalLockButton.getId());
                panelSliderParams.addRule(RelativeLayout.ABOVE, mBottomBarContainer.getId());

                shadowLineParams.addRule(RelativeLayout.LEFT_OF, mInnerContainer.getId());
                shadowLineParams.width = Utils.dpTOpx(getContext(), 3);
                shadowLineParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

                panelHandleParams.addRule(RelativeLayout.LEFT_OF, mInnerContainer.getId());

                mPoweredByTextView.setVisibility(View.INVISIBLE);


                switch (mHandlePosition) {
                    case START:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        panelHandleParams.topMargin = handleMargin;

                        break;
                    case CENTER:
                        panelHandleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        break;
                    case END:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_BOTTOM, mInnerContainer.getId());
                        panelHandleParams.bottomMargin = handleMargin;
                        break;
                }

                containerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;

            // A BOTTOM panel stacks the handle first, then the inner container below it, with the
            // shadow line directly above the container. The bottom bar and buttons follow the same
            // arrangement as TOP.
            case BOTTOM:

                mPanelSliderView.setPanelType(PANEL_TYPE.BOTTOM);
                innerContainerParams.addRule(RelativeLayout.BELOW, mPanelHandle.getId());
                innerContainerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                innerContainerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                shadowLineParams.addRule(RelativeLayout.ABOVE, mInnerContainer.getId());
                shadowLineParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                shadowLineParams.height = Utils.dpTOpx(getContext(), 3);


                bottomBarContainerParams.addRule(RelativeLayout.BELOW, mPanelSliderView.getId());
                bottomBarContainerParams.addRule(RelativeLayout.RIGHT_OF, mAboutDorlebexButton.getId());
                bottomBarContainerParams.addRule(RelativeLayout.LEFT_OF, mParentalLockButton.getId());

                aboutDorlebexButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBottomBarContainer.getId());
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_BOTTOM, mBottomBarContainer.getId());
                parentalLockButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                mPoweredByTextView.setVisibility(View.VISIBLE);


                switch (mHandlePosition) {
                    case START:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        panelHandleParams.leftMargin = handleMargin;
                        break;
                    case CENTER:
                        panelHandleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        break;
                    case END:
                        panelHandleParams.addRule(RelativeLayout.ALIGN_RIGHT, mInnerContainer.getId());
                        panelHandleParams.rightMargin = handleMargin;
                        break;
                }

                // This is the last case, so no break is needed.
                containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    /**
     * Returns true only when both button image assets exist for the new URLs and the panel JSON
     * has been stored. Any failure or exception returns false and leaves the earlier stored
     * configuration untouched.
     */
    public static boolean parsePanelData(Context context, JSONObject panelData) {
        boolean result = false;
        try {
            if (panelData != null) {
                // The caller's JSONObject is modified in place, and the TAG entry is saved along
                // with the rest of it.
                panelData.put(PanelView.TAG, TAG);
                // optString yields an empty string rather than null when the key is absent.
                String parsedBtnsOpenedURL = panelData.optString("btnOpenedUrl");
                String parsedctnClosedURL = panelData.optString("btnClosedUrl");


                // A null result means no configuration has been saved yet, which is the first-save
                // path below.
                JSONObject oldPanelData = DatabaseManager.getInstance(context).getConfigTable().loadProperties(PanelView.TAG);

                if (oldPanelData != null) {// not first save
                    String oldContentBtnOpenURL;
                    String oldContentBtnClosedURL;
                    // Starting at true lets a save go through with no downloads when both URLs are
                    // unchanged and both files still exist.
                    result = true; // will help avoid re-download same images if one of them didn't changed

                    oldContentBtnOpenURL = oldPanelData.optString("btnOpenedUrl");

                    // The opened-button asset is rebuilt when its URL changed or its file is gone.
                    // For example, an unchanged URL whose file was deleted is still re-created.
                    if (oldContentBtnOpenURL == null || !oldContentBtnOpenURL.equals(parsedBtnsOpenedURL) || !AssetUtil.getAssetFile(context, oldContentBtnOpenURL).exists()) {
                        // The old asset is deleted before the new one is created, so a changed URL
                        // does not leave the old file behind.
                        AssetUtil.deleteAssetFile(context, oldContentBtnOpenURL);
                        result = AssetUtil.createAssetFile(context, parsedBtnsOpenedURL);

                    }

                    oldContentBtnClosedURL = oldPanelData.optString("btnClosedUrl");
                    // The closed-button asset is checked only if the opened one succeeded, so the
                    // first failure stops any further asset work.
                    if (result && (oldContentBtnClosedURL == null || !oldContentBtnClosedURL.equals(parsedctnClosedURL) || !AssetUtil.getAssetFile(context,
                            oldContentBtnClosedURL).exists())) {
                        AssetUtil.deleteAssetFile(context, oldContentBtnClosedURL);
                        result = AssetUtil.createAssetFile(context, parsedctnClosedURL);
                    }

                } else {// first save
                    // On a first save both assets are always created, and the second is attempted
                    // only if the first succeeded.
                    result = AssetUtil.createAssetFile(context, parsedBtnsOpenedURL);
                    if (result) {
                        result = AssetUtil.createAssetFile(context, parsedctnClosedURL);
                    }
                }

                if (result) {
                    // The configuration is stored only after both assets succeed, so stored data
                    // never points at an asset that failed to create.
                    DatabaseManager.getInstance(context).getConfigTable().insertProperties(PanelView.TAG, panelData);
                }
            }
        } catch (Exception ex) {
            // Any exception, including a JSON put failure, is logged and reported as false.
            result = false;
            SDKLogger.printErrorLog(PanelView.TAG, "Error when trying to parse dorlebex PanelView properties" + ex.getMessage());
        }

        return result;
    }
}
