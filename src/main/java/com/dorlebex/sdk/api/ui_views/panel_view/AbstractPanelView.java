/*
 * Builds a panel for one screen edge from JSON configuration: an outer container holding the
 * handle, and an inner container holding subclass content and a bottom bar with About and lock
 * buttons. The constructor calls the subclass hooks for content, shadow and loader;
 * setPanelConfiguration then records the edge and lets initPanelViewsRules place the views.
 * Expanding animates the outer container's translation to 0, collapsing moves it by the inner
 * container's size toward its edge, and a layout listener keeps a collapsed panel off screen when
 * its size changes. mIsExpanded and mIsAnimating together reject a slide that is requested while
 * another is running.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.ContentLogicLoader;
import com.dorlebex.sdk.api.FeedFamilyViewDialog;
import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.utils.AssetUtil;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.IOnPanelViewEventListener;
import com.dorlebex.sdk.api.ui_views.DorlebexTopBar;

import org.json.JSONObject;

/**
 * A panel pinned to one screen edge. mContainer slides along the panel's axis: collapsed, the
 * inner container (content and powered-by bar) is moved off screen and only the handle shows.
 * Subclasses build the content, the shadow and the layout rules for the configured edge.
 */
public abstract class AbstractPanelView extends RelativeLayout {

    /**
     * Keys in the panel data naming the handle assets for the open and closed states.
     */
    private static final String BUTTON_OPENED_URL = "btnOpenedUrl";
    private static final String BUTTON_CLOSED_URL = "btnClosedUrl";
    /**
     * Slide duration in milliseconds for both directions.
     */
    private static final int ANIMATION_DURATION = 300;
    private static final int DEFAULT_PANEL_COLOR = Color.parseColor("#eeeeee");

    private final JSONObject mPanelData;
    protected String mStyleId;
    protected int mPanelBgColor = DEFAULT_PANEL_COLOR;
    /**
     * Defaults stay in effect until setPanelConfiguration is called.
     */
    protected PANEL_TYPE mPanelType = PANEL_TYPE.BOTTOM;
    protected HANDLE_POSITION mHandlePosition = HANDLE_POSITION.START;

    protected RelativeLayout mContainer;
    protected RelativeLayout mInnerContainer;
    protected ImageView mPanelHandle;
    protected LinearLayout mBottomBarContainer;
    protected TextView mPoweredByTextView;
    protected TextView mParentalLockButton;
    protected TextView mAboutDorlebexButton;
    protected LinearLayout mShadowLine;

    protected ContentLogicLoader mContentLogicLoader;
    protected boolean mAllowClickHandle = true;

    /**
     * Created on first use by getMyHandlerInstance.
     */
    private Utils.StaticHandler mStaticHandler;
    private IOnPanelViewEventListener mOnPanelViewEventListener;
    /**
     * Changes when a slide starts, not when it ends.
     */
    private boolean mIsExpanded;
    /**
     * True from the start of a slide until its end action runs.
     */
    private boolean mIsAnimating;
    /**
     * Set once, on the inner container's first layout.
     */
    private boolean mIsReady;

    public AbstractPanelView(Context context, JSONObject panelData) {
        super(context);
        mPanelData = panelData;
        // optString yields an empty string, not null, when the style id is missing.
        mStyleId = mPanelData.optString(FeedFamilyViewDialog.STYLE_ID);

        mContainer = new RelativeLayout(context);
        // The outer container wraps handle and inner container; its translation is what slides.
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mInnerContainer = new RelativeLayout(context);
        mInnerContainer.setId(Utils.generateViewId());
        mInnerContainer.setBackgroundColor(mPanelBgColor);
        // The handle stays clickable while the rest of the panel swallows touches, so taps on the
        // open panel never reach the app below it.
        mInnerContainer.setClickable(true);
        mContainer.addView(mInnerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // These hooks run inside this constructor, before the subclass's own field initialisers,
        // so subclass implementations must not rely on those fields.
        initInnerPanelContentView();
        initBottomBar();
        initHandle();
        initShadowView();
        initContentLogicLoader();

        // Collapsed, the inner container is kept off screen at its current size. The first layout
        // after the configuration is applied makes the panel ready.
        mInnerContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // While sliding, the animator owns the translation; otherwise a collapsed panel is
                // re-offset to its new size, so a bottom panel growing from 200 to 300 px gets
                // translationY 300.
                if (!mIsExpanded && !mIsAnimating) {
                    moveContainer(getCollapsedOffset());
                }
                // Ready fires only once, on the first layout, even if later layouts follow.
                if (!mIsReady) {
                    mIsReady = true;
                    if (mOnPanelViewEventListener != null) {
                        mOnPanelViewEventListener.onPanelReady();
                    }
                }
            }
        });
    }

    protected abstract void initInnerPanelContentView();

    protected abstract void initContentLogicLoader();

    protected abstract void initShadowView();

    protected abstract void initPanelViewsRules();

    private void initBottomBar() {
        // 6 dp converted to pixels, used on all four sides of the text.
        int padding = Utils.dpTOpx(getContext(), 6);

        mBottomBarContainer = new LinearLayout(getContext());
        mBottomBarContainer.setId(Utils.generateViewId());
        mBottomBarContainer.setGravity(Gravity.CENTER);
        mPoweredByTextView = new TextView(getContext());
        mPoweredByTextView.setText("Powered by Dorlebex");
        mPoweredByTextView.setTextColor(Color.DKGRAY);
        mPoweredByTextView.setPadding(padding, padding, padding, padding);
        mBottomBarContainer.addView(mPoweredByTextView);
        // Added with no layout rules; where it sits is left to the subclass's initPanelViewsRules.
        mInnerContainer.addView(mBottomBarContainer);

        mAboutDorlebexButton = createBarButton("About", Color.parseColor("#1565c0"));
        mAboutDorlebexButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AboutDorlebexDialog(getContext(), DorlebexTopBar.centreOfScreen(getContext())).openDialog();
            }
        });

        // Created without text; updateLockButton, called at the end of this method, sets its label
        // and colour.
        mParentalLockButton = createBarButton(null, Color.TRANSPARENT);
        mParentalLockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only when ParentalLockDialog allows it; otherwise the tap does
                // nothing.
                if (ParentalLockDialog.getIsCanShowDialog(getContext())) {
                    ParentalLockDialog parentalLockDialog = new ParentalLockDialog(getContext(), false,
                            DorlebexTopBar.centreOfScreen(getContext()));
                    parentalLockDialog.setParentLockDialogListener(new ParentalLockDialog.ParentLockDialogListener() {
                        @Override
                        public void onPasswordEntered(boolean isPasswordCorrect) {
                            // Refreshes the button after every password attempt, right or wrong,
                            // since the lock state may have changed.
                            updateLockButton();
                        }
                    });
                    parentalLockDialog.show();
                }
            }
        });
        updateLockButton();
    }

    private TextView createBarButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setId(Utils.generateViewId());
        int padding = Utils.dpTOpx(getContext(), 6);
        button.setPadding(padding, padding, padding, padding);
        button.setTextColor(Color.WHITE);
        button.setText(text);
        button.setBackgroundColor(color);
        // Each button is added to the inner container, and subclass rules place it.
        mInnerContainer.addView(button);
        return button;
    }

    private void updateLockButton() {
        // The lock state is read again on every call rather than cached.
        boolean isLockActive = ParentalLockDialog.isLockActive(getContext());
        mParentalLockButton.setText(isLockActive ? "Locked" : "Lock");
        mParentalLockButton.setBackgroundColor(Color.parseColor(isLockActive ? "#c62828" : "#2e7d32"));
    }

    private void initHandle() {
        mPanelHandle = new ImageView(getContext());
        mPanelHandle.setId(Utils.generateViewId());
        mPanelHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsExpanded) {
                    collapsePanelView();
                } else {
                    expandPanelView();
                }
            }
        });
        mContainer.addView(mPanelHandle);
        // mIsExpanded is still false here, so the closed image is shown first.
        updateHandleImage();
    }

    /**
     * Shows the opened or closed button asset of the configuration; without the file, a coloured
     * tab of the same role.
     */
    private void updateHandleImage() {
        // A missing key gives an empty string, which is passed on as the asset name.
        String url = mPanelData.optString(mIsExpanded ? BUTTON_OPENED_URL : BUTTON_CLOSED_URL);
        Bitmap bitmap = BitmapFactory.decodeFile(AssetUtil.getAssetFile(getContext(), url).getAbsolutePath());
        // decodeFile returns null when the file cannot be decoded, which leads to the coloured
        // tab.
        if (bitmap != null) {
            mPanelHandle.setImageBitmap(bitmap);
        } else {
            GradientDrawable tab = new GradientDrawable();
            tab.setColor(Color.parseColor(mIsExpanded ? "#616161" : "#ff9800"));
            // The tab's intrinsic size, 48 by 24 dp, sets the handle's wrapped size.
            tab.setSize(Utils.dpTOpx(getContext(), 48), Utils.dpTOpx(getContext(), 24));
            mPanelHandle.setImageDrawable(tab);
        }
    }

    /**
     * Places the panel on its edge with the handle at the given position, collapsed.
     */
    public void setPanelConfiguration(PANEL_TYPE panelType, HANDLE_POSITION handlePosition) {
        mPanelType = panelType;
        mHandlePosition = handlePosition;
        // Translation is cleared so the new edge starts from zero; mIsExpanded is left as it is,
        // and the layout that requestLayout triggers moves a collapsed panel off screen.
        mContainer.setTranslationX(0);
        mContainer.setTranslationY(0);
        initPanelViewsRules();
        requestLayout();
    }

    public void setOnPanelViewEventListener(IOnPanelViewEventListener listener) {
        mOnPanelViewEventListener = listener;
    }

    public void setPanelColor(int panelColor) {
        mPanelBgColor = panelColor;
        // The field is updated too, so subclasses reading mPanelBgColor see the current colour.
        mInnerContainer.setBackgroundColor(panelColor);
    }

    public boolean getIsPanelViewExpanded() {
        return mIsExpanded;
    }

    /**
     * Slides the panel open. Ignored while open or while a slide runs.
     */
    public void expandPanelView() {
        if (mIsExpanded || mIsAnimating) {
            return;
        }
        // Set before the slide, so getIsPanelViewExpanded reports true while it runs and a second
        // call returns early.
        mIsExpanded = true;
        mIsAnimating = true;
        // Translation 0 shows the panel on any edge; the start action swaps the handle to its
        // opened image as the slide begins.
        mContainer.animate().translationX(0).translationY(0).setDuration(ANIMATION_DURATION)
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        onExpandPanelAnimationStarted();
                    }
                })
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mIsAnimating = false;
                        if (mOnPanelViewEventListener != null) {
                            mOnPanelViewEventListener.onPanelViewExpanded();
                        }
                    }
                });
    }

    /**
     * Slides the panel closed. Ignored while closed or while a slide runs.
     */
    public void collapsePanelView() {
        if (!mIsExpanded || mIsAnimating) {
            return;
        }
        mIsExpanded = false;
        mIsAnimating = true;
        // Read once at the start, from the inner container's current size.
        float offset = getCollapsedOffset();
        boolean isHorizontal = mPanelType == PANEL_TYPE.TOP || mPanelType == PANEL_TYPE.BOTTOM;
        // For top and bottom panels the offset goes to Y and X returns to 0; for left and right
        // panels the reverse.
        mContainer.animate().translationX(isHorizontal ? 0 : offset).translationY(isHorizontal ? offset : 0)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mIsAnimating = false;
                        // The handle shows its closed image only after the slide ends.
                        onCollapsePanelAnimationEnded();
                        if (mOnPanelViewEventListener != null) {
                            mOnPanelViewEventListener.onPanelViewCollapsed();
                        }
                    }
                });
    }

    /**
     * When the app's window leaves the screen (a tapped item opened another app), the clicks stored
     * for later are logged and the events are sent, as the feed dialog does when it hides.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs each time the window turns INVISIBLE or GONE, not only the first time.
        if (visibility != VISIBLE) {
            EventManager.getInstance(getContext()).logAllTempStoredEvents(getContext());
            EventManager.getInstance(getContext()).startEventsSync(getContext());
        }
    }

    protected void onExpandPanelAnimationStarted() {
        updateHandleImage();
    }

    protected void onCollapsePanelAnimationEnded() {
        updateHandleImage();
    }

    /**
     * How far mContainer moves to hide the inner container: up or left for top and left panels,
     * down or right for the others.
     */
    private float getCollapsedOffset() {
        // A bottom panel whose inner container is 400 px tall moves down 400 px, exactly out of
        // view; a top panel moves up the same way.
        switch (mPanelType) {
            case TOP:
                return -mInnerContainer.getHeight();
            case LEFT:
                return -mInnerContainer.getWidth();
            case RIGHT:
                return mInnerContainer.getWidth();
            // Covers BOTTOM and any other type.
            default:
                return mInnerContainer.getHeight();
        }
    }

    private void moveContainer(float offset) {
        if (mPanelType == PANEL_TYPE.TOP || mPanelType == PANEL_TYPE.BOTTOM) {
            mContainer.setTranslationY(offset);
        } else {
            mContainer.setTranslationX(offset);
        }
    }

    protected Utils.StaticHandler getMyHandlerInstance() {
        // Created once on the main looper and shared by every later caller.
        if (mStaticHandler == null) {
            mStaticHandler = new Utils.StaticHandler(Looper.getMainLooper());
        }
        return mStaticHandler;
    }
}
