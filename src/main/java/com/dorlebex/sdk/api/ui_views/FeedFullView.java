/*
 * Builds a full-screen feed screen: a gradient-filled RelativeLayout holding a staggered content
 * panel, a top bar with an exit control and a bottom bar pinned to the bottom, with colors and
 * background assets read from an optional JSON properties object. The constructor stores the
 * properties before building the views, because every styling lookup reads them. Content arrives
 * later through setContentDataAndRefresh. On the first delivery recorded in shared preferences,
 * filling the panel is delayed by 3.2 seconds. A second preference key gates a one-time onboarding
 * overlay that is stacked above the container, animated once layout finishes and then removed.
 * Exit clicks on the top bar reach the caller's close listener with a null view.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorlebex.sdk.api.general.enums.WidgetType;
import com.dorlebex.sdk.api.general.utils.AssetUtil;
import com.dorlebex.sdk.api.general.utils.SDKLogger;
import com.dorlebex.sdk.api.general.utils.SharedPreferencesUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;

import java.io.File;

import org.json.JSONObject;

public class FeedFullView extends FrameLayout {

    private ContentPanelView mContentPanelView;
    private DorlebexTopBar mDorlebexTopBar;
    private DorlebexBottomBar mDorlebexBottomBar;
    private OnClickListener mCloseBtnClickListener = null;
    private JSONObject mPropertiesObject = null;
    private ContentData mContentData;

    public FeedFullView(Context context, JSONObject propertiesObject) {
        super(context);
        // Must be assigned before initView, which reads it for colors and asset names; a null
        // object makes every lookup fall back to the built-in defaults.
        mPropertiesObject = propertiesObject;
        initView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs; the views are not rebuilt, so sizes derived from the screen in initView keep
        // their original values.
        SDKLogger.printDebbugLog("HERE", ">>>>FeedFullVeiw: onConfigurationChanged");
    }

    private void initView() {
        RelativeLayout contanierLayout = new RelativeLayout(getContext());
        ViewGroup.LayoutParams containerParam = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contanierLayout.setLayoutParams(containerParam);

        // These defaults apply when there is no properties object, and optString repeats them so a
        // missing key keeps the same color; a malformed color string makes Color.parseColor throw
        // during construction.
        String mainBgColorStart = "#98e0ff";
        String mainBgColorCenter = "#e0e4ed";
        String mainBgColorEnd = "#98e0ff";

        if (mPropertiesObject != null) {
            mainBgColorStart = mPropertiesObject.optString("mainBgColorStart", "#98e0ff");
            mainBgColorCenter = mPropertiesObject.optString("mainBgColorCenter", "#e0e4ed");
            mainBgColorEnd = mPropertiesObject.optString("mainBgColorEnd", "#98e0ff");
        }

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(mainBgColorStart), Color.parseColor(mainBgColorCenter), Color.parseColor(mainBgColorEnd)});

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contanierLayout.setBackground(gd);
        } else {
            contanierLayout.setBackgroundDrawable(gd);
        }

        mDorlebexTopBar = new DorlebexTopBar(getContext(), false, WidgetType.WIDGET_TYPE_FEED.getStringValue(), mPropertiesObject);
        mDorlebexTopBar.setId(Utils.generateViewId());
        mDorlebexTopBar.setTitle("More Cool Stuff");
        // The callback reads mCloseBtnClickListener at click time, so a listener supplied after
        // construction still receives the click.
        mDorlebexTopBar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
            @Override
            public void onExitClicked(View view) {
                if (mCloseBtnClickListener != null) {
                    mCloseBtnClickListener.onClick(null);
                }

            }
        });
        mDorlebexTopBar.showParentalLockIcon(true);
        File file = null;
        if (mPropertiesObject != null) {
            file = AssetUtil.getAssetFile(getContext(), mPropertiesObject.optString("bottomBarBackground", ""));
        }
        mDorlebexBottomBar = new DorlebexBottomBar(getContext(), file);
        mDorlebexBottomBar.setId(Utils.generateViewId());
        mContentPanelView = new ContentPanelView(getContext(), ContentPanelView.LayoutViewType.STAGGERED);

        Point point = Utils.getScreenSize(getContext());
        // Both paddings are about 6.15% of the longer screen side, so they do not change with
        // orientation; for example, a 1280-pixel long side gives 78.67, which the int cast
        // truncates to 78.
        int paddingFootBottom = (int) (Math.max(point.x, point.y) * 0.061458333333333f);
        int paddingTopBottom = (int) (Math.max(point.x, point.y) * 0.061458333333333f);

        mContentPanelView.getInnerRecyclerView().setPadding(0, paddingTopBottom, 0, paddingFootBottom);

        mContentPanelView.setId(Utils.generateViewId());
        // Insertion order sets drawing order: the panel goes first so both bars are drawn over it,
        // and only the bottom bar gets a rule, pinning it to the container's bottom edge.
        RelativeLayout.LayoutParams panelCardParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contanierLayout.addView(mContentPanelView, panelCardParam);
        RelativeLayout.LayoutParams topBarParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contanierLayout.addView(mDorlebexTopBar, topBarParam);
        RelativeLayout.LayoutParams bottomBarParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomBarParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contanierLayout.addView(mDorlebexBottomBar, bottomBarParam);

        addView(contanierLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Runs after the container is added, so the onboarding overlay lands on top in this
        // FrameLayout.
        initOnBoardingCloud();
    }

    public void setContentDataAndRefresh(ContentData contentData) {
        mContentData = contentData;
        applyViewStyling();
        if (mContentData != null) {
            // The marker is saved on the first non-null delivery, so only that delivery is
            // delayed. The posted runnable reads mContentData when it fires, so it uses the data
            // most recently set rather than the data passed in on that call.
            final String onBoardingKey = SharedPreferencesUtils.loadSharedPreferencesData(getContext(), "ON_BOARDING_SHARED_PREFERENCES_KEY");
            if (onBoardingKey == null) {
                SharedPreferencesUtils.saveSharedPreferencesData(getContext(), "ON_BOARDING_SHARED_PREFERENCES_KEY", "ON_BOARDING_SHARED_PREFERENCES_KEY");
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContentPanelView.addDataAndRefreshView(mContentData);
                    }
                }, 3200L);
            } else {
                mContentPanelView.addDataAndRefreshView(mContentData);
            }
        }
    }

    private void applyViewStyling() {
        if (mContentData != null) {
            mContentPanelView.setRoundingCorenrsValue(mContentData.getViewItemCorenrRadiusPx());
        }
    }

    public void setOnCloseButtonClickListenr(OnClickListener clickListenr) {
        this.mCloseBtnClickListener = clickListenr;


        // Installs a top-bar callback identical to the one set in initView; it still reads the
        // listener field at click time.
        if (mDorlebexBottomBar != null) {
            mDorlebexTopBar.setDorlebexTopBarListener(new DorlebexTopBar.DorlebexTopBarListener() {
                @Override
                public void onExitClicked(View view) {
                    if (mCloseBtnClickListener != null) {
                        mCloseBtnClickListener.onClick(null);
                    }
                }
            });
        }
    }


    public void setOnContentItemClickListener(AbstractContentPanel.IOnContentItemClickListener contentItemClickListener) {
        // The call is skipped if the panel is not yet built.
        if (mContentPanelView != null) {
            this.mContentPanelView.setOnContentItemClickListener(
                    contentItemClickListener);

        }

    }


    private void initOnBoardingCloud() {
        // Uses its own key, separate from the content-delay marker, so the overlay appears once no
        // matter when content arrives.
        final String onBoardingKey = SharedPreferencesUtils.loadSharedPreferencesData(getContext(), "ON_BOARDING_SHARED_PREFERENCES_KEY2");
        if (onBoardingKey == null) {
            SharedPreferencesUtils.saveSharedPreferencesData(getContext(), "ON_BOARDING_SHARED_PREFERENCES_KEY2", "ON_BOARDING_SHARED_PREFERENCES_KEY");
            final RelativeLayout.LayoutParams onBoardingViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            File file = null;
            if (mPropertiesObject != null) {
                file = AssetUtil.getAssetFile(getContext(), mPropertiesObject.optString("onBoardingBackground", ""));
            }

            final OnBoardingView onBoardingView = new OnBoardingView(getContext(), file);
            addView(onBoardingView, onBoardingViewParam);
            // Animation waits until layout is finished so the overlay has its real size; when the
            // animation reports completion, the overlay removes itself from this view.
            Utils.setOnGlobalLayoutFinishListener(this, new Utils.OnGlobalLayoutFinishedListener() {
                @Override
                public void onLayoutFinished() {
                    onBoardingView.animateView(new OnBoardingView.OnBoardingCloudInterface() {
                        @Override
                        public void onFinished() {
                            removeView(onBoardingView);
                        }
                    });
                }
            });

        }
    }

    /**
     * Exposes the bottom bar so callers can configure it after construction.
     */
    public DorlebexBottomBar getViewBottomBar() {
        return mDorlebexBottomBar;
    }

    public void showLoadingProgressView(boolean state) {
        if (mContentPanelView != null) {
            mContentPanelView.showLoadingProgressView(state);
        }
    }

    public boolean isViewEmpty() {
        // Returns false before any data is set, so "no data yet" is not reported as empty; it
        // becomes true only when delivered data has an empty item list.
        return ((mContentData != null) && mContentData.getContentDataItems().isEmpty());
    }
}
