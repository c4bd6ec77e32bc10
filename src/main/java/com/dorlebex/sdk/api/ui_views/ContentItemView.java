/*
 * Builds a card-style tile for one content item: a rounded card with a shadow, holding a relative
 * layout. Inside it sit a full-size main image, a small badge pinned to the image's top-left
 * corner, a small secondary icon hanging below the image's bottom-right edge, and a two-line name
 * below the image. The constructors run initCardViewGeneral before initView, because the first
 * creates the inner container that the second attaches and fills. Callers fill the images and text
 * through the getters. setPromotedIndication sizes the badge from a local asset file and loads it
 * each time the card is bound to an item.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlebex.sdk.api.general.assets_handling.ImageAssetsUtils;
import com.dorlebex.sdk.api.general.custom_views.CustomCardView.DorlebexCardView;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.picasso_related.PicassoOk;
import com.dorlebex.sdk.api.picasso_related.RoundedTransformation;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.io.File;

public class ContentItemView extends DorlebexCardView {

    /**
     * These sizes are in dp and are converted to pixels through Utils.dpTOpx where they are
     * applied.
     */
    public static final int CARD_OUTER_MARGIN = 4;
    public static final int VIEW_CONTENT_PADDING = 2;
    public static final int DEFAULT_CORNER_RADIUS_DP = 6;
    public static final int MAIN_THUMB_FADE_DURATION = 120;
    public static final int DEFAULT_SHADOW_ELEVATION_RADIUS_DP = 4;

    private ImageView mMainIconThumb;
    private ImageView mSecondaryThumb;
    private ImageView mPromotedIndication;
    private RelativeLayout.LayoutParams mPromotedIndicationParams;
    private TextView mNameView;
    private RelativeLayout mInnerContainer;
    /**
     * The badge asset file, fetched again on every setPromotedIndication call.
     */
    private File mImageFile;


    public ContentItemView(Context context) {
        super(context);
        initCardViewGeneral(context);
        initView(context);
    }

    public ContentItemView(Context context, int roundingCorenrs) {
        super(context);
        initCardViewGeneral(context);
        initView(context);
    }

    /**
     * Sets the card-level geometry: full width and wrap height with the same margin on every side,
     * inner padding, corner radius and shadow. It also creates mInnerContainer, so it must run
     * before initView, which adds that container to the card.
     */
    private void initCardViewGeneral(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        int outerMargin = Utils.dpTOpx(context, CARD_OUTER_MARGIN);
        params.setMargins(outerMargin, outerMargin, outerMargin, outerMargin);
        setLayoutParams(params);

        int pad = Utils.dpTOpx(context, VIEW_CONTENT_PADDING);
        setContentPadding(pad, pad, pad, pad);
        mInnerContainer = new RelativeLayout(context);

        // 6 dp becomes 12 px at a density of 2.
        setRadius(Utils.dpTOpx(context, DEFAULT_CORNER_RADIUS_DP));
        setCardElevation(Utils.dpTOpx(context, DEFAULT_SHADOW_ELEVATION_RADIUS_DP));
    }

    /**
     * Removes the shadow that initCardViewGeneral applies.
     */
    public void disableCardElevation() {
        setCardElevation(0);
    }

    /**
     * The main image gets its id before any sibling rule is built, because the badge, the
     * secondary icon and the name all position themselves against that id.
     */
    private void initView(Context context) {

        // One params object with MATCH_PARENT on both axes serves the container and the main
        // image, so both fill their parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(mInnerContainer, layoutParams);

        mMainIconThumb = new ImageView(context);
        mMainIconThumb.setId(Utils.generateViewId());
        mMainIconThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        mInnerContainer.addView(mMainIconThumb, layoutParams);

        mPromotedIndication = new ImageView(context);
        mPromotedIndication.setId(Utils.generateViewId());
        mPromotedIndication.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The starting badge size is 54 by 19 dp; setPromotedIndication overwrites both from the
        // container width.
        RelativeLayout.LayoutParams layoutParamsPromoted = new RelativeLayout.LayoutParams(Utils.dpTOpx(context, 54), Utils.dpTOpx(context, 19));
        layoutParamsPromoted.addRule(RelativeLayout.ALIGN_LEFT, mMainIconThumb.getId());
        layoutParamsPromoted.addRule(RelativeLayout.ALIGN_TOP, mMainIconThumb.getId());
        mInnerContainer.addView(mPromotedIndication, layoutParamsPromoted);

        // Holds the params object the badge view uses, so width and height written through it
        // change the badge's size.
        mPromotedIndicationParams = (RelativeLayout.LayoutParams) mPromotedIndication.getLayoutParams();

        mSecondaryThumb = new ImageView(context);
        mSecondaryThumb.setId(Utils.generateViewId());
        mSecondaryThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams layoutParamsSecIcon = new RelativeLayout.LayoutParams(Utils.dpTOpx(context, 30), Utils.dpTOpx(context, 30));
        layoutParamsSecIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParamsSecIcon.addRule(RelativeLayout.ALIGN_BOTTOM, mMainIconThumb.getId());
        // With ALIGN_BOTTOM, a bottom margin of -25 dp pushes the 30 dp icon down, so only its top
        // 5 dp overlap the image and the rest hangs over the name row.
        layoutParamsSecIcon.setMargins(0, 0, Utils.dpTOpx(context, 10), Utils.dpTOpx(context, -25));
        mInnerContainer.addView(mSecondaryThumb, layoutParamsSecIcon);

        mNameView = new TextView(context);
        mNameView.setId(Utils.generateViewId());
        mNameView.setTextColor(Color.parseColor("#484848"));
        // The text size in sp follows the screen size bucket; see getNameTextSizeByScreenLayout.
        mNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getNameTextSizeByScreenLayout(getContext()));
        // A fixed two lines with an end ellipsis keeps every card's name block the same height,
        // whatever the name's length.
        mNameView.setLines(2);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        mNameView.setGravity(Gravity.CENTER_VERTICAL);
        mNameView.setPadding(0, Utils.dpTOpx(context, 4), 0, Utils.dpTOpx(context, 4));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.BELOW, mMainIconThumb.getId());
        // The name sits below the image and stops left of the secondary icon, so a long name does
        // not run under it.
        layoutParams2.addRule(RelativeLayout.LEFT_OF, mSecondaryThumb.getId());
        layoutParams2.setMargins(Utils.dpTOpx(context, 6), Utils.dpTOpx(context, 0), Utils.dpTOpx(context, 6), 0);
        mInnerContainer.addView(mNameView, layoutParams2);
    }


    /**
     * Sizes the badge to 30% of containerWidth, keeping the asset's aspect ratio, then loads it
     * through Picasso only for a promoted item; otherwise the badge stays empty. For example,
     * containerWidth 400 and a 200x70 asset give a width of 120 and a height of (int)(120 * 0.35)
     * = 42.
     */
    public void setPromotedIndication(ContentItem contentItem, int containerWidth, int containerHeight, int roundedCorners) {
        mImageFile = ImageAssetsUtils.getAssetFile(getContext(), ImageAssetsUtils.APP_ASSET_TYPE.PROMOTED_INDICATION);

        // Read only the image bounds to get its aspect ratio
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageFile.getAbsolutePath(), options);
        // The ratio is height over width, so multiplying a width by it gives the matching height.
        final float unscaledImageRatio = (float) options.outHeight / options.outWidth;

        // Cancelling its load and clearing the badge first stops a reused card from still showing
        // the badge of a previous promoted item.
        PicassoOk.getPicasso(getContext()).cancelRequest(mPromotedIndication);
        mPromotedIndication.setImageBitmap(null);
        // The int cast truncates: 30% of 333 px is 99.9, which becomes 99.
        mPromotedIndicationParams.width = (int) (containerWidth * 0.3);
        // The height is computed from the width just set, so the width must be assigned first.
        mPromotedIndication.getLayoutParams().height = (int) (mPromotedIndicationParams.width * unscaledImageRatio);
        mPromotedIndicationParams.height = mPromotedIndication.getLayoutParams().height;

        // resize uses the pixel box just computed, so the loaded bitmap matches the badge bounds;
        // roundedCorners is passed as RoundedTransformation's first argument.
        if (contentItem != null && contentItem.isPromoted() && mImageFile.exists() && mImageFile != null) {
            PicassoOk.getPicasso(getContext())
                    .load(mImageFile)
                    .transform(new RoundedTransformation(roundedCorners, 0, true))
                    .resize(mPromotedIndicationParams.width, mPromotedIndicationParams.height)
                    .into(mPromotedIndication);
        }
    }

    public ImageView getMainThumbView() {
        return mMainIconThumb;
    }

    public ImageView getSecondaryThumbView() {
        return mSecondaryThumb;
    }

    public TextView getNameTextView() {
        return mNameView;
    }

    public void setItemBgColor(int color) {
        setCardBackgroundColor(color);
    }

    /**
     * Masking with SCREENLAYOUT_SIZE_MASK isolates the size bits from the other screenLayout
     * flags. Small maps to 14, normal to 15, large to 17 and xlarge to 21; any other value, such
     * as an undefined size, keeps the default 16.
     */
    public static int getNameTextSizeByScreenLayout(Context context) {
        int size = 16;
        Configuration configuration = context.getResources().getConfiguration();
        int screenLayout = configuration.screenLayout;
        switch (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                size = 14;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                size = 15;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                size = 17;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                size = 21;
                break;
        }
        return size;
    }

    /**
     * The same pixel margin that initCardViewGeneral applies on each side of the card, for callers
     * that space cards.
     */
    public static int getViewMargin(Context context) {
        return Utils.dpTOpx(context, CARD_OUTER_MARGIN);
    }

}
