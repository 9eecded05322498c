/*
 * Lists products for one journal category, with pull-to-refresh, pull-up paging and a sort order
 * chosen from the title bar. initData takes the category id and name from a JournalClassify in the
 * Intent and starts a refresh. Refresh and load-more each run a RecommendJournalsByTagExecutor
 * with the current categoryId, sortKey and pageIndex, and a TypeListCallback merges the results
 * into the shared products list. Picking a sort type in TitleBarJournalsType changes sortKey and
 * reloads from page 1.
 */
package com.seltatix.bridefen.news.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.BoutiqueListAdapter;
import com.seltatix.bridefen.news.model.JournalClassify;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.RecommendJournalsByTagExecutor;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.news.view.TitleBarJournalsType;

import java.util.ArrayList;

public class JournalsTypeListActivity
        extends CommonActivity implements TitleBarJournalsType.TypeSelectListener {

    private TitleBarJournalsType titleBar;
    private XRefreshView refreshView;
    private ListView listView;

    private BoutiqueListAdapter adapter;
    /**
     * The adapter is built from this list, and changes to it are shown by calling
     * notifyDataSetChanged.
     */
    private ArrayList<Product> products = new ArrayList<>();
    private ProductListResponse response;
    private long lastRefreshTime;

    private int categoryId;
    /**
     * Page numbers start at 1. This is incremented before a load-more request and rolled back by
     * that request's onError, so the failed page is requested again on the next pull.
     */
    private int pageIndex = 1;
    /**
     * Sent with every request. It stays null until a sort type is chosen, so the first load goes
     * out without a sort key.
     */
    private String sortKey = null;
    @Override
    public int getLayoutId() {
        return R.layout.activity_journals_type_list;
    }

    @Override
    public void initViews() {
        titleBar = (TitleBarJournalsType) findViewById(R.id.journals_type_list_title_bar);
        refreshView = (XRefreshView) findViewById(R.id.journals_type_list_view_refresh);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(false);
        refreshView.setPreLoadCount(1);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);   // 设置最近刷新的时间

        listView = (ListView) findViewById(R.id.journals_type_list_view);
        adapter = new BoutiqueListAdapter(products, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        JournalClassify classify = (JournalClassify) getIntent().getParcelableExtra("JournalClassify");
        // If the Intent has no JournalClassify, categoryId stays at 0 and the title is left
        // unchanged, but the refresh below still starts.
        if(classify!=null){
            categoryId = classify.getCategoryid();
            titleBar.setTitle(classify.getName());
        }
        refreshView.startRefresh(); // 开始主动刷新
    }

    @Override
    public void initListeners() {
        titleBar.setTitleBarListener(this);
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the tapped product's title as a toast; nothing is opened.
                ToastUtils.show(products.get(position).getTitle());
            }
        });
    }
    public void loadFirstPage(){
        pageIndex = 1;
        new RecommendJournalsByTagExecutor(new TypeListCallback(false), categoryId,sortKey, 10, pageIndex).execute();
    }

    public void loadNextPage(){
        pageIndex ++;
        new RecommendJournalsByTagExecutor(new TypeListCallback(true), categoryId,sortKey, 10, pageIndex).execute();
    }

    /**
     * Both sort callbacks go through loadFirstPage, which resets to page 1 and clears the list, so
     * results in the new order replace the old ones instead of being appended.
     */
    @Override
    public void onFirstTypeSelected() {//按时间排序
        sortKey = "time";
        loadFirstPage();
    }

    @Override
    public void onSecondTypeSelected() {//按点击量排序
        sortKey = "clickrate";
        loadFirstPage();
    }
    /**
     * Called from onError. Appends ten products titled with a fixed prefix and their index, 0 to
     * 9, then notifies the adapter; they go after any items already listed.
     */
    private void showFallbackData(){
        for (int i=0;i<10;i++){
            Product product = new Product();
            product.setTitle("产品测试："+i);
            products.add(product);
        }
        adapter.notifyDataSetChanged();
    }


    class TypeListCallback implements RequestCallback {
        boolean loadMore;
        public TypeListCallback(boolean loadMore){
            this.loadMore = loadMore;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(Object o) {
            // Kept in the activity so updateLoadState reads the latest total; after an error it
            // still holds the previous response.
            response = (ProductListResponse) o;
            if (loadMore) {
                products.addAll(response.getProductlist());
                adapter.notifyDataSetChanged();   // 刷新控件
            } else {
                products.clear();
                products.addAll(response.getProductlist());
                adapter.notifyDataSetChanged();   // 刷新控件
                lastRefreshTime = refreshView.getLastRefreshTime();
            }
            updateLoadState();
        }

        @Override
        public void onError(NetError netError) {
            ToastUtils.show(netError.getResponseError());
            if (loadMore)
                pageIndex--;
            updateLoadState();
            showFallbackData();
        }

        @Override
        public void onFinished() {
            updateLoadState();
        }
        /**
         * Closes the spinner for this callback's action. For load-more, a null response or a list
         * at least as long as the total ends paging: with a total of 23, a list of 20 stays open
         * and a list of 23 ends it. For refresh, paging stays open only when the total exceeds
         * this response's item count, so a total of 10 with 10 returned ends it.
         */
        private void updateLoadState(){
            if (loadMore) {
                if (response == null || response.getTotal() <= products.size())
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
