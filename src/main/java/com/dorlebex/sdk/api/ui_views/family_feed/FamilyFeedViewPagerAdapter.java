package com.dorlebex.sdk.api.ui_views.family_feed;

import com.dorlebex.sdk.api.ui_views.one_item_view.ItemViewPagerAdapter;

/**
 * Pages of the family feed dialog: one item card a page.
 */
public class FamilyFeedViewPagerAdapter extends ItemViewPagerAdapter {

    public FamilyFeedViewPagerAdapter(boolean showPromotedIndication) {
        super(showPromotedIndication);
    }
}
