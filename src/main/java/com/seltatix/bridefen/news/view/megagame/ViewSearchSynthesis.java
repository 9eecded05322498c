/*
 * Hosts the combined search result as four child sections (people, contests, posts, works)
 * declared in one layout. It fans a single listener out to all four sections. When the query text
 * changes, it asks each section to refresh in turn.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.callback.TextListener;
import com.seltatix.bridefen.news.callback.VisibilityListener;
import com.seltatix.bridefen.util.StringUtils;

/**
 * <p/>
 * Description:  综合搜索结果视图
 * --------------------------------------------------------------------------
 */
public class ViewSearchSynthesis extends LinearLayout implements TextListener {
    /**
     * Compared against each incoming query; null until the first change.
     */
    private String query;
    TabIndicatorSynFragFindPeopleView findPeopleView;
    TabIndicatorSynFragGameView gameView;
    TabIndicatorSynFragPostsView postsView;
    TabIndicatorSynFragOpusView opusView;


    public ViewSearchSynthesis(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewSearchSynthesis(Context context) {
        super(context);
        initView(context);
    }


    /**
     * The casts require the inflated layout to declare these ids as exactly these view types.
     * Otherwise they throw ClassCastException.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_indicator_tab_synthesis_megagame_search, this);
        findPeopleView = (TabIndicatorSynFragFindPeopleView) this.findViewById(R.id.syn_tabindicator_fragment_findpeople_view);
        gameView = (TabIndicatorSynFragGameView) this.findViewById(R.id.syn_tabindicator_fragment_related_mgg_view);
        postsView = (TabIndicatorSynFragPostsView) this.findViewById(R.id.syn_tabindicator_fragment_related_posts_view);
        opusView = (TabIndicatorSynFragOpusView) this.findViewById(R.id.syn_tabindicator_fragment_related_opus_view);
    }

    /**
     * Sends the same listener to all four sections so each "more" label can switch tabs. It
     * returns this to allow chained calls after construction.
     */
    public ViewSearchSynthesis setIndicatorListener(VisibilityListener listener) {
        findPeopleView.setIndicatorListener(listener);
        gameView.setIndicatorListener(listener);
        postsView.setIndicatorListener(listener);
        opusView.setIndicatorListener(listener);
        return this;
    }

    @Override
    public void onTextChanged(String query) {
        // Unlike the single-tab search views, this checks only the query text and not whether any
        // section holds data. A changed query refreshes all four sections in order.
        if (StringUtils.isEqual(this.query, query)) { //文字没改变
        } else {
            this.query = query;
            findPeopleView.refresh();
            gameView.refresh();
            postsView.refresh();
            opusView.refresh();
        }
    }


}
