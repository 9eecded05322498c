/*
 * Shows a plain, non-wrapping pager of poster images with captions taken from the selected poster.
 * setData builds one fresh ImageView per poster and gives the list to the inner adapter, which
 * binds each image to its icon URL only when its page is instantiated. onPageSelected then
 * refreshes the captions. Each poster name is split on ':' into two parts shown in two text views,
 * and a third view shows the position as "n/total".
 */
package com.seltatix.bridefen.widget.poster;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Poster;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 轮播条
 *
 */
public class PosterView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PosterPagerAdapter adapter;
    private TextView learnView;
    private TextView timeView;
    private TextView numView;
    /**
     * Index-aligned with posters, since both come from the same list in setData.
     */
    private ArrayList<ImageView> imageViews;

    private List<Poster> posters;

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_poster, this);
        viewPager = (ViewPager) findViewById(R.id.view_poster_pager);
        adapter = new PosterPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        learnView = (TextView) findViewById(R.id.view_poster_learn);
        timeView = (TextView) findViewById(R.id.view_poster_time);
        numView = (TextView) findViewById(R.id.view_poster_num);
    }

    public void setData(List<Poster> posterList) {
        // Only null is ignored; an empty list clears the pages but leaves the earlier caption
        // text, because setTextData(0) returns early.
        if (posterList == null) {
            return;
        }
        posters = posterList;

        // New views on each call, so pages from an earlier list are not reused.
        imageViews = new ArrayList<ImageView>();
        for (int i = 0; i < posterList.size(); i++) {
            ImageView image = new ImageView(getContext());
            image.setLayoutParams(new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(image);
        }

        adapter.setImages(imageViews);
        adapter.notifyDataSetChanged();
        setTextData(0);
    }

    /**
     * adapter
     */
    public class PosterPagerAdapter extends PagerAdapter {
        private ArrayList<ImageView> images;

        public void setImages(ArrayList<ImageView> images) {
            this.images = images;
            // A null list is replaced by an empty one so that getCount reports 0.
            if (images == null) {
                this.images = new ArrayList<ImageView>();
            }
        }

        @Override
        public int getCount() {
            return images != null ? images.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The image is loaded each time its page is created, from the poster at the same
            // index, with options built on vc_def_bg_digest.
            x.image().bind(images.get(position), posters.get(position).getIconurl(), ImageOptionsFactory.drawableOptions(R.drawable.vc_def_bg_digest).build());
            ((ViewPager) container).addView(images.get(position), 0);
            return images.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        setTextData(arg0);
    }

    private void setTextData(int pos) {
        if (posters == null || posters.size() <= pos) {
            return;
        }
        // Only the first two parts are shown: "Lesson:10:30" gives "Lesson" and "10", and "30" is
        // dropped. A blank part keeps that view's previous text.
        String[] splits = posters.get(pos).getName().split(":");
        if (!StringUtils.isBlank(splits[0])) {
            learnView.setText(splits[0]);
        }
        if (splits.length > 1 && !StringUtils.isBlank(splits[1])) {
            timeView.setText(splits[1]);
        }
        if (imageViews == null || imageViews.size() == 0) {
            numView.setText("");
        } else {
            // The position is 1-based: the first of 5 images shows "1/5".
            numView.setText(new StringBuilder(String.valueOf(pos + 1)).append("/").append(imageViews.size()).toString());
        }
    }

}
