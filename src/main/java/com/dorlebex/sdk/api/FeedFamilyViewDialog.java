/*
 * Builds a full-screen translucent dialog that pages through content items over a background
 * image, framed by next, previous, exit, parental-lock and about buttons, a text label and a
 * promotional animation, all loaded from local asset files named in a JSON properties object. The
 * constructor creates every view and starts the asset loads; each load callback calls openDialog,
 * which shows the dialog only once every asset view reports loaded. Sizes and positions are fixed
 * fractions of the background image's scaled size and are recomputed on orientation change.
 * Content arrives later through setContentData, which builds an auto-scrolling, wrapped pager
 * adapter and logs one sponsored impression per promoted item. The static parseFamilyFeed prepares
 * the asset files beforehand and saves the configuration only when every asset was created.
 */
package com.dorlebex.sdk.api;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.events.Event;
import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.dialogs.AboutDorlebexDialog;
import com.dorlebex.sdk.api.dialogs.ParentalLockDialog;
import com.dorlebex.sdk.api.general.BaseDialog;
import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.interfaces.IOnFeedViewEventListener;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.family_feed.FamilyFeedViewPagerAdapter;
import com.dorlebex.sdk.api.ui_views.loading_progress_view.LoadingProgressView;
import com.dorlebex.sdk.api.ui_views.one_item_view.AutoScrollViewPager;
import com.dorlebex.sdk.api.ui_views.one_item_view.InfinitePagerAdapter;
import com.dorlebex.sdk.api.ui_views.one_item_view.ItemViewPagerAdapter;
import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * All views are created and their asset loads started inside the constructor, so the dialog exists
 * fully built but hidden until the last asset finishes loading.
 */
public class FeedFamilyViewDialog extends BaseDialog {

    /**
     * Logcat Log Tag
     **/
    public static final String TAG = FeedFamilyViewDialog.class.getSimpleName();

    // ---------- DIALOG PROPERTIES
    public static final String STYLE_ID = "style_id";

    /**
     * Keys read from mProperties. The image keys name asset files located through
     * AssetUtil.getAssetFile, the animation keys are compared with GenAnimator animation names,
     * and the label keys give text and a colour string.
     */
    public static final String BACKGROUND_IMAGE = "bgImage";

    public static final String LOCK_NOT_ACTIVE = "parentalLockNotActive";

    public static final String LOCK_ACTIVE = "parentalLockActive";

    public static final String LOCK_ANIMATION = "parentalLockAnimation";

    public static final String ABOUT_DORLEBEX = "aboutDorlebex";

    public static final String ABOUT_DORLEBEX_ANIMATION = "aboutDorlebexAnimation";

    public static final String NEXT_BUTTON = "nextBtn";

    public static final String NEXT_BUTTON_ANIMATION = "nextBtnAnimation";

    public static final String PREVIOUS_BUTTON = "previousBtn";

    public static final String PREVIOUS_BUTTON_ANIMATION = "previousBtnAnimation";

    public static final String PROMOTION_ANIMATION = "animationUrl";

    public static final String X_BUTTON = "xBtn";

    public final static String X_BUTTON_ANIMATION = "XBtnAnimation";

    public final static String FEED_BUTTON = "feedButton";

    public static final String LABEL_TEXT = "labelText";

    public static final String LABEL_COLOR = "labelColor";

    public static final String FEED_BUTTON_SCALE = "feedButtonScale";

    /**
     * Sum of status bar and navigation bar heights, subtracted from both screen dimensions in
     * every size calculation below, so layouts are based on the usable area rather than the raw
     * display.
     */
    private int mSystemUIHeight;

    /**
     * Created lazily by getMyHandlerInstance; used only to schedule the end of the promoted-click
     * throttle window.
     */
    private Utils.StaticHandler mStaticHandler;

    /**
     * Used both as the pager's scroll interval and as the delay passed to startAutoScroll in
     * setContent.
     */
    private final int AUTO_SCROLL_DELAY = 10000;// in milliseconds

    /**
     * Maps a promoted item's id to the page index where its impression was first logged; a present
     * key stops a second impression for the same id. setContent clears it, so a new content list
     * logs impressions afresh.
     */
    private HashMap<String, Integer> mSponsoredContentDisplayed = new HashMap<String, Integer>();

    /**
     * Content Data
     **/
    private ContentData mContentData = null;

    /**
     * Assets
     **/
    private AssetView mBackgroundImageAssetView;

    private AssetView mNextButton;

    private AssetView mPreviousButton;

    private AssetView mParentalLockButton;

    private AssetView mAboutButton;

    private AssetView mExitButton;

    /**
     * Promotional animation asset, stretched with FIT_XY and placed relative to the background
     * image by applyBackgroundLayoutParams.
     */
    private AssetView mAnimation;

    private TextView mDorlebexLabelTextView;

    /**
     * Parent of every view in the dialog; RelativeLayout rules let the buttons, pager and spinner
     * be positioned against the background image's id.
     */
    private RelativeLayout mRootView;

    private View.OnClickListener mCloseBtnClickListener = null;

    /**
     * Pager showing the content items; it must exist before initLoadingProgressView, which aligns
     * the spinner to its id.
     */
    private AutoScrollViewPager mViewPager;

    private FamilyFeedViewPagerAdapter mAdapter;

    private LoadingProgressView mLoadingProgressView;

    /**
     * Avoid fast clicks on content items
     **/
    private boolean mAllowClickHandle = true;

    /**
     * Chooses the "Open Type" value logged in openDialog: "0" when true, "1" when false.
     */
    private boolean mIsAutomaticInvocation = false;

    /**
     * Read from STYLE_ID; optString yields an empty string when the key is absent. Passed to every
     * click handler and event log.
     */
    private String mStyleId = null;

    private IOnFeedViewEventListener mOnFeedViewEventListener;

    /**
     * Built in initViewPager and handed to each new adapter in setContent, so initViewPager has to
     * run before any content is set.
     */
    private ItemViewPagerAdapter.ViewPagerItemClickListener mViewPagerItemClickListener;

    /**
     * Parsed configuration; every asset path, animation name and label setting is read from it, so
     * it must be non-null when the constructor runs.
     */
    protected JSONObject mProperties;

    /**
     * Performs the whole view build through initDialog; properties is dereferenced immediately, so
     * a null value throws here.
     */
    public FeedFamilyViewDialog(Context context,
                                IOnFeedViewEventListener feedViewEventListener, boolean isAutomaticInvocation, JSONObject properties) {
        // The translucent, no-title, fullscreen theme lets the semi-transparent root colour show
        // the screen behind the dialog.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mProperties = properties;
        mStyleId = mProperties.optString(STYLE_ID);

        mIsAutomaticInvocation = isAutomaticInvocation;
        mOnFeedViewEventListener = feedViewEventListener;
        // Must come after mProperties and mStyleId are set, since every init step reads them.
        initDialog();
    }

    private void initDialog() {
        // Computed first because every init and layout method below subtracts it from the screen
        // size.
        mSystemUIHeight = ScreenUtils.getStatusBarHeight(getContext())
                + ScreenUtils.getNavigationBarHeight(getContext());
        /**Init Dialog Behaviour **/
        initDialogBehaviour();
        /** Init Root View **/
        initRootView();
        /** Init Background Image **/
        initBackgroundImage();
        /** Init ViewPager**/
        initViewPager();
        /** Init Parental Lock Button **/
        initParentalLockButton();
        /** Init About Dorlebex Button **/
        initAboutDorlebexButton();
        /** Init Exit Button **/
        initExitButton();
        /** Init Animation **/
        initAnimation();
        /** Init Next & Previous Buttons **/
        initNextAndPreviousButtons();
        /** Init label **/
        initDorlebexText();
        /** Init loading progress view **/
        initLoadingProgressView();

        /** layout params **/
        applyBackgroundLayoutParams();
        // Layout params are applied only after all views exist, because they reference the
        // background view's id and the button views; each step reads its file's bounds from disk
        // independently.
        applyViewPagerLayoutParams();
        applyNextButtonLayoutParams();
        applyPreviousButtonLayoutParams();
        applyLoadingViewLayoutParams();

        // The spinner stays visible until setContentData hides it.
        showLoadingProgressView(true);

    }

    /**
     * Creates the spinner centred inside a holder that covers exactly the pager's area. The stroke
     * width is 0.8 percent of the larger usable dimension, e.g. a usable size of 1720 by 880 gives
     * a stroke of 1720 times 0.008, about 13.8 px.
     */
    private void initLoadingProgressView() {
        mLoadingProgressView = new LoadingProgressView(getContext());
        mLoadingProgressView.setVisibility(View.GONE);
        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;
        // Taking the maximum makes the stroke independent of the current orientation.
        int relevantSize = Math.max(screenWidth, screenHeight);

        // ---------- setting inner circle default size
        float strokeSize = relevantSize * 0.008f;
        mLoadingProgressView.setCircleWidth(strokeSize);

        // A LinearLayout with centre gravity keeps the fixed-size spinner in the middle of the
        // stretched holder.
        LinearLayout progressHolder = new LinearLayout(getContext());
        progressHolder.setGravity(Gravity.CENTER);

        progressHolder.addView(mLoadingProgressView);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // The four ALIGN rules stretch the holder to the pager's left, top, right and bottom
        // edges, so the spinner sits over the pager; this needs mViewPager's id to be set already.
        params.addRule(RelativeLayout.ALIGN_LEFT, mViewPager.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mViewPager.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, mViewPager.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mViewPager.getId());

        mRootView.addView(progressHolder, params);
    }

    /**
     * Makes the spinner a square of 15 percent of the usable height, e.g. 880 px gives (int)(880
     * times 0.15) = 132 px per side. Called again on orientation change because the height
     * changes.
     */
    private void applyLoadingViewLayoutParams() {
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;
        int size = (int) (screenHeight * 0.15f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        mLoadingProgressView.setLayoutParams(params);
    }

    /**
     * Places the label to the right of the about button with a 5 dp left margin, bottom-aligned
     * with it, so mAboutButton must already have its id. The size factor 2.5 times the text scale
     * is truncated to int before the sp conversion, e.g. a scale of 1.5 gives 3.75 and then 3.
     */
    private void initDorlebexText() {
        mDorlebexLabelTextView = new TextView(getContext());
        mDorlebexLabelTextView.setGravity(Gravity.CENTER);
        mDorlebexLabelTextView.setTextSize(Utils.spTOpx(getContext(),
                (int) (2.5f * ScreenUtils.getTextScale(getContext()))));

        int padding = Utils.dpTOpx(getContext(), 5);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding;
        params.addRule(RelativeLayout.RIGHT_OF, mAboutButton.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mAboutButton.getId());

        mRootView.addView(mDorlebexLabelTextView, params);

        // setText runs before the colour parse, so when the colour string is empty or invalid and
        // Color.parseColor throws, the text is still shown in the default colour and the error is
        // only logged.
        try {

            mDorlebexLabelTextView.setText(mProperties.optString(LABEL_TEXT));
            mDorlebexLabelTextView
                    .setTextColor(Color.parseColor(mProperties.optString(
                            LABEL_COLOR)
                            .trim()));

        } catch (Exception ex) {
            SDKLogger.printErrorLog(TAG, "Error when trying to load label: "
                    + ex.getMessage());
        }
    }

    /**
     * Each button gets a click handler only when its animation name matches the expected
     * GenAnimator name; otherwise no listener is attached to it here. The button is made
     * unclickable for the length of the animation so repeated taps cannot stack page moves, and
     * the page moves only when the animation ends.
     */
    private void initNextAndPreviousButtons() {
        mNextButton = new AssetView(getContext());
        mNextButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ---------- Set ID
        mNextButton.setId(Utils.generateViewId());

        String animationName = mProperties.optString(NEXT_BUTTON_ANIMATION);
        if (animationName != null) {
            if (animationName.equals(GenAnimator.PRESS_LEFT)) {
                mNextButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mNextButton.setClickable(false);
                        GenAnimator.playPressLeftAnimation(mNextButton,
                                new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(
                                            Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(
                                            Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mNextButton.setClickable(true);
                                        // Advances one page from the current index; the wrapped
                                        // adapter set in setContent serves the positions past the
                                        // last real item.
                                        mViewPager
                                                .setCurrentItem(mViewPager
                                                        .getCurrentItem() + 1);
                                    }

                                    @Override
                                    public void onAnimationCancel(
                                            Animator animation) {

                                    }
                                });
                    }
                });
            }
        }

        // Added without layout params; applyNextButtonLayoutParams gives it size and position
        // later in initDialog.
        mRootView.addView(mNextButton);
        // Each asset view's load callback calls openDialog; the calls made before every asset is
        // loaded are turned away by getIsCanOpen, so only the last load to finish shows the
        // dialog.
        mNextButton.loadAsset(
                AssetUtil.getAssetFile(getContext(),
                        mProperties.optString(NEXT_BUTTON)),
                new AssetView.IOnAssetLoadedListener() {

                    @Override
                    public void onAssetLoaded() {
                        openDialog();
                    }
                });

        // ---------- Previous Button ---------- //
        mPreviousButton = new AssetView(getContext());
        mPreviousButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ---------- Set ID
        mPreviousButton.setId(Utils.generateViewId());

        // Same pattern as the next button, but matched against PRESS_RIGHT and moving back one
        // page when the animation ends.
        animationName = mProperties.optString(PREVIOUS_BUTTON_ANIMATION);
        if (animationName != null) {
            if (animationName.equals(GenAnimator.PRESS_RIGHT)) {
                mPreviousButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPreviousButton.setClickable(false);
                        GenAnimator.playPressRightAnimation(mPreviousButton,
                                new Animator.AnimatorListener() {

                                    @Override
                                    public void onAnimationStart(
                                            Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(
                                            Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mPreviousButton.setClickable(true);
                                        mViewPager
                                                .setCurrentItem(mViewPager
                                                        .getCurrentItem() - 1);
                                    }

                                    @Override
                                    public void onAnimationCancel(
                                            Animator animation) {

                                    }
                                });
                    }
                });
            }
        }

        mRootView.addView(mPreviousButton);
        mPreviousButton.loadAsset(
                AssetUtil.getAssetFile(getContext(),
                        mProperties.optString(PREVIOUS_BUTTON)),
                new AssetView.IOnAssetLoadedListener() {

                    @Override
                    public void onAssetLoaded() {
                        openDialog();
                    }
                });

    }

    /**
     * Promotional animation view; its size and offset come from applyBackgroundLayoutParams, and
     * only when both the background and the animation files exist.
     */
    private void initAnimation() {
        mAnimation = new AssetView(getContext());
        mAnimation.setScaleType(ImageView.ScaleType.FIT_XY);
        // ---------- Set ID
        mAnimation.setId(Utils.generateViewId());
        mRootView.addView(mAnimation);
        // ---------- Loading asset
        mAnimation.loadAsset(AssetUtil.getAssetFile(getContext(),
                mProperties.optString(PROMOTION_ANIMATION)),
                new AssetView.IOnAssetLoadedListener() {

                    @Override
                    public void onAssetLoaded() {
                        openDialog();
                    }
                });

    }

    /**
     * The exit button closes the dialog after a 150 ms press animation and is placed at the top
     * right. Its size comes from ScreenUtils.getScaledDimension against a square box of 8 percent
     * of the larger usable dimension, e.g. 1720 gives a box of (int)(1720 times 0.08) = 137 px.
     */
    private void initExitButton() {
        mExitButton = new AssetView(getContext());
        mExitButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mExitButton.setId(Utils.generateViewId());

        String animationName = mProperties.optString(X_BUTTON_ANIMATION);
        if (animationName != null) {
            if (animationName.equals(GenAnimator.PRESS_IN_OUT)) {
                mExitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mExitButton.setClickable(false);
                        GenAnimator.clickItemAnimation(mExitButton, 150,
                                new GenAnimator.ViewAnimationListener() {

                                    @Override
                                    public void onAnimationStart() {

                                    }

                                    @Override
                                    public void onAnimationEnd() {
                                        mExitButton.setClickable(true);
                                        closeDialog();
                                    }
                                });

                    }
                });
            }
        }

        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;
        int relevantSize = Math.max(screenWidth, screenHeight);

        File file = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(X_BUTTON));
        // When the file is missing the view is neither added to the root nor given an asset, so no
        // openDialog callback comes from it.
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled in; no pixel data is
            // decoded, which keeps this size check cheap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            int[] bitmapDimensions = ScreenUtils.getScaledDimension(
                    options.outWidth, options.outHeight,
                    (int) (relevantSize * 0.08f), (int) (relevantSize * 0.08f));

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    bitmapDimensions[0], bitmapDimensions[1]);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            mRootView.addView(mExitButton, layoutParams);
            // ---------- Loading asset
            mExitButton.loadAsset(file, new AssetView.IOnAssetLoadedListener() {

                @Override
                public void onAssetLoaded() {
                    openDialog();
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch; together with the key
     * listener in onCreate, closing goes through the exit button or closeDialog.
     */
    private void initDialogBehaviour() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initRootView() {
        mRootView = new RelativeLayout(getContext());
        // ARGB colour with alpha 0xCC, so the content behind the dialog remains partly visible
        // around the background image.
        mRootView.setBackgroundColor(Color.parseColor("#CC261304"));

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(mRootView, layoutParams);

    }

    /**
     * Added first after the root exists, so RelativeLayout draws it beneath every later child.
     * FIT_XY stretches the image to the size applyBackgroundLayoutParams computes.
     */
    private void initBackgroundImage() {
        mBackgroundImageAssetView = new AssetView(getContext());
        // ---------- Set ID
        mBackgroundImageAssetView.setId(Utils.generateViewId());
        // ---------- Setting scale type
        mBackgroundImageAssetView.setScaleType(ImageView.ScaleType.FIT_XY);
        mRootView.addView(mBackgroundImageAssetView);
        // ---------- Loading asset
        mBackgroundImageAssetView.loadAsset(AssetUtil.getAssetFile(getContext(),
                        mProperties.optString(BACKGROUND_IMAGE)),
                new AssetView.IOnAssetLoadedListener() {

                    @Override
                    public void onAssetLoaded() {
                        openDialog();
                    }
                });
    }

    /**
     * Tapping plays a 150 ms press animation and then, if ParentalLockDialog.getIsCanShowDialog
     * allows it, opens the lock dialog. Both its dismissal and a password entry call
     * updateLockIcon, so the icon follows the stored lock state. The button sits at the bottom
     * right and is sized from the active-lock image even when the inactive image is shown.
     */
    private void initParentalLockButton() {
        mParentalLockButton = new AssetView(getContext());
        mParentalLockButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ---------- Set ID
        mParentalLockButton.setId(Utils.generateViewId());

        String animationName = mProperties.optString(LOCK_ANIMATION);
        if (animationName != null) {
            if (animationName.equals(GenAnimator.PRESS_IN_OUT)) {
                mParentalLockButton
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                mParentalLockButton.setClickable(false);
                                GenAnimator.clickItemAnimation(mParentalLockButton,
                                        150, new GenAnimator.ViewAnimationListener() {

                                            @Override
                                            public void onAnimationStart() {

                                            }

                                            @Override
                                            public void onAnimationEnd() {
                                                mParentalLockButton
                                                        .setClickable(true);
                                                if (ParentalLockDialog
                                                        .getIsCanShowDialog(getContext())) {
                                                    int screenWidth = ScreenUtils
                                                            .getScreenSize(
                                                                    getContext(), true);
                                                    int screenHeight = ScreenUtils
                                                            .getScreenSize(
                                                                    getContext(), false);
                                                    // The lock dialog is anchored at the centre of the
                                                    // full screen, without the system UI subtraction,
                                                    // e.g. 1080 by 1920 gives {540, 960}.
                                                    int[] popDialogLocation = new int[]{
                                                            (int) (screenWidth * 0.5f),
                                                            (int) (screenHeight * 0.5f)};

                                                    final ParentalLockDialog parentalLockDialog = new ParentalLockDialog(
                                                            getContext(), false,
                                                            popDialogLocation);
                                                    parentalLockDialog
                                                            .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                                                @Override
                                                                public void onDismiss(
                                                                        DialogInterface dialog) {
                                                                    updateLockIcon();
                                                                }
                                                            });

                                                    parentalLockDialog
                                                            .setParentLockDialogListener(
                                                                    new ParentalLockDialog.ParentLockDialogListener() {

                                                                        @Override
                                                                        public void onPasswordEntered(
                                                                                boolean isPasswordCorrect) {
                                                                            updateLockIcon();
                                                                        }
                                                                    });
                                                    parentalLockDialog.show();
                                                }
                                            }
                                        });
                            }
                        });
            }
        }

        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;
        int relevantSize = Math.max(screenWidth, screenHeight);

        File file = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(LOCK_ACTIVE));
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            int[] bitmapDimensions = ScreenUtils.getScaledDimension(
                    options.outWidth, options.outHeight,
                    (int) (relevantSize * 0.08f), (int) (relevantSize * 0.08f));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    bitmapDimensions[0], bitmapDimensions[1]);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mRootView.addView(mParentalLockButton, layoutParams);
            // The image is loaded only here, after the view has been added, so a missing
            // active-lock file leaves the button without an asset.
            updateLockIcon();
        }
    }

    /**
     * Picks the active or inactive lock image depending only on whether any value is stored under
     * the preference key: a non-null value counts as active whatever its content. Each load again
     * calls openDialog; once the dialog is showing, the isShowing check in openDialog stops a
     * second show and a second event log.
     */
    private void updateLockIcon() {
        try {
            // ---------- GETTING PARENTAL LOCK STATUS
            boolean parentalLockActiveStatus = false;
            if (SharedPreferencesUtils.loadSharedPreferencesData(getContext(),
                    "PARENTAL_LOCK_ACTIVE_KEY") == null) {
                parentalLockActiveStatus = false;
            } else {
                parentalLockActiveStatus = true;
            }

            if (parentalLockActiveStatus) {
                mParentalLockButton.loadAsset(
                        AssetUtil.getAssetFile(getContext(),
                                mProperties.optString(LOCK_ACTIVE)),
                        new AssetView.IOnAssetLoadedListener() {

                            @Override
                            public void onAssetLoaded() {
                                openDialog();
                            }
                        });

            } else {
                mParentalLockButton.loadAsset(
                        AssetUtil.getAssetFile(getContext(),
                                mProperties.optString(LOCK_NOT_ACTIVE)),
                        new AssetView.IOnAssetLoadedListener() {

                            @Override
                            public void onAssetLoaded() {
                                openDialog();
                            }
                        });
            }

        } catch (Exception ex) {
            SDKLogger.printErrorLog(TAG,
                    "Error when trying to load parental lock image: "
                            + ex.getMessage());

        }

    }

    /**
     * The about button sits at the bottom left with 10 dp margins and fits a square box of 6
     * percent of the larger usable dimension. Tapping it plays a 150 ms press animation and then
     * opens AboutDorlebexDialog anchored at the screen centre.
     */
    private void initAboutDorlebexButton() {
        mAboutButton = new AssetView(getContext());
        mAboutButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // ---------- Set ID
        mAboutButton.setId(Utils.generateViewId());

        String animationName = mProperties.optString(ABOUT_DORLEBEX_ANIMATION);
        if (animationName != null) {
            if (animationName.equals(GenAnimator.PRESS_IN_OUT)) {
                mAboutButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mAboutButton.setClickable(false);
                        GenAnimator.clickItemAnimation(mAboutButton, 150,
                                new GenAnimator.ViewAnimationListener() {

                                    @Override
                                    public void onAnimationStart() {

                                    }

                                    @Override
                                    public void onAnimationEnd() {
                                        mAboutButton.setClickable(true);
                                        int screenWidth = ScreenUtils
                                                .getScreenSize(getContext(), true);
                                        int screenHeight = ScreenUtils
                                                .getScreenSize(getContext(), false);
                                        int[] popDialogLocation = new int[]{
                                                (int) (screenWidth * 0.5f),
                                                (int) (screenHeight * 0.5f)};

                                        AboutDorlebexDialog aboutDorlebexDialog = new AboutDorlebexDialog(
                                                getContext(), popDialogLocation);
                                        aboutDorlebexDialog.openDialog();
                                    }
                                });
                    }
                });
            }
        }

        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;
        int relevantSize = Math.max(screenWidth, screenHeight);
        File file = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(ABOUT_DORLEBEX));
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // Converts 10 dp to pixels with the display density, e.g. a density of 3 gives 30 px.
            int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources()
                            .getDisplayMetrics());

            int[] bitmapDimensions = ScreenUtils.getScaledDimension(
                    options.outWidth, options.outHeight,
                    (int) (relevantSize * 0.06f), (int) (relevantSize * 0.06f));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    bitmapDimensions[0], bitmapDimensions[1]);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.leftMargin = margin;
            layoutParams.bottomMargin = margin;

            mRootView.addView(mAboutButton, layoutParams);

            mAboutButton.loadAsset(AssetUtil.getAssetFile(getContext(),
                    mProperties.optString(ABOUT_DORLEBEX)), new AssetView.IOnAssetLoadedListener() {

                @Override
                public void onAssetLoaded() {
                    openDialog();

                }
            });
        }
    }

    /**
     * Runs only when both the background and the promotion files exist. The background is fitted
     * to the usable area and centred; the animation is 31.3 percent of that scaled height, keeps
     * its own aspect ratio, and is aligned to the background's top-left corner plus a left margin
     * of 39.4 percent of its width.
     */
    private void applyBackgroundLayoutParams() {

        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;

        File backgroundFile = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(BACKGROUND_IMAGE));

        File promotionFile = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(PROMOTION_ANIMATION));

        if (backgroundFile.exists() && promotionFile.exists()) {
            // ---------- BACKGROUND IMAGE
            BitmapFactory.Options imageOptions = new BitmapFactory.Options();
            imageOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(backgroundFile.getAbsolutePath(), imageOptions);

            // ---------- Calculate image Dimensions
            int[] bitmapDimensions = ScreenUtils.getScaledDimension(
                    imageOptions.outWidth, imageOptions.outHeight, screenWidth,
                    screenHeight);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    bitmapDimensions[0], bitmapDimensions[1]);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mBackgroundImageAssetView.setLayoutParams(layoutParams);

            // ---------- ANIMATION LAYOUT PARAMS
            BitmapFactory.Options promotionImageOptions = new BitmapFactory.Options();
            promotionImageOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(promotionFile.getAbsolutePath(),
                    promotionImageOptions);

            int[] imageDimensions = {promotionImageOptions.outWidth,
                    promotionImageOptions.outHeight};
            // ---------- Calculate image Dimensions
            // ---------- Animation determine as 31 percent from background
            // image height
            int animationHeight = (int) (bitmapDimensions[1] * 0.313f);
            // Integer maths keeps the image's aspect ratio, e.g. a background scaled to 1600 by
            // 900 gives a height of (int)(900 times 0.313) = 281, and a 400 by 200 image then
            // gives a width of 281 times 400 / 200 = 562 and a left margin of (int)(1600 times
            // 0.394) = 630.
            int animationWidth = (animationHeight * imageDimensions[0])
                    / imageDimensions[1];

            RelativeLayout.LayoutParams animationLayoutParams = new RelativeLayout.LayoutParams(
                    animationWidth, animationHeight);

            animationLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                    mBackgroundImageAssetView.getId());
            animationLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
                    mBackgroundImageAssetView.getId());

            int leftMargin = (int) (bitmapDimensions[0] * 0.394f);

            animationLayoutParams.leftMargin = leftMargin;

            mAnimation.setLayoutParams(animationLayoutParams);
        }

    }

    /**
     * Sets up the auto-scrolling pager and the item click handling. Page positions from the
     * wrapped adapter are reduced modulo the real item count before logging, e.g. position 7 with
     * 3 items logs item 1; mAdapter must therefore be set before any page is selected, which
     * setContent does before setAdapter.
     */
    private void initViewPager() {
        mViewPager = new AutoScrollViewPager(getContext());
        mViewPager.setInterval(AUTO_SCROLL_DELAY);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int lastPageCalled) {
                sendImpressionLog(lastPageCalled % mAdapter.getCount());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setId(Utils.generateViewId());

        // A 6 dp gap separates neighbouring pages.
        int pageMargin = Utils.dpTOpx(getContext(), 6);
        mViewPager.setPageMargin(pageMargin);
        mViewPager.setBackgroundColor(Color.TRANSPARENT);

        mRootView.addView(mViewPager);

        // Promoted items are throttled: the first click is handled and further promoted clicks are
        // ignored for 3000 ms, after which the flag is restored and temporarily stored events are
        // cleared. Non-promoted items are handled on every click and pass false as the last
        // argument instead of true.
        mViewPagerItemClickListener = new ItemViewPagerAdapter.ViewPagerItemClickListener() {

            @Override
            public void onClickEnd(ContentItem selectedItem, int position) {
                if (selectedItem.isPromoted() && mAllowClickHandle) {
                    ContentExecutionHandler.handleContentItemClick(
                            getContext(),
                            selectedItem,
                            WidgetType.WIDGET_TYPE_FEED.getStringValue(),
                            mStyleId, position, true, true);
                    mAllowClickHandle = false;
                    // Cancels any earlier pending reset so the 3 second window starts again from
                    // this click.
                    getMyHandlerInstance().removeCallbacksAndMessages(null);
                    getMyHandlerInstance().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // Any exception from the reset is swallowed, so the flag has
                                // already been restored even if clearing the events fails.
                                mAllowClickHandle = true;
                                EventManager.getInstance(getContext())
                                        .clearAllTempStoredEvents();
                            } catch (Exception ex) {
                            }
                        }

                    }, 3000);

                } else if (!selectedItem.isPromoted()) {
                    ContentExecutionHandler.handleContentItemClick(
                            getContext(),
                            selectedItem,
                            WidgetType.WIDGET_TYPE_FEED.getStringValue(),
                            mStyleId, position, true, false);
                }
            }
        };
    }

    /**
     * The handler is created lazily on the main looper and serves the click throttle alone, so
     * removeCallbacksAndMessages(null) in the click path cancels no pending adapter refresh.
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

    /**
     * Logs an "Impression" event for a promoted item the first time its id is seen in the current
     * content list; non-promoted items and a null lookup produce nothing. The index stored and
     * logged is the real item index, not the wrapped pager position.
     */
    private void sendImpressionLog(int lastPageCalled) {
        ContentItem item = mAdapter.getContentItem(lastPageCalled);
        if (item != null) {
            if (item.isPromoted()) {
                if (mSponsoredContentDisplayed != null) {

                    if (!mSponsoredContentDisplayed
                            .containsKey(item.getId())) {
                        mSponsoredContentDisplayed.put(item.getId(),
                                lastPageCalled);

                        EventManager.getInstance(getContext())
                                .logSponsoredContentImpressionEvent(
                                        getContext(),
                                        WidgetType.WIDGET_TYPE_FEED
                                                .getStringValue(),
                                        mStyleId, "Impression",
                                        item.getName(),
                                        item.getAdvertiserID(), item.getId(),
                                        lastPageCalled, false);
                    }
                }

            }
        }
    }

    /**
     * Unlike the other layout methods this one does not check that the background file exists. The
     * pager is 68.4 by 39.9 percent of the scaled background, centred horizontally, with a top
     * margin of 42.3 percent below the background's top, e.g. 1600 by 900 gives 1094 by 359 px and
     * a top margin of 380 px.
     */
    private void applyViewPagerLayoutParams() {

        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;

        File backgroundFile = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(BACKGROUND_IMAGE));

        // ---------- viewpager layout params
        BitmapFactory.Options imageOptions = new BitmapFactory.Options();
        imageOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(backgroundFile.getAbsolutePath(), imageOptions);

        // ---------- Calculate image Dimensions
        int[] bitmapDimensions = ScreenUtils.getScaledDimension(
                imageOptions.outWidth, imageOptions.outHeight, screenWidth,
                screenHeight);

        // --------- setup viewpager to background
        int viewPagerWidth = (int) (bitmapDimensions[0] * 0.684f);
        int viewPagerHeight = (int) (bitmapDimensions[1] * 0.399f);

        RelativeLayout.LayoutParams viewPagerLayoutParams = new RelativeLayout.LayoutParams(viewPagerWidth,
                viewPagerHeight);
        viewPagerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewPagerLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                mBackgroundImageAssetView.getId());

        int topMargin = (int) (bitmapDimensions[1] * 0.423f);

        viewPagerLayoutParams.topMargin = topMargin;
        mViewPager.setLayoutParams(viewPagerLayoutParams);
    }

    /**
     * Also sets the background's centred, fitted size, so the background gets its params whenever
     * the next button file exists, even without the promotion file. The next button is 11.8
     * percent of the background height, keeps its aspect ratio, aligns to the background's right
     * edge and starts halfway down, e.g. a height of 900 gives a 106 px button with a 450 px top
     * margin.
     */
    private void applyNextButtonLayoutParams() {

        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;

        File backgroundFile = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(BACKGROUND_IMAGE));

        File nextButtonFile = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(NEXT_BUTTON));

        if (backgroundFile.exists() && nextButtonFile.exists()) {

            BitmapFactory.Options imageOptions = new BitmapFactory.Options();
            imageOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(backgroundFile.getAbsolutePath(), imageOptions);

            // ---------- Calculate image Dimensions
            int[] bitmapDimensions = ScreenUtils.getScaledDimension(
                    imageOptions.outWidth, imageOptions.outHeight, screenWidth,
                    screenHeight);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    bitmapDimensions[0], bitmapDimensions[1]);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBackgroundImageAssetView.setLayoutParams(layoutParams);

            // ---------- NEXT button params
            BitmapFactory.Options nextImageOptions = new BitmapFactory.Options();
            nextImageOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(nextButtonFile.getAbsolutePath(), nextImageOptions);

            int[] imageDimensions = {nextImageOptions.outWidth,
                    nextImageOptions.outHeight};
            // ---------- Next button height is 11.8 percent of the background
            // image height
            int nextHeight = (int) (bitmapDimensions[1] * 0.118f);
            int nextWidth = (nextHeight * imageDimensions[0])
                    / imageDimensions[1];

            RelativeLayout.LayoutParams nextLayoutParams = new RelativeLayout.LayoutParams(nextWidth,
                    nextHeight);

            nextLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                    mBackgroundImageAssetView.getId());
            nextLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
                    mBackgroundImageAssetView.getId());

            int topMargin = (int) (bitmapDimensions[1] * 0.500f);
            nextLayoutParams.topMargin = topMargin;

            mNextButton.setLayoutParams(nextLayoutParams);
        }
    }

    /**
     * Mirror of the next button on the left edge: the height is 12.2 percent of the background
     * height and the top margin 55.7 percent, e.g. 900 gives a 109 px button and a 501 px margin.
     * It also re-applies the same background params.
     */
    private void applyPreviousButtonLayoutParams() {

        int screenWidth = ScreenUtils.getScreenSize(getContext(), true)
                - mSystemUIHeight;
        int screenHeight = ScreenUtils.getScreenSize(getContext(), false)
                - mSystemUIHeight;

        File backgroundFile = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(BACKGROUND_IMAGE));

        File previousButtonFile = AssetUtil.getAssetFile(getContext(),
                mProperties.optString(PREVIOUS_BUTTON));

        if (backgroundFile.exists() && previousButtonFile.exists()) {
            // ---------- background image layout params
            BitmapFactory.Options imageOptions = new BitmapFactory.Options();
            imageOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(backgroundFile.getAbsolutePath(), imageOptions);

            int[] bitmapDimensions = ScreenUtils.getScaledDimension(
                    imageOptions.outWidth, imageOptions.outHeight, screenWidth,
                    screenHeight);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    bitmapDimensions[0], bitmapDimensions[1]);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBackgroundImageAssetView.setLayoutParams(layoutParams);

            // ---------- back button params
            BitmapFactory.Options previousImageOptions = new BitmapFactory.Options();
            previousImageOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(previousButtonFile.getAbsolutePath(),
                    previousImageOptions);

            int[] imageDimensions = {previousImageOptions.outWidth,
                    previousImageOptions.outHeight};
            // Previous button height is 12.2 percent of the background image height
            int previousHeight = (int) (bitmapDimensions[1] * 0.122f);
            int previousWidth = (previousHeight * imageDimensions[0])
                    / imageDimensions[1];

            RelativeLayout.LayoutParams previousLayoutParams = new RelativeLayout.LayoutParams(previousWidth,
                    previousHeight);

            previousLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
                    mBackgroundImageAssetView.getId());
            previousLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
                    mBackgroundImageAssetView.getId());

            int topMargin = (int) (bitmapDimensions[1] * 0.557f);

            previousLayoutParams.topMargin = topMargin;

            mPreviousButton.setLayoutParams(previousLayoutParams);
        }

    }

    /**
     * Last list passed to setContent.
     */
    ArrayList<ContentItem> content;

    /**
     * Builds a fresh adapter for each list and wraps it in InfinitePagerAdapter, so the pager sees
     * the wrapped positions while mAdapter keeps the real ones. Clearing the impression map first
     * lets every promoted item of the new list be logged again. Auto-scroll starts even for an
     * empty or null list, but the first page is selected and logged only when there is content.
     */
    private void setContent(ArrayList<ContentItem> content) {
        this.content = content;
        mSponsoredContentDisplayed.clear();
        mAdapter = new FamilyFeedViewPagerAdapter(true);
        mAdapter.setViewPagerItemClickListener(mViewPagerItemClickListener);
        mAdapter.setContent(content);

        PagerAdapter wrappedAdapter = new InfinitePagerAdapter(mAdapter);
        mViewPager.setAdapter(wrappedAdapter);

        mViewPager.startAutoScroll(AUTO_SCROLL_DELAY);
        if (content != null && !content.isEmpty()) {
            mViewPager.setCurrentItem(0);
            // The first impression is logged directly instead of relying on onPageSelected; the
            // impression map keeps this from logging twice if both happen.
            sendImpressionLog(0);
        }
    }

    /**
     * The key listener returns true for every key, so each key event, back included, is consumed
     * and the dialog stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // all key events are consumed, so the back key does nothing
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
    }

    /**
     * contentData must be non-null since its items are read at once; the spinner is hidden only
     * after the adapter has been set up.
     */
    protected void setContentData(ContentData contentData) {
        mContentData = contentData;
        setContent(mContentData.getContentDataItems());

        showLoadingProgressView(false);
    }

    protected void setOnCloseButtonClickListener(View.OnClickListener clickListenr) {
        mCloseBtnClickListener = clickListenr;
    }

    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Clears the open-request flag and the content data reference before BaseDialog closes the
     * dialog.
     */
    @Override
    public void closeDialog() {
        mIsWaitingToOpen = false;
        mContentData = null;
        super.closeDialog();
    }

    /**
     * Called from every asset-load callback. It shows the dialog only when the SDK is initialised,
     * the dialog is not already showing and getIsCanOpen confirms that all seven asset views are
     * loaded; each real open logs one "Widget View" event whose "Open Type" is "0" for an
     * automatic invocation and "1" otherwise.
     */
    @Override
    public void openDialog() {
        mIsWaitingToOpen = true;
        if (DorlebexSDK.isInitialised() && !isShowing() && mIsWaitingToOpen && getIsCanOpen()) {
            super.openDialog();

            Event event = new Event();
            if (mIsAutomaticInvocation) {
                event.addParameterToJsonObject("Open Type", "0");
            } else {
                event.addParameterToJsonObject("Open Type", "1");
            }

            EventManager.getInstance(mCallingActivity).logEvent(
                    mCallingActivity,
                    WidgetType.WIDGET_TYPE_FEED.getStringValue(), mStyleId,
                    EventManager.LOG_CRITICAL_LEVEL, event,
                    "Sponsored Content", "Widget View", "Feed View", false);
        }

    }

    /**
     * A null argument is ignored, so the listener set earlier is kept.
     */
    public void setOnFeedViewEventListener(
            IOnFeedViewEventListener onFeedViewEventListener) {
        if (onFeedViewEventListener != null) {
            mOnFeedViewEventListener = onFeedViewEventListener;
        }
    }

    /**
     * Stops auto-scrolling before the window detaches, then has BaseDialog restore the orientation
     * the user had before.
     */
    @Override
    public void onDetachedFromWindow() {
        if (mViewPager != null) {
            mViewPager.stopAutoScroll();
        }
        super.onDetachedFromWindow();
        restoreUserOriginalOrientation();
    }

    /**
     * On every visibility change the promoted-click throttle is reset and auto-scroll follows
     * visibility. When the dialog leaves the screen, temporarily stored events are logged and an
     * event sync is started.
     */
    @Override
    protected void onDialogWindowVisibilityChange(boolean isVisible) {
        super.onDialogWindowVisibilityChange(isVisible);
        if (isVisible) { // dialog is on screen
            mAllowClickHandle = true;
        } else {// dialog is not on screen
            EventManager.getInstance(getContext()).logAllTempStoredEvents(
                    getContext());
            EventManager.getInstance(getContext()).startEventsSync(getContext());
            mAllowClickHandle = true;
        }

        if (mViewPager != null) {
            if (isVisible) { // dialog is on screen
                mViewPager.startAutoScroll();
            } else {// dialog is not on screen
                mViewPager.stopAutoScroll();
            }
        }
    }

    /**
     * The screen dimensions differ after rotation, so every size is recomputed from the new usable
     * area and the pages are rebuilt; mAdapter must exist by then.
     */
    @Override
    protected void onDialogOrientationChange(boolean isPortrait) {
        super.onDialogOrientationChange(isPortrait);
        applyBackgroundLayoutParams();
        applyViewPagerLayoutParams();
        applyNextButtonLayoutParams();
        applyPreviousButtonLayoutParams();
        applyLoadingViewLayoutParams();
        refreshContentAdapter();
    }

    /**
     * Hides the pager for 300 ms and then calls notifyDataSetChanged on the inner adapter, so the
     * pages are rebuilt after the new layout params have taken effect and the user does not see
     * the resize.
     */
    private void refreshContentAdapter() {
        mViewPager.setVisibility(View.INVISIBLE);
        mViewPager.postDelayed(new Runnable() {

            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
                mViewPager.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    /**
     * True only when all seven asset views exist and each reports its asset loaded. The null
     * checks cover a load callback that arrives while initDialog has not yet created the later
     * views, e.g. the background, which is loaded before any button exists.
     */
    @Override
    public boolean getIsCanOpen() {
        boolean result = false;
        if (mBackgroundImageAssetView != null
                && mParentalLockButton != null
                && mAboutButton != null && mExitButton != null
                && mAnimation != null && mNextButton != null
                && mPreviousButton != null) {
            if (mBackgroundImageAssetView.getIsAssetLoaded()
                    && mParentalLockButton.getIsAssetLoaded()
                    && mAboutButton.getIsAssetLoaded()
                    && mExitButton.getIsAssetLoaded()
                    && mAnimation.getIsAssetLoaded()
                    && mNextButton.getIsAssetLoaded()
                    && mPreviousButton.getIsAssetLoaded()) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Starts or stops the spinner animation together with its visibility, so a hidden spinner does
     * not keep animating.
     */
    private void showLoadingProgressView(boolean isShowProgress) {
        if (isShowProgress) {
            mLoadingProgressView.setVisibility(View.VISIBLE);
            mLoadingProgressView.startLoadingAnimation();
        } else {
            mLoadingProgressView.stopLoadingAnimation();
            mLoadingProgressView.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the local asset files for the nine asset URLs and returns whether every one was
     * created. With a saved configuration it replaces an asset only when its saved URL differs
     * from the new one or the saved file is missing; otherwise it creates all of them in order.
     * The first failure skips the remaining assets, and the properties are saved only when
     * everything succeeded. A null properties object or any exception yields false.
     */
    static public boolean parseFamilyFeed(Context context, JSONObject properties) {
        boolean isAssesetsLoaded;
        try {
            isAssesetsLoaded = false;
            if (properties != null) {
                // Writes the class name into the caller's properties object under FeedView.TAG, so
                // the saved configuration carries it.
                properties.put(FeedView.TAG, FeedFamilyViewDialog.class
                        .getSimpleName());

                String feedIconURL = properties.optString(FEED_BUTTON);
                String aboutDorlebexIconURL = properties.optString(ABOUT_DORLEBEX);
                String aboutDorlebexIconAnimationName = properties
                        .optString(ABOUT_DORLEBEX_ANIMATION);
                String parentalLockIconURL = properties
                        .optString(LOCK_ACTIVE);
                String parentalLockIconNotActiveURL = properties
                        .optString(LOCK_NOT_ACTIVE);
                String parentalLockIconAnimationName = properties
                        .optString(LOCK_ANIMATION);
                String backgroundImageURL = properties
                        .optString(BACKGROUND_IMAGE);
                String nextIconURL = properties.optString(NEXT_BUTTON);
                String nextIconAnimation = properties
                        .optString(NEXT_BUTTON_ANIMATION);
                String previousURL = properties
                        .optString(PREVIOUS_BUTTON);
                String previousIconAnimation = properties
                        .optString(PREVIOUS_BUTTON_ANIMATION);
                String animationURL = properties
                        .optString(PROMOTION_ANIMATION);
                String labelText = properties
                        .optString(LABEL_TEXT);
                String labelColor = properties
                        .optString(LABEL_COLOR);
                String exitIconURL = properties.optString(X_BUTTON);
                String exitAnimationName = properties
                        .optString(X_BUTTON_ANIMATION);

                /** Get last configuration properties **/
                JSONObject lastConfigProperies = DatabaseManager
                        .getInstance(context).getConfigTable()
                        .loadProperties(FeedView.TAG);

                if (lastConfigProperies != null) {// have configuration saved
                    // Starts as true so an asset that is unchanged and still on disk counts as
                    // ready without being created again.
                    isAssesetsLoaded = true;

                    /** Start With Parental lock Active Icon **/
                    String oldVersion = lastConfigProperies
                            .optString(LOCK_ACTIVE);
                    // An asset is refreshed when the new URL differs from the saved one or the
                    // file for the saved URL no longer exists, e.g. an unchanged URL with its file
                    // present is skipped.
                    if ((oldVersion == null)
                            || (!oldVersion.equals(parentalLockIconURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists())) {

                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        // The old file is deleted before the new one is created, and the result of
                        // the creation decides whether the following checks run at all.
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                parentalLockIconURL);
                    }

                    /** Add Parental lock not active Icon **/
                    oldVersion = lastConfigProperies
                            .optString(LOCK_NOT_ACTIVE);
                    // Each later check is gated on isAssesetsLoaded, so after a failed creation
                    // the remaining assets are left untouched and the method ends with false.
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion
                            .equals(parentalLockIconNotActiveURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {

                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                parentalLockIconNotActiveURL);
                    }

                    /** Add promotion Icon **/
                    oldVersion = lastConfigProperies
                            .optString(PROMOTION_ANIMATION);
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion.equals(animationURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {
                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                animationURL);
                    }

                    /** Add nextBtn Icon **/
                    oldVersion = lastConfigProperies.optString(NEXT_BUTTON);
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion.equals(nextIconURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {
                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                nextIconURL);
                    }

                    /** Add previousBtn Icon **/
                    oldVersion = lastConfigProperies
                            .optString(PREVIOUS_BUTTON);
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion.equals(previousURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {
                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                previousURL);
                    }

                    /** Add aboutDorlebex Icon **/
                    oldVersion = lastConfigProperies.optString(ABOUT_DORLEBEX);
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion.equals(aboutDorlebexIconURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {
                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                aboutDorlebexIconURL);
                    }

                    /** Add Background Icon **/
                    oldVersion = lastConfigProperies.optString(BACKGROUND_IMAGE);
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion.equals(backgroundImageURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {
                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                backgroundImageURL);
                    }

                    /** Add exit Icon **/
                    oldVersion = lastConfigProperies.optString(X_BUTTON);
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion.equals(exitIconURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {
                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                exitIconURL);
                    }

                    /** Add feed Icon **/
                    oldVersion = lastConfigProperies.optString(FEED_BUTTON);
                    if (isAssesetsLoaded
                            && ((oldVersion == null)
                            || (!oldVersion.equals(feedIconURL))
                            || (!AssetUtil.getAssetFile(context, oldVersion)
                            .exists()))) {
                        // ---------- Remove old version asset from asset
                        // directory
                        AssetUtil.deleteAssetFile(context, oldVersion);
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                feedIconURL);
                    }

                } else {// new configuration
                    // With no saved configuration every asset is created in sequence, and each
                    // step runs only if the one before it succeeded.
                    isAssesetsLoaded = AssetUtil.createAssetFile(context,
                            parentalLockIconURL);
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                parentalLockIconNotActiveURL);
                    }
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                animationURL);
                    }
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                nextIconURL);
                    }
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                previousURL);
                    }
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                aboutDorlebexIconURL);
                    }
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                backgroundImageURL);
                    }
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                exitIconURL);
                    }
                    if (isAssesetsLoaded) {
                        isAssesetsLoaded = AssetUtil.createAssetFile(context,
                                feedIconURL);
                    }
                }

                // Saving only on full success means the next run compares against the last
                // configuration whose assets were all created.
                if (isAssesetsLoaded) {
                    /** update the configuration **/
                    DatabaseManager
                            .getInstance(context)
                            .getConfigTable()
                            .insertProperties(FeedView.TAG, properties);
                }

            }
        } catch (Exception ex) {
            // Any exception, including one from the database lookup, is reported as a failed load.
            isAssesetsLoaded = false;
            SDKLogger.printErrorLog(DorlebexBanner.TAG,
                    "Error when trying to parse family feed properties: "
                            + ex.getMessage());
        }
        return isAssesetsLoaded;
    }

}
