/*
 * Lists followers in a pull-to-refresh list. The list holds twenty locally built placeholder
 * entries, named name0 to name19, with empty image and state URLs. Pulling to refresh only ends
 * the refresh at once, and load-more is switched off. Nothing is fetched.
 */
package com.seltatix.bridefen.news.activity;

import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.FansAdapter;
import com.seltatix.bridefen.news.model.FansContent;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;

public class FansActivity extends CommonActivity {

    private TitleBar titleBar;
    private ListView listView;
    private XRefreshView refreshView;
    private FansAdapter adapter;
    private ArrayList<FansContent> fans;
    private long refreshTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    public void initViews() {
        listView = (ListView) findViewById(R.id.fans_list);
        titleBar = (TitleBar) findViewById(R.id.fans_title_bar);
        titleBar.setButtonsVisible(true, false).setTitle("我的粉丝")
                .setLeftBackground(ThemeSettings.getBackIcon());
        refreshView = (XRefreshView) findViewById(R.id.fans_xrefreshview);
        refreshView.setPullLoadEnable(false);
        // The view stays pinned for 1000 ms after a refresh.
        refreshView.setPinnedTime(1000);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        refreshView.restoreLastRefreshTime(refreshTime);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Ends the refresh at once without reloading data.
                refreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }
        });
        // The list must exist before populateFans appends to it.
        fans = new ArrayList<FansContent>();
        populateFans();
    }

    private void populateFans() {
        // Builds exactly twenty entries, indices 0 to 19, so names run from "name0" to "name19".
        for (int i = 0; i < 20; i++) {
            FansContent f = new FansContent();
            f.setiMageurl("");
            f.setuNametext("name" + i);
            f.setsTateurl("");
            fans.add(f);
        }
        // A new adapter is set on each call; this method is only called once, from initViews.
        adapter = new FansAdapter(this, fans);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {

            @Override
            public void onRightClick() {

            }

            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

}
