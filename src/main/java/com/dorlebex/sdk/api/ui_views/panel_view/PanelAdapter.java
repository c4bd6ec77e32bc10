/*
 * Feeds a RecyclerView with one ContentItemView card per content item. setContent and clearContent
 * replace the item list and refresh the whole list. onBindViewHolder sizes each card from the
 * screen's scale factor, puts a 3 dp gap on the side facing the next card, and binds the item. The
 * panel type, set at construction or by setPanelType, picks the side of that gap. The click flag
 * and the listener are read only when a card is tapped, so changing them also affects cards that
 * are already bound.
 */
package com.dorlebex.sdk.api.ui_views.panel_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.sdk.api.general.utils.ScreenUtils;
import com.dorlebex.sdk.api.general.utils.Utils;
import com.dorlebex.sdk.api.structure.ContentData;
import com.dorlebex.sdk.api.structure.ContentItem;
import com.dorlebex.sdk.api.ui_views.ContentItemView;
import com.dorlebex.sdk.api.ui_views.ItemVerticalRecycleViewAdapter;

import java.util.ArrayList;

/**
 * The panel's item cards, one design-size card (517 x 402, scaled to the screen) per content
 * item, spaced along the panel's axis. Taps go to the PanelViewListener while clicks are enabled.
 */
public class PanelAdapter extends RecyclerView.Adapter<ItemVerticalRecycleViewAdapter.ItemHolder> {

    private final Context mContext;
    /**
     * The adapter's own list: setContent copies the items into it, so a later change to the
     * ContentData's list is not seen until setContent is called again.
     */
    private final ArrayList<ContentItem> mItems = new ArrayList<>();
    private PANEL_TYPE mPanelType;
    private PanelViewListener mPanelViewListener;
    private boolean mIsClickEnabled = true;

    public PanelAdapter(Context context, PANEL_TYPE panelType) {
        mContext = context;
        mPanelType = panelType;
    }

    /**
     * notifyDataSetChanged rebinds every card, so the gap moves to the side that matches the new
     * type.
     */
    public void setPanelType(PANEL_TYPE panelType) {
        mPanelType = panelType;
        notifyDataSetChanged();
    }

    /**
     * A null ContentData, or one whose item list is null, leaves the adapter empty instead of
     * failing.
     */
    public void setContent(ContentData contentData) {
        mItems.clear();
        if (contentData != null && contentData.getContentDataItems() != null) {
            mItems.addAll(contentData.getContentDataItems());
        }
        notifyDataSetChanged();
    }

    public void clearContent() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void toggleClick(boolean isClickEnabled) {
        mIsClickEnabled = isClickEnabled;
    }

    public void setPanelViewListener(PanelViewListener panelViewListener) {
        mPanelViewListener = panelViewListener;
    }

    @Override
    public ItemVerticalRecycleViewAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets a fresh ContentItemView; its size is set at bind time, not here.
        return new ItemVerticalRecycleViewAdapter.ItemHolder(new ContentItemView(mContext));
    }

    @Override
    public void onBindViewHolder(final ItemVerticalRecycleViewAdapter.ItemHolder holder, int position) {
        // Example: with a scale factor of 0.5 a card is 258 x 201 px (the int cast drops the .5 of
        // 258.5), and the image height passed to bindItemView is (int) (201 * 0.7) = 140 px.
        float scaleFactor = ScreenUtils.getScaleFactor(mContext);
        int itemWidth = (int) (517 * scaleFactor);
        int itemHeight = (int) (402 * scaleFactor);
        int margin = Utils.dpTOpx(mContext, 3);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        // Horizontal panels space the cards to the right, side panels below each card.
        if (mPanelType == PANEL_TYPE.LEFT || mPanelType == PANEL_TYPE.RIGHT) {
            params.bottomMargin = margin;
        } else {
            params.rightMargin = margin;
        }
        holder.mItemView.setLayoutParams(params);

        final ContentItem item = mItems.get(position);
        ItemVerticalRecycleViewAdapter.bindItemView(holder.mItemView, item, itemWidth, (int) (itemHeight * 0.7f), true);
        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, because the holder
                // can be rebound or moved after binding; NO_POSITION suppresses the callback,
                // while the item passed on is the one bound here.
                int adapterPosition = holder.getAdapterPosition();
                if (mIsClickEnabled && mPanelViewListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    mPanelViewListener.onItemClick(item, adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
