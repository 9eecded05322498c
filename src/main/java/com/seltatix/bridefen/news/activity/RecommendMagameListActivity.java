/*
 * Shows a grid of recommended products filled with eight fixed sample items built locally, with no
 * network request. Because the list never changes, refresh and load-more both stop as soon as they
 * start. The adapter holds the same productList instance that the loader appends to, so one
 * notifyDataSetChanged call is enough to show the items.
 */
package com.seltatix.bridefen.news.activity;

import android.widget.GridView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductGridAdapter;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.widget.TitleBar2;

import java.util.ArrayList;

public class RecommendMagameListActivity extends CommonActivity {
	
	private TitleBar2 titleBar;
	private XRefreshView refreshView; // 可滚动的视图
	private long autoRefreshTime;
	private GridView gridView;
	private ProductGridAdapter adapter;
	
	private ArrayList<Product> productList = new ArrayList<Product>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_recommend_magame_list;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar2) findViewById(R.id.recommend_new_list_title_bar);
		titleBar.setLeftBackground(R.drawable.bar_back).setLeftBtnVisibale(true);
		
		refreshView = (XRefreshView) findViewById(R.id.recommend_worksbox_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(autoRefreshTime);
		
		gridView = (GridView) findViewById(R.id.recommend_listview);
		// The adapter shares productList, so items added to it later appear after
		// notifyDataSetChanged.
		adapter = new ProductGridAdapter(this, productList);
		gridView.setAdapter(adapter);
		
	}

	@Override
	public void initData() {
		titleBar.setTitle("精品推荐");
		loadRecommendProducts();
	}

	@Override
	public void initListeners() {
		// 示例数据不需重新加载, 刷新和加载更多到此结束
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				refreshView.stopRefresh();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				refreshView.stopLoadMore();
			}
		});
		titleBar.setOnTitleBar2Listener(new TitleBar2.OnTitleBar2Listener() {
			@Override
			public void onRightClick(Boolean flag) {
				
			}
			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

	/**
	 * 填充示例作品数据
	 */
	private void loadRecommendProducts() {
		// Each call appends eight more entries, and initData calls it once, so the grid shows
		// eight.
		for(int i=0; i<8; i++){
			Product product = new Product();
			product.setTitle("标题阿萨德撒");
			product.setProducttype(1);
			product.setUsername("sample_user");
			productList.add(product);
		}
		adapter.notifyDataSetChanged();
	}
}
