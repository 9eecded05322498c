/*
 * Shows the contest section of the combined search result. It inflates its layout, binds a contest
 * adapter to the list, and routes clicks on the "more" label to the listener's showMegagameTab.
 * Each refresh() rebuilds eight Contest items, sets the label's visibility from the count, cuts
 * the list to its first five, and hands that list to the adapter before notifying it.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ContestListAdapter2;
import com.seltatix.bridefen.news.callback.VisibilityListener;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description: 综合-大赛
 * --------------------------------------------------------------------------
 */
public class TabIndicatorSynFragGameView extends LinearLayout {

    /**
     * Kept from the constructor because setupAdapter builds the adapter from it.
     */
    private Context context;
    private TextView titleView;
    private MyListView listView;
    private TextView moreView;
    private ContestListAdapter2 adapter;
    //contests 队列
    private List<Contest> contests = new ArrayList<>();
    /**
     * Null until setIndicatorListener is called, so clicks on "more" before that do nothing.
     */
    private VisibilityListener indicatorListener;

    public TabIndicatorSynFragGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public TabIndicatorSynFragGameView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    /**
     * The layout is inflated into this view itself, so the findViewById lookups only succeed after
     * the inflate line. Once this returns, adapter and moreView are set, which loadContests relies
     * on.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tab_view_indicator_synthesis_game, this);
        titleView = (TextView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_megagame_tv_name);
        listView = (MyListView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_megagame_listview);
        moreView = (TextView) this.findViewById(R.id.tab_indicator_synthesis_fragment_define_view_megagame_tv_more);
        setupAdapter();
        setupListeners();
    }

    private void setupAdapter() {
        adapter = new ContestListAdapter2(context);
        listView.setAdapter(adapter);
    }


    private void setupListeners() {

        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (indicatorListener != null) {
                    indicatorListener.showMegagameTab();
                }
            }
        });
    }

    public void refresh() {
        loadContests();
    }

    private void loadContests() {
        contests.clear();
        // The title counter is i + 1, so i = 0 gives contest 1 and i = 7 gives 8. Both time
        // strings append the same i + 1 to their fixed prefixes.
        for (int i = 0; i < 8; i++) {
            Contest c = new Contest();
            c.setTitle("云帆科技第" + (i + 1) + "届CDK设计大赛");
            c.setCreatetime("2015-10-1" + (i + 1) + "");
            c.setPublishtime("2015-12-1" + (i + 1) + "");
            contests.add(c);
        }
        // Eight items take the else branch and show the label, and exactly five also shows it.
        // GONE drops the label from the layout entirely, unlike the INVISIBLE used by the posts
        // and works views.
        if (contests.size() < 5) {
            moreView.setVisibility(GONE);
        } else {
            moreView.setVisibility(VISIBLE);
        }

        if(contests != null && contests.size() > 5) {
            // The first five items are copied into a new list, so the next clear() and add() act
            // on that copy alone. With eight items the adapter gets items 0 to 4.
            contests = new ArrayList<>(contests.subList(0, 5));
        }

        // The adapter gets the cut list, so after a refresh it shows at most five rows.
        adapter.setContests(contests);
        adapter.notifyDataSetChanged();
    }

    //监听
    public void setIndicatorListener(VisibilityListener indicatorListener) {
        this.indicatorListener = indicatorListener;
    }

}
