/*
 * Lists finished contests, five per page, as stacked row views in a vertical container, above a
 * horizontal strip of award categories that is loaded once by a separate request. initViews sets
 * up the refresh view and the strip and starts the category load, initData starts the first
 * contest refresh, and the refresh view's listeners call refreshData or loadMoreData. Each page
 * arrives in an EntriesCallback, which refills contests with that page and appends one
 * WinEntryListViewItem per contest to listContainer. listContainer therefore holds every page
 * shown so far, while contests holds only the latest page.
 */
package com.seltatix.bridefen.news.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.WinningEntryAdapter;
import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.EndMegagameListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.AwardCategoriesExecutor;
import com.seltatix.bridefen.news.request.EndMegagameListExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.WinEntryListViewItem;
import com.seltatix.bridefen.util.NetworkUtil;
import com.seltatix.bridefen.widget.ListLayoutManager;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 *@describe 参赛作品展
 */


public class WinningEntriesActivity extends CommonActivity {

    private TitleBar titleBar;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;

    /**
     * Reset to 1 by refreshData, incremented by loadMoreData, and stepped back when a load-more
     * fails.
     */
    private int pageIndex = 1;
    private long lastRefreshTime;

    private WinningEntryAdapter adapter;
    private EndMegagameListResponse response;
    private HintView hintView;

    private LinearLayout listContainer;
    private WinningEntriesActivity activity;

    /**
     * Holds only the most recent page; earlier pages live on only as views in listContainer.
     */
    private List<Contest> contests = new ArrayList<Contest>();
    /**
     * Replaced by the loaded category list, which is also handed to the adapter through setAwards.
     */
    private List<AwardCategory> categories = new ArrayList<AwardCategory>();
    private List<Product> products = new ArrayList<Product>();

    /**
     * 获取布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_winning_entries;
    }

    /**
     * 初始化UI
     */
    @Override
    public void initViews() {
        activity = this;
        titleBar = (TitleBar) findViewById(R.id.winning_entries_titlebar);
        titleBar.setButtonsVisible(true, false).setTitle("参赛作品展").setLeftBackground(ThemeSettings.getBackIcon());
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview__activity_winning_entries);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(true);
        refreshView.setPreLoadCount(1);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_activity_winning_entries);
        listContainer = (LinearLayout) findViewById(R.id.ll_mylistview_award_opus_winning_entries);
        recyclerView.setHasFixedSize(true);
        ListLayoutManager layoutManager = new ListLayoutManager(this);
        // The categories are shown as a single horizontal row.
        layoutManager.setScrollOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // Runs once here, separate from the contest paging, so a pull-to-refresh does not reload
        // the categories.
        loadCategories();
        adapter = new WinningEntryAdapter(this, categories);
        recyclerView.setAdapter(adapter);
        hintView = (HintView) findViewById(R.id.activity_award_opus_fragment_hint_view);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        refreshView.startRefresh();
    }

    /**
     * 注册事件监听
     */
    @Override
    public void initListeners() {

        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener(){
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore(boolean b) {
                loadMoreData();
            }
        });
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.startRefresh();
            }
        });
    }
    public void refreshData() {
        pageIndex = 1;
        // Five contests per page.
        new EndMegagameListExecutor(new EntriesCallback(false), 5, pageIndex).execute();
    }

    public void loadMoreData() {
        pageIndex++;
        new EndMegagameListExecutor(new EntriesCallback(true), 5, pageIndex).execute();
    }



    class EntriesCallback implements RequestCallback{
        /**
         * True when created by loadMoreData and false when created by refreshData.
         */
        boolean refreshing;
        public EntriesCallback(boolean refreshing){
            this.refreshing = refreshing;
        }
        @Override
        public void onStart() {
            // The loading hint appears only for a first-page request while no contest is held yet.
            if((contests == null || contests.size() == 0)&& !refreshing){
                hintView.showHint(true, getString(R.string.net_state_hint_loading));
            }
        }
        @Override
        public void onSuccess(Object result) {
            if(result != null){
                response = (EndMegagameListResponse)result;
                // Load-more: contests takes only the new page, so addContestItems appends just
                // these, after the rows already in listContainer.
                if(refreshing){
                    contests.clear();
                    contests.addAll(response.getFinishedcontestlist());
                }else{
                    // First page: all rows are removed before page 1 is added, so a refresh does
                    // not duplicate them.
                    listContainer.removeAllViews();
                    contests.clear();
                    contests.addAll(response.getFinishedcontestlist());
                    lastRefreshTime = refreshView.getLastRefreshTime();
                    if(response == null || response.getTotal() == 0){
                        hintView.showHint(true, getString(R.string.net_state_hint_null));
                    }else{
                        hintView.setHintVisible(false);
                    }
                }
                addContestItems(contests);
            }
            // Runs here and again in onFinished, so the refresh view is stopped even when the
            // result is null.
            updateRefreshState();
        }

        @Override
        public void onFinished() {
            updateRefreshState();
        }

        @Override
        public void onError(NetError error) {
            if(refreshing){
                // Undoes the increment so the next load-more asks for the page that failed.
                pageIndex--;
            }
            updateRefreshState();
            hintView.showHint(true, getString(R.string.net_state_hint_error));
        }
        /**
         * Load-more state is judged against all contests shown so far (one item each in
         * listContainer); a refresh against its first page.
         */
        private void updateRefreshState(){
            if(refreshing){
                // Example: total 12 after pages of 5, 5 and 2 gives 12 rows, so load-more closes.
                if(response.getTotal() <= listContainer.getChildCount()){
                    refreshView.setLoadComplete(true);
                }else{
                    refreshView.stopLoadMore();
                }
            }else{
                refreshView.stopRefresh();
                // After a refresh only page 1 is shown: a total of 5 with 5 returned closes
                // load-more, while a total of 6 keeps it open.
                if(response == null || response.getTotal() <= response.getFinishedcontestlist().size()){
                    refreshView.setLoadComplete(true);
                }else{
                    refreshView.setLoadComplete(false);
                }
            }
        }
    }

    /**
     * Appends one row per contest at the end of listContainer; each row sets its title and loads
     * that contest's products itself.
     */
    private void addContestItems(List<Contest> contests) {
        for(int i = 0;i < contests.size();i++){
            WinEntryListViewItem item = new WinEntryListViewItem(activity);
            item.setTitle(contests.get(i));
            item.loadProducts(contests.get(i));
            listContainer.addView(item);
        }
    }

    private void loadCategories(){
        // Without a network connection no request is made and the strip stays empty.
        if (NetworkUtil.isNetworkAvailable(this)) {
            new AwardCategoriesExecutor(new RequestCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        // The field now points at the loaded list; setAwards passes the same list
                        // to the adapter.
                        categories = (List<AwardCategory>) result;
                        adapter.setAwards(categories);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onError(NetError error) {
                    // On failure the adapter keeps whatever list it already had and is only
                    // redrawn.
                    adapter.notifyDataSetChanged();
                }
            }).execute();

        }
    }

}
