/*
 * Shows a horizontally paging, auto-advancing poster strip with a row of indicator dots and a
 * title, and turns a poster into an activity launch. bindPosters passes the list to a
 * LoopPosterAdapter, which adds one wrap page at each end of the list. The inner
 * PageChangeListener maps the selected page back to a poster index to move the highlighted dot and
 * the title, and jumps off the wrap pages once scrolling stops. Clicks reach the caller's
 * OnPosterClickListener as poster indices, which getPosterAt and openPoster then resolve. The
 * listener must be bound before the first non-empty list, since the adapter takes it only when it
 * is created.
 */
package com.seltatix.bridefen.widget.poster;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.ChaSubDeActivity;
import com.seltatix.bridefen.news.activity.DesignersHomeActivity;
import com.seltatix.bridefen.news.activity.DigestDesActivity;
import com.seltatix.bridefen.news.activity.HtmlActivity;
import com.seltatix.bridefen.news.activity.MegagameDesCollectionActivity;
import com.seltatix.bridefen.news.activity.MegagameDesResultActivity;
import com.seltatix.bridefen.news.activity.MegagameDesVoteActivity;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Poster;
import com.seltatix.bridefen.news.model.User;

import java.util.List;

/**
 * 自动滚动的面板
 *
 */
public class AutoPosterView extends LinearLayout {

    /**
     * Created on the first non-empty bind and reused afterwards, so it keeps the listener given at
     * that time.
     */
    private LoopPosterAdapter adapter;
    private AutoScrollViewPager viewPager;
    private LinearLayout pointerLayout;
    private Context context;
    /**
     * Pixel height of each poster page, 9/16 of the screen width with integer division: a 1080 px
     * wide screen gives 9720 / 16 = 607.
     */
    private int imageHeight;
    private TextView titleView;

    private OnPosterClickListener listener;
    /**
     * The list last passed to setData. It is null until a non-empty list arrives, and the page
     * listener reads it to map pages to posters.
     */
    private List<Poster> posters;

    public AutoPosterView(Context context) {
        super(context);
        initView(context);
    }

    public AutoPosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_poster_auto, this);
        viewPager = (AutoScrollViewPager) findViewById(R.id.view_poster_viewpager_auto);
        viewPager.setPageMargin(0);
        viewPager.setCycle(true);
        // Stretches each page-change animation to 3.5 times its normal duration.
        viewPager.setScrollDurationFactor(3.5);
        // 设置滚动间隔
        viewPager.setInterval(5000L);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        pointerLayout = (LinearLayout) findViewById(R.id.view_poster_viewpager_pointer_auto);
        titleView = (TextView) findViewById(R.id.view_poster_viewpager_pointer_title);

        imageHeight = DisplayHelper.getInstance(context).getScreenWidth() * 9 / 16;
    }

    public void bindPosters(OnPosterClickListener listener, List<Poster> posters, int channelId) {
        // Stored before setData so that an adapter created for the first time gets this listener.
        this.listener = listener;
        setData(posters);
        // A null or empty list leaves any earlier posters in place and only sets the fallback
        // background.
        if (posters == null || posters.size() == 0) {
            setDefaultBg(channelId);
        }
    }

    /**
     * position is a poster index, as the adapter's click callback delivers it, not a pager page;
     * an index outside the list throws.
     */
    public Poster getPosterAt(int position) {
        Logger.logWarn("AutoPosterView", "Click Poster :" + posters.get(position).getName() + "- type:" + posters.get(position).getType());
        return posters.get(position);
    }

    // 设置默认背景
    private void setDefaultBg(int channelId) {
        int resId = R.drawable.vc_def_bg_digest;
        viewPager.setBackgroundResource(resId);
    }

    private void setData(List<Poster> posterList) {
        if (posterList == null || posterList.size() == 0) {
            return;
        }
        posters = posterList;
        // On a rebind, auto-scroll is stopped before the list is swapped and restarted below, so
        // no timed page change runs against the old data.
        if (adapter == null) {
            // Not looping: the adapter reports size + 2 pages, where page 0 repeats the last
            // poster and page size + 1 repeats the first.
            adapter = new LoopPosterAdapter(context, imageHeight, listener).setLoop(false);
            adapter.setPosters(posterList);
            viewPager.setAdapter(adapter);
        } else {
            viewPager.stopAutoScroll();
            adapter.setPosters(posterList);
            adapter.notifyDataSetChanged();
        }
        // Page 1 is the first real poster; page 0 is the wrap copy of the last one.
        viewPager.setCurrentItem(1);
        viewPager.startAutoScroll();
        addPageIndicators(posterList);
        titleView.setText(posterList.get(0).getName());
    }

    /**
     * Only hides the dots; passing true does not make them visible again.
     */
    public void setShowPoint(boolean show) {
        if (!show) {
            pointerLayout.setVisibility(View.GONE);
        }
    }

    // 添加指示器
    private void addPageIndicators(List<Poster> posterList) {
        // Cleared first so that repeated binds do not stack dots. onPageSelected finds dots by
        // child index, so there must be exactly one per poster, in order.
        pointerLayout.removeAllViews();
        // 添加指示点
        for (int i = 0; i < posterList.size(); i++) {
            ImageView pageIndicator = new ImageView(context);
            pageIndicator.setId(i);
            // Density is truncated to int before the multiply, so a density of 2.75 yields 2 * 18
            // = 36 by 2 * 4 = 8 px, not 49 by 11.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DisplayHelper.getInstance(context).getDensity() * 18, (int) DisplayHelper.getInstance(context).getDensity() * 4);
            if (i < posterList.size() - 1) {
                // 5 raw pixels between dots, not scaled by density; the last dot gets no margin.
                params.rightMargin = 5;
            }

            pageIndicator.setLayoutParams(params);
            // The first dot starts highlighted to match page 1, which setData selects.
            if (i == 0) {
                pageIndicator.setImageResource(R.drawable.ic_focus_select);
            } else {
                pageIndicator.setImageResource(R.drawable.ic_focus);
            }
            pointerLayout.addView(pageIndicator);
        }
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        if (viewPager != null) {
            viewPager.startAutoScroll();
        }
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Picks the target screen from the poster type; a null poster or a type other than 0 to 4
     * opens nothing.
     */
    public void openPoster(Poster poster) {
        if (poster == null)
            return;
        Intent intent = new Intent();
        switch (poster.getType()) {
            case 0:
                intent.setClass(context, HtmlActivity.class);
                intent.putExtra("html_name", poster.getName());
                intent.putExtra("html_url", poster.getHtmlurl());
                context.startActivity(intent);
                break;
            case 1:
                intent.setClass(context, DigestDesActivity.class);
                intent.putExtra("digest_id", poster.getCid());
                context.startActivity(intent);
                break;
            case 2:
                intent.setClass(context, ChaSubDeActivity.class);
                intent.putExtra("channel_id", poster.getCid());
                context.startActivity(intent);
                break;
            case 3:
                // Stage 3 opens the collection screen, stage 4 the voting screen, and any other
                // stage the results screen.
                if (poster.getStage() == 3) {
                    intent.setClass(context, MegagameDesCollectionActivity.class);
                } else if (poster.getStage() == 4) {
                    intent.setClass(context, MegagameDesVoteActivity.class);
                } else {
                    intent.setClass(context, MegagameDesResultActivity.class);
                }
                Contest contest = new Contest();
                // The contest id is parsed from the string cid with StringUtils.parseInt.
                contest.setContestid(StringUtils.parseInt(poster.getCid()));
                intent.putExtra("contest", contest);
                context.startActivity(intent);
                break;
            case 4:
                User user = new User();
                user.setUserid(poster.getCid());
                intent.putExtra("user", user);
                intent.setClass(context, DesignersHomeActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Stays -1 until the first page is selected, so an idle state before that triggers no
         * jump.
         */
        private int lastPosition = -1;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Once the pager comes to rest on a wrap page, it jumps without animation to the real
            // page that shows the same poster: with 3 posters, resting on page 4 jumps to page 1,
            // and resting on page 0 jumps to page 3.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                if (lastPosition >= 0) {
                    if (lastPosition > posters.size()) {
                        viewPager.setCurrentItem(1, false);
                    } else if (lastPosition == 0) {
                        viewPager.setCurrentItem(posters.size(), false);
                    }
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            lastPosition = arg0;
            // Same mapping as LoopPosterAdapter.getView: page 0 gives the last index, page size +
            // 1 gives 0, and any other page p gives p - 1.
            int newPosition = 0;
            if (arg0 == 0) {
                newPosition = posters.size() - 1;
            } else if (arg0 == posters.size() + 1) {
                newPosition = 0;
            } else {
                newPosition = arg0 - 1;
            }
            for (int i = 0; i < posters.size(); i++) {
                ImageView pageIndicator = (ImageView) pointerLayout.getChildAt(i);
                if (pageIndicator != null) {
                    if (newPosition == i) {
                        pageIndicator.setImageResource(R.drawable.ic_focus_select);
                    } else {
                        pageIndicator.setImageResource(R.drawable.ic_focus);
                    }
                }
            }
            if (posters != null && newPosition < posters.size()) {
                titleView.setText(posters.get(newPosition).getName());
            }
        }
    }

}
