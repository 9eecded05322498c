/*
 * Turns PagerAdapter's instantiate and destroy pair into a list-style getView(position,
 * convertView) backed by a RecycleBin, so destroyed pages are handed back for reuse. Subclasses
 * supply getView and may override the view type methods.
 */
package com.seltatix.bridefen.widget.poster;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 用于ViewPager View重用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        // This runs from the constructor, before subclass fields are assigned, so an overriding
        // getViewTypeCount must not rely on them.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public void notifyDataSetChanged() {
        // Views are reclaimed before the pager is told to refresh.
        recycleBin.reclaimViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final int viewType = getItemViewType(position);
        // a view type of ITEM_VIEW_TYPE_IGNORE is not recycled
        View view = getView(position, viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE ? recycleBin.retrieveView(position, viewType) : null, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        final int viewType = getItemViewType(position);
        // Ignored types are only removed from the container, not kept for reuse.
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself.
        return view == object;
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
