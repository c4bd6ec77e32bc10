/*
 * Binds content items to RecyclerView cards sized to an equal share of the screen width for each
 * column; the static bindItemView is public so other adapters can fill a ContentItemView the same
 * way. The adapter keeps the caller's list by reference, so clearContentDataWithNotify empties
 * that list too. Each bind sets a fresh click handler, restarts the card's fade, and logs a
 * promoted item's impression at most once per id, using a set that is reset together with the
 * data.
 */
package com.dorlebex.sdk.api.ui_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.events.EventManager;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentItem;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Cards for a column layout: each item's thumbnail (square, one column wide) and name. The first
 * items fade in one after another; once the list scrolls, cards just fade in. A promoted item's
 * impression is logged the first time its card is shown.
 */
public class ItemVerticalRecycleViewAdapter extends RecyclerView.Adapter<ItemVerticalRecycleViewAdapter.ItemHolder> {

    /** Placeholder colours for the thumbnail, picked by the item's id. */
    private static final int[] PLACEHOLDER_COLORS = {Color.parseColor("#F4A261"), Color.parseColor("#2A9D8F"),
            Color.parseColor("#E76F51"), Color.parseColor("#8AB17D"), Color.parseColor("#6D83C9")};

    private final Context mContext;
    private final ArrayList<ContentItem> mItems;
    /**
     * Ids already logged; HashSet.add returns false for an id already present, so rebinding a card
     * when it scrolls back into view does not log a second impression.
     */
    private final HashSet<String> mLoggedImpressions = new HashSet<>();
    /**
     * Kept at least 1 by the constructor and setSpanCount, so the width division in
     * onBindViewHolder never divides by zero.
     */
    private int mSpanCount;
    /**
     * False gives the staggered entrance (300 ms fade, 60 ms more delay for each position); true
     * gives a 150 ms fade with no delay.
     */
    private boolean mIsRegularAnimation = false;
    /**
     * Widget type and style id are only passed along with impression events.
     */
    private String mWidgetType;
    private String mStyleId;
    private AbstractContentPanel.IOnContentItemClickListener mItemClickListener;

    public ItemVerticalRecycleViewAdapter(Context context, ArrayList<ContentItem> items, int spanCount) {
        mContext = context;
        mItems = items;
        // A span count of 0 or less becomes 1, one full-width column.
        mSpanCount = Math.max(1, spanCount);
    }

    /** Shows an item on a card: its name, a thumbnail of the given size and, if asked, the promoted badge. */
    public static void bindItemView(ContentItemView itemView, ContentItem item, int thumbWidth, int thumbHeight,
                                    boolean showPromotedIndication) {
        itemView.getNameTextView().setText(item.getName());
        // A height of 0 or less leaves the thumbnail's layout height unchanged.
        if (thumbHeight > 0) {
            itemView.getMainThumbView().getLayoutParams().height = thumbHeight;
        }
        // An item without an id is keyed by its name; String.valueOf turns a null name into the
        // text "null", so hashCode below is always callable.
        String key = item.getId() != null ? item.getId() : String.valueOf(item.getName());
        // hashCode may be negative, so the remainder lies in -4..4 and Math.abs maps it to 0..4; a
        // remainder of -3 picks index 3. The same key always gets the same colour.
        itemView.getMainThumbView().setImageDrawable(new ColorDrawable(
                PLACEHOLDER_COLORS[Math.abs(key.hashCode() % PLACEHOLDER_COLORS.length)]));
        if (showPromotedIndication) {
            itemView.setPromotedIndication(item, thumbWidth, thumbHeight, Utils.dpTOpx(itemView.getContext(),
                    ContentItemView.DEFAULT_CORNER_RADIUS_DP));
        }
    }

    public void setIsRegularAnimation(boolean isRegularAnimation) {
        mIsRegularAnimation = isRegularAnimation;
    }

    public void setOnItemClickListener(AbstractContentPanel.IOnContentItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setWidgetTypeAndStyleID(String widgetType, String styleId) {
        mWidgetType = widgetType;
        mStyleId = styleId;
    }

    /**
     * Also forgets logged impressions and returns to staggered animation, so reloaded items log
     * again and fade in one after another.
     */
    public void clearContentDataWithNotify() {
        mItems.clear();
        mLoggedImpressions.clear();
        mIsRegularAnimation = false;
        notifyDataSetChanged();
    }

    public void setSpanCount(int spanCount, int orientation) {
        mSpanCount = Math.max(1, spanCount);
        // Rebinds every card so its width is recomputed for the new column count.
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new ContentItemView(mContext));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final ContentItem item = mItems.get(position);
        // Screen width split into columns, minus a margin on each side; 1080 px, 3 columns and an
        // 8 px margin give 360 - 16 = 344 px, used for both width and height to make the thumbnail
        // square.
        int width = Utils.getScreenSize(mContext).x / mSpanCount - 2 * ContentItemView.getViewMargin(mContext);
        bindItemView(holder.mItemView, item, width, width, true);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because the holder can move after binding; NO_POSITION means
                // the item is gone, so the tap is dropped.
                int adapterPosition = holder.getAdapterPosition();
                if (mItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mItemClickListener.onContentItemClick(item, adapterPosition);
                }
            }
        });
        // Reset first because a recycled view keeps the alpha its last fade left.
        holder.mItemView.setAlpha(0f);
        // In staggered mode position 5 waits 300 ms and is fully shown at 600 ms.
        holder.mItemView.animate().alpha(1f).setDuration(mIsRegularAnimation ? 150 : 300)
                .setStartDelay(mIsRegularAnimation ? 0 : position * 60L).start();

        // add only runs for promoted items, thanks to the short-circuit, so ordinary items never
        // enter the set.
        if (item.isPromoted() && mLoggedImpressions.add(item.getId())) {
            EventManager.getInstance(mContext).logSponsoredContentImpressionEvent(mContext, mWidgetType, mStyleId,
                    "Impression", item.getName(), item.getAdvertiserID(), item.getId(), position, false);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /** A card's holder, shared with the panel's adapter. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final ContentItemView mItemView;

        public ItemHolder(ContentItemView itemView) {
            super(itemView);
            mItemView = itemView;
        }
    }
}
