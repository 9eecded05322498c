/*
 * Feeds a fixed list of prebuilt views to a ViewPager, attaching each view when its page is
 * created and detaching it when the page is destroyed. Because getItemPosition always returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager drop and re-create its current pages.
 */
package com.seltatix.bridefen.reader.display.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager配置适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	/** 界面列表 */
	private List<View> views;

	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	/**
	 * 获得当前界面数
	 */
	@Override
	public int getCount() {
		// A null list counts as zero pages.
		if (views != null) {
			return views.size();
		}
		return 0;
	}

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
        
    /**
     * 判断是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }
    
    /**
     * 初始化position位置的界面
     */
    @Override
    public Object instantiateItem(View container, int position) {
        
        // A view can have only one parent, so it is first removed from any ViewPager still holding
        // it before being added here. The cast assumes that parent is a ViewPager.
        if((views.get(position)).getParent() != null){
            ((ViewPager) (views.get(position)).getParent()).removeView((views.get(position)));
        }
        ((ViewPager)container).addView(views.get(position), ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        // The view itself is the page key, and isViewFromObject matches it by identity.
        return views.get(position);
    }
    
    /**
     * 销毁position位置的界面
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    	if(views != null){
    		// Removal is skipped for a position the list no longer holds.
    		if(views.size()>position){
            	((ViewPager) container).removeView(views.get(position));
    		}
        }
    }
}
