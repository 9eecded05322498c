/*
 * Feeds a ViewPager from a fixed list of prebuilt page views, with titles taken by the same index
 * from a parallel list. The page count follows views, so titles needs an entry for every view
 * index.
 */
package com.seltatix.bridefen.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TitledPagerAdapter2 extends PagerAdapter{
    private List<String> titles;
    private List<View> views;
    private Context context;

    public TitledPagerAdapter2(List<String> titles,List<View> views,Context context) {
        this.titles = titles;
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }


    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views.get(position));
        // The view itself is the page key, which isViewFromObject matches by identity; the
        // container is cast to ViewPager.
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position; that is the same view instantiateItem returned as object.
        container.removeView(views.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
