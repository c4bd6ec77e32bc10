package com.dorlebex.sdk.api.ui_views.one_item_view;

import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter so that its pages repeat without end: page n shows the wrapped page n modulo
 * its count. Changes to the wrapped adapter's data are passed on.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    /** Rounds of items before the start page; few, as the pager steps through each page up to it once. */
    private static final int START_ROUNDS = 100;

    private final PagerAdapter mAdapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /** A page that shows the first item with rounds of items before it, so that paging back from it wraps. */
    public int getStartPage() {
        return mAdapter.getCount() * START_ROUNDS;
    }

    @Override
    public int getCount() {
        return mAdapter.getCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return mAdapter.instantiateItem(container, position % mAdapter.getCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mAdapter.destroyItem(container, position % mAdapter.getCount(), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return mAdapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return mAdapter.getItemPosition(object);
    }
}
