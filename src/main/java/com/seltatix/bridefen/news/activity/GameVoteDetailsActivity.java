/*
 * Shows a paged grid of the products in one product group of a contest, with pull-to-refresh and
 * load-more from XRefreshView. initData reads the contest and group from intent extras and starts
 * a refresh. A refresh loads page 1 and replaces the list; load-more requests the next page of 10
 * and appends it. The server's total is displayed and compared with the number of loaded products
 * to decide when load-more is complete. HintView shows the loading, empty and error states, and
 * tapping it refreshes again. Tapping a product opens ProductDesActivity with that product.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ProductGridAdapter3;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Contestproductgroups;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.ProductListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductListExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.MyGridView;
import com.seltatix.bridefen.widget.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 游戏投票详情页
 */
public class GameVoteDetailsActivity extends CommonActivity{
        
        private TitleBar titleBar;
        private XRefreshView refreshView;
        private  MyGridView gridView;
        private  TextView voteNumText,explainText;
        
        private Contestproductgroups productGroup;
        private ProductGridAdapter3 productAdapter;
        private ProductListResponse productListResponse;
        private Contest contest;
        /**
         * Static key that restoreLastRefreshTime uses to look up the stored refresh time.
         */
        public static long contestId;
        
        private HintView hintView;
        /**
         * List shared with the grid adapter. It is created non-null at construction, and every
         * change is followed by notifyDataSetChanged.
         */
        private ArrayList<Product> products = new ArrayList<Product>();
        
        @Override
        public int getLayoutId() {
                
                return R.layout.gamevote_details;
        }

        @Override
        public void initViews() {
                gridView = (MyGridView) findViewById(R.id.view_mgg_details_vote_gride);
                voteNumText = (TextView) findViewById(R.id.vote_num);
                explainText = (TextView) findViewById(R.id.explain_game);
                titleBar = (TitleBar) findViewById(R.id.vote_title_bar);
                refreshView = (XRefreshView) findViewById(R.id.votedetails_xrefreshview);
                refreshView.setPullRefreshEnable(true);
                refreshView.setPullLoadEnable(true);
                refreshView.restoreLastRefreshTime(contestId);
                refreshView.setAutoRefresh(false);
                refreshView.setPreLoadCount(2);
                hintView = (HintView) findViewById(R.id.view_voteproducts_hint_view);
                productAdapter = new ProductGridAdapter3(GameVoteDetailsActivity.this,products);
                gridView.setAdapter(productAdapter);
        }

        @Override
        public void initData() {
                Intent intent = getIntent();
                contest = (Contest) intent.getSerializableExtra("mContest");
                productGroup = (Contestproductgroups) intent
                                .getSerializableExtra("Contestproductgroups");
                // Both "Contestproductgroups" and "mContest" extras are required here, because
                // getName and getDesc are called on them without a null check.
                titleBar.setButtonsVisible(true, false).setTitle(productGroup.getName())
                                .setLeftBackground(ThemeSettings.getBackIcon());
                // Triggers the listener's onRefresh, which loads page 1.
                refreshView.startRefresh();
                explainText.setText(contest.getDesc());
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
                
                refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
						@Override
						public void onLoadMore(boolean flag) {
							// Next page number, with a page size of 10: with 20 products loaded,
							// 20 / 10 + 1 requests page 3.
							if (contest != null) {
								loadProducts(contest.getContestid(),
										productGroup.getGroupid(), 10,
										products.size() / 10 + 1, true);
							}
						}

						@Override
						public void onRefresh() {
							// Clears the load-complete flag so that load-more works again after a
							// refresh.
							refreshView.setLoadComplete(false);
							//获取游戏投票详情商品列表
							if (contest != null) {
								loadProducts(contest.getContestid(),
										productGroup.getGroupid(), 10, 1, false);
							}

						}
                });
                //游戏投票详情商品列表点击监听
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                	@Override
                	public void onItemClick(AdapterView<?> parent, View view,
                			int position, long id) {

                		Intent intent = new Intent();

                		intent.putExtra("product", (Serializable) products.get(position));

                		intent.setClass(GameVoteDetailsActivity.this,
                				ProductDesActivity.class);
                		startActivity(intent);
                	}
                });
                
                hintView.setOnClickListener(new View.OnClickListener() {
                	@Override
                	public void onClick(View v) {
                		refreshView.startRefresh();
                	}
                });
        }
        private  void loadProducts(int contestId, int groupId, int pageSize,
                        int page,final boolean loadMore) {
                new ProductListExecutor(new RequestCallback() {

                        @Override
                        public void onSuccess(final Object result) {
                                // A null result changes no data and only ends the loading state.
                                if (result != null) {
                                        productListResponse = (ProductListResponse) result;
                                        if (productListResponse.getProductlist() != null
                                                        && productListResponse.getProductlist().size() > 0) {
                                                
                                                // The server total is shown as the vote count.
                                                voteNumText.setText(productListResponse.getTotal()+"");
                                                hintView.setHintVisible(false);
                                                
                                                // A refresh replaces the list and a load-more
                                                // appends to it. Either way the adapter is notified
                                                // so the grid redraws.
                                                if (!loadMore) {
                                                	products.clear();
                                                	products.addAll(productListResponse.getProductlist());
                                                	productAdapter.notifyDataSetChanged();
                                                }else{
                                                	products.addAll(productListResponse.getProductlist());
                                                	productAdapter.notifyDataSetChanged();
                                                }
                                        }else{
                                        	// A response with an empty or missing list shows the
                                        	// empty hint.
                                        	hintView.showHint(true, getString(R.string.net_state_hint_null));
                                        }
                                }
                                finishLoad();
                        }

                        @Override
                        public void onStart() {
                                // When products are already shown, the hint stays hidden so the
                                // grid remains visible during loading; an empty grid shows the
                                // loading hint instead.
                                if (products.size() > 0 && products != null) {
                                        hintView.setHintVisible(false);
                                } else {
                                        hintView.showHint(true, getString(R.string.net_state_hint_loading));
                                }
                        }

                        @Override
                        public void onFinished() {
                                
                        }

                        @Override
                        public void onError(NetError error) {
                        	ToastUtils.show("not fuond");
                        	// The error hint is clickable, and the click listener set in
                        	// initListeners starts a new refresh.
                        	hintView.showHint(true, getString(R.string.net_state_hint_error));
                            finishLoad();
                        }
                        //判断加载条件
                        private void finishLoad() {
                        	if(productListResponse!=null&&productListResponse.getTotal()<=products.size()){
                        		refreshView.setLoadComplete(true);
                        	}
        					if (loadMore) {
        						refreshView.stopLoadMore();
        					} else {
        						refreshView.stopRefresh();
        						if(productListResponse==null || productListResponse.getTotal()<=products.size()){
        							refreshView.setLoadComplete(true);
        						}
        					}
        				}
                }, contestId, Integer.toString(groupId), pageSize, page)
                                .execute();
        }

        
}
