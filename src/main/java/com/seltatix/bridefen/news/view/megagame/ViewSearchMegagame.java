/*
 * Lists contests found by a search. It inflates its layout, sets the heading, and binds a
 * ContestListAdapter that shares the contests list. onTextChanged refills that list with eight
 * contests, unless the query is unchanged and the list already holds items. The load step notifies
 * the adapter itself.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ContestListAdapter;
import com.seltatix.bridefen.news.callback.TextListener;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:  大赛搜索结果视图
 * --------------------------------------------------------------------------
 */
public class ViewSearchMegagame extends LinearLayout implements TextListener {
    /**
     * The last query that triggered a load; null before the first call.
     */
    private String query;
    /**
     * Passed by reference to the adapter and never reassigned, so in-place changes become visible
     * after notifyDataSetChanged.
     */
    private List<Contest> contests = new ArrayList<>();
    private ContestListAdapter adapter;

    public ViewSearchMegagame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewSearchMegagame(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fragment_indicator_tab_game_megagame_search, this);
        TextView tv = (TextView) this.findViewById(R.id.tv_indicator_tab_game_megagame_search);
        tv.setText("大赛");
        ListView listView = (ListView) this.findViewById(R.id.listview_indicator_tab_game_megagame_search);
        if (adapter == null) {
            adapter = new ContestListAdapter(context, contests);
        }
        listView.setAdapter(adapter);
    }

    private void loadContests() {
        contests.clear();
        // The title number is i + 1 (1 to 8). The two vote time strings append i itself, so the
        // first item ends in 0 and the last in 7.
        for (int i = 0; i < 8; i++) {
            Contest c = new Contest();
            c.setTitle("云帆科技第" + (i + 1) + "届CDK设计大赛");
            c.setVotestarttime("2015-10-1" + i + "");
            c.setVoteendtime("2015-12-1" + i + "");
            contests.add(c);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTextChanged(String query) {
        // If the query matches and the list has items, nothing happens. An empty list always leads
        // to a reload, which includes the first call.
        if (StringUtils.isEqual(query, this.query) && contests != null && contests.size() > 0) {
        } else {
            this.query = query;
            loadContests();
        }
    }
}
