/*
 * Shows a pull-to-refresh list of journal products for one category, with pull-up paging. initData
 * reads the category id and title from the launching Intent and starts a refresh. The XRefreshView
 * listener then calls loadFirstPage or loadNextPage, and each runs a RecommendJournalsExecutor
 * with a PopularityCallback. The callback merges the results into the shared products list, which
 * the adapter displays. It also sets the widget's refresh and load-more state from the total in
 * the response.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductTitleAdapter;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.RecommendJournalsExecutor;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar2;

import java.util.ArrayList;

public class JournalsPopularityListActivity extends CommonActivity {

    private TitleBar2 titleBar;
    private XRefreshView refreshView;
    private ListView listView;

    private ProductTitleAdapter adapter;
    /**
     * Shared by the adapter and the callbacks: a first-page success replaces its contents, and a
     * next-page success appends to it.
     */
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * Holds the most recent successful response; updateLoadState reads its total to decide whether
     * more pages remain.
     */
    private ProductListResponse response;
    private long lastRefreshTime;

    private int categoryId;
    /**
     * Page numbers start at 1. loadNextPage increments this before its request, and the onError of
     * a load-more callback decrements it, so a failed page is asked for again on the next pull.
     */
    private int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_popularity_list;
    }

    @Override
    public void initViews() {
        titleBar = (TitleBar2) findViewById(R.id.journals_popularity_list_title_bar);
        titleBar.setLeftBackground(R.drawable.bar_back).setLeftBtnVisibale(true);
        refreshView = (XRefreshView) findViewById(R.id.popularity_worksbox_refresh);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(false);
        refreshView.setPreLoadCount(1);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        // lastRefreshTime is written after each successful first-page load, and it is handed to
        // the widget here.
        refreshView.restoreLastRefreshTime(lastRefreshTime);   // 设置最近刷新的时间
        listView = (ListView) findViewById(R.id.popularity_listview);
        adapter = new ProductTitleAdapter(JournalsPopularityListActivity.this);
        adapter.setProducts(products);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Falls back to -1 when the launching Intent has no such extra, and that value is then
        // sent as the category.
        categoryId = intent.getIntExtra("remmandcategoryid", -1);
        String title = intent.getStringExtra("title");
        titleBar.setTitle(title);
        // Triggers onRefresh on the listener set in initListeners, so the first page loads without
        // the user pulling.
        refreshView.startRefresh(); // 开始主动刷新
    }

    @Override
    public void initListeners() {
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadNextPage();
            }
        });
        titleBar.setOnTitleBar2Listener(new TitleBar2.OnTitleBar2Listener() {
            @Override
            public void onRightClick(Boolean isBookCase) {

            }

            @Override
            public void onLeftClick() {
                JournalsPopularityListActivity.this.finish();
            }
        });
    }
    public void loadFirstPage(){
        pageIndex = 1;
        // Resets to page 1 and uses a callback with loadMore false, which clears the list before
        // adding results, so a refresh does not duplicate items.
        new RecommendJournalsExecutor(new PopularityCallback(false), categoryId, 10, pageIndex).execute();
    }

    public void loadNextPage(){
        pageIndex ++;
        new RecommendJournalsExecutor(new PopularityCallback(true), categoryId, 10, pageIndex).execute();
    }
    /**
     * Called from onError. Appends eight Product entries with a fixed title and gives the list
     * back to the adapter; they are added after whatever is already listed.
     */
    public void showFallbackData(){
        for (int i = 0;i<8;i++){
            Product product = new Product();
            product.setTitle("alice、bob");
            products.add(product);
        }
        adapter.setProducts(products);
    }
    class PopularityCallback implements RequestCallback{
        boolean loadMore;
        public PopularityCallback(boolean loadMore){
            this.loadMore = loadMore;
        }
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object o) {
            // Stored in the activity field, so the total read by updateLoadState comes from the
            // latest success.
            response = (ProductListResponse) o;
            if (loadMore) {
                products.addAll(response.getProductlist());
                adapter.notifyDataSetChanged();   // 刷新控件
            } else {
                products.clear();
                products.addAll(response.getProductlist());
                adapter.notifyDataSetChanged();   // 刷新控件
                // Keeps the widget's time of this refresh in lastRefreshTime.
                lastRefreshTime = refreshView.getLastRefreshTime();
            }
            updateLoadState();
        }

        @Override
        public void onError(NetError netError) {
            ToastUtils.show(netError.getResponseError());
            if (loadMore) {
                pageIndex--;
            }
            updateLoadState();
            showFallbackData();
        }

        @Override
        public void onFinished() {
            updateLoadState();
        }
        /**
         * Ends the spinner for this callback's action. For load-more, paging stops once the list
         * holds at least the total: with a total of 25, a list of 20 keeps it open and a list of
         * 25 closes it. For refresh, more pages are allowed only when the total exceeds the items
         * in this response, so a total of 8 with 8 items marks loading complete at once.
         */
        private void updateLoadState(){
            if (loadMore) {
                if (response.getTotal() <= products.size())
                    refreshView.setLoadComplete(true);
                else
                    refreshView.stopLoadMore();
            } else {
                refreshView.stopRefresh();
                if (response != null && response.getTotal() > response.getProductlist().size())
                    refreshView.setLoadComplete(false);
                else
                    refreshView.setLoadComplete(true);
            }
        }
    }
}
