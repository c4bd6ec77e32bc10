/*
 * Shows one content item card per page from its own copy of the items, replaced with setContent.
 * Each page is built in instantiateItem with the vertical list adapter's static bind, sized from
 * the pager's layout params. getItemPosition returns POSITION_NONE, so every notify makes the
 * pager drop and rebuild its pages. A tap disables the card, plays the press animation and reports
 * the item only when the animation ends.
 */
package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.general.animations.GenAnimator;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.ContentItemView;
import com.dorlebex.sdk.api.ui_views.ItemVerticalRecycleViewAdapter;

import java.util.ArrayList;

/**
 * One content item card a page. A tap plays the press animation, then reports the item and its
 * position.
 */
public class ItemViewPagerAdapter extends PagerAdapter {

    /**
     * Filled by copying, so changing the caller's list later has no effect until setContent runs
     * again.
     */
    private final ArrayList<ContentItem> mContent = new ArrayList<>();
    private final boolean mShowPromotedIndication;
    private ViewPagerItemClickListener mItemClickListener;

    public ItemViewPagerAdapter(boolean showPromotedIndication) {
        mShowPromotedIndication = showPromotedIndication;
    }

    public void setContent(ArrayList<ContentItem> content) {
        mContent.clear();
        // A null list leaves the pages empty.
        if (content != null) {
            mContent.addAll(content);
        }
        notifyDataSetChanged();
    }

    public void setViewPagerItemClickListener(ViewPagerItemClickListener listener) {
        mItemClickListener = listener;
    }

    public ContentItem getContentItem(int position) {
        // Positions outside the list give null instead of throwing.
        return position >= 0 && position < mContent.size() ? mContent.get(position) : null;
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Position must be below the item count; a wrapping adapter passes position modulo the
        // count.
        final ContentItem item = mContent.get(position);
        final ContentItemView itemView = new ContentItemView(container.getContext());
        // The pager's set size holds before its first layout; the thumbnail leaves room for the name below it.
        ViewGroup.LayoutParams size = container.getLayoutParams();
        // Measured with no limits to get the name's natural height before any layout; a 600 px
        // tall pager and a 48 px name give a 552 px thumbnail.
        itemView.getNameTextView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        ItemVerticalRecycleViewAdapter.bindItemView(itemView, item, size.width,
                size.height - itemView.getNameTextView().getMeasuredHeight(), mShowPromotedIndication);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks stay off during the animation, so a second quick tap cannot start another
                // animation or report twice.
                itemView.setClickable(false);
                GenAnimator.clickItemAnimation(itemView, 150, new GenAnimator.ViewAnimationListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        itemView.setClickable(true);
                        if (mItemClickListener != null) {
                            // The reported position is the one the page was built for.
                            mItemClickListener.onClickEnd(item, position);
                        }
                    }
                });
            }
        });
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is its card view, so removing the object removes the page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are built again on every data change, so a refresh resizes them. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public interface ViewPagerItemClickListener {
        void onClickEnd(ContentItem selectedItem, int position);
    }
}
