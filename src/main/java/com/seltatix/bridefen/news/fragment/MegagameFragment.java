/*
 * Shows the contest home page (poster carousel, award categories, top designers with an ad, and a
 * product list) inside a pull-to-refresh scroll view. loadData draws any cached page at once and
 * then starts a refresh. The refresh listener's onRefresh runs requestData, whose callback feeds
 * showResponse, stops the refresh and scrolls back to the top. The response and cachedResponse
 * fields decide whether the loading and error hints may cover the content. The poster carousel
 * plays only between onResume and onPause.
 */
package com.seltatix.bridefen.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.MegagameSearchActivity;
import com.seltatix.bridefen.news.dao.MggHomeCache;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.MggHomePageResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.MggHomePageExecutor;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.MggPosterView;
import com.seltatix.bridefen.news.view.megagame.MggProductShowView;
import com.seltatix.bridefen.news.view.megagame.MggTopDesigners;
import com.seltatix.bridefen.news.view.megagame.MggWinningView;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;

public class MegagameFragment extends BaseContentFragment {
	
	protected static final MggHomeCache emptyCache = null;
	
	/** 下拉刷新控件 */
	private XRefreshView refreshView;
	
	private long refreshTime;
	
	private TextView titleText;
	private ImageView searchButton;
	private ImageView mineButton;
	private ScrollView scrollView;
	// 大展示图
	private MggPosterView posterView;
	// 获奖作品
	private MggWinningView winningView;
	// 热门设计师
	private MggTopDesigners topDesigners;
	// 热门产品
	private MggProductShowView productShowView;
	
	private HintView hintView;
	
	/**
	 * response is the page now on screen, whether it came from the cache or from the latest
	 * non-null result, and onStart shows the loading hint only while it is null. cachedResponse
	 * keeps what loadData read from MggHomeCache, and onError checks it.
	 */
	private MggHomePageResponse response;
	private MggHomePageResponse cachedResponse;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_megagame, container, false);
		return view;
	}
	
	@Override
	public void initView(View view) {
		// Only pull-down refresh is enabled and pull-up loading is off, so the page comes from a
		// single request with no paging.
		refreshView = (XRefreshView) view.findViewById(R.id.megagamefragment_xrefreshview);
		refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.setPinnedTime(1000);
        refreshView.setAutoLoadMore(true);
        refreshView.setPreLoadCount(1);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPinnedContent(false);
        refreshView.restoreLastRefreshTime(refreshTime);
		
		titleText = (TextView) view.findViewById(R.id.megagame_title_bar_text);
		titleText.setText(getResources().getText(R.string.vc_app_name));
		searchButton = (ImageView) view.findViewById(R.id.megagame_title_bar_search);
		mineButton = (ImageView) view.findViewById(R.id.megagame_title_bar_mine);
		scrollView = (ScrollView) view.findViewById(R.id.megagame_scroll_view);
		topDesigners = (MggTopDesigners) view.findViewById(R.id.megagame_top_designers);
		productShowView = (MggProductShowView) view.findViewById(R.id.megagame_top_product_show);
		posterView = (MggPosterView) view.findViewById(R.id.megagame_poster);
		winningView = (MggWinningView) view.findViewById(R.id.megagame_winning);
		hintView = (HintView) view.findViewById(R.id.fragment_mgg_hint_view);
		
	}
	
	@Override
	public void bindListeners() {
		// 下拉刷新
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				requestData();
			}
			@Override
			public void onLoadMore(boolean isSilence) {
			}
		});
		// 提示点击刷新
		hintView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch();
			}
		});
		mineButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	@Override
	public void loadData() {
		cachedResponse = MggHomeCache.getHomePageResponse();
		// Seeding response here makes onStart skip the loading hint when cached data is already
		// on screen.
		response = cachedResponse;
		if (cachedResponse != null) {
			hintView.setHintVisible(false);
			scrollView.setVisibility(View.VISIBLE);
			showResponse(cachedResponse);
		}
		// The request runs even when cached data is already shown, and a non-null result replaces
		// it.
		refreshView.startRefresh();
	}
	
	/**
	 * 打开搜索界面
	 */
	private void openSearch() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MegagameSearchActivity.class);
		startActivity(intent);
	}

	/**
	 * 请求大赛首页数据
	 */
	public void requestData() {
		// The callback touches this fragment's views and calls getActivity() and getResources(),
		// so the fragment must still be attached when the request completes.
		MggHomePageExecutor homePageExecutor = new MggHomePageExecutor(new RequestCallback() {
			@Override
			public void onSuccess(Object object) {
				if (object != null) {
					response = (MggHomePageResponse) object;
					showResponse(response);
				}
				scrollToTop();
				RefreshFinish();
			}
			@Override
			public void onStart() {
				if(response == null){
					hintView.showHint(true, getActivity().getString(R.string.net_state_hint_loading));
	    			scrollView.setVisibility(View.GONE);
				}
			}
			@Override
			public void onFinished() {
				// These are the same scroll and finish calls made in onSuccess and onError.
				scrollToTop();
				RefreshFinish();
			}
			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				scrollToTop();
				RefreshFinish();
				// A failure swaps the content for the error hint only when loadData found no
				// cached page. With a cache, the old content stays and only the toast appears.
				if (cachedResponse == null) {
					hintView.showHint(true, getResources().getString(R.string.net_state_hint_error));
					scrollView.setVisibility(View.GONE);
				}
			}
			private void RefreshFinish() {
				refreshView.stopRefresh();
			}
		});
		homePageExecutor.execute();
	}
	
	/**
	 * The page counts as non-empty when at least one of the four lists has an element, and then
	 * all four lists are handed to their views. The unparenthesised last term groups as intended
	 * because && binds tighter than ||. For example, with contests and awards null, designers
	 * empty and products holding 3 items, only the last term is true and the content shows. When
	 * all four are null or empty, the empty hint is shown instead.
	 */
	private void showResponse(MggHomePageResponse response){
		if ((response.getRecommendcontestlist() != null && response.getRecommendcontestlist().size() > 0)
				|| (response.getAwardcategorylist() != null && response.getAwardcategorylist().size() > 0)
				|| (response.getHotdesignerlist() != null && response.getHotdesignerlist().size() > 0)
				|| response.getProductlist() != null && response.getProductlist().size() > 0) {
			
			Logger.logDebug("MegagameFragment", "setDate------" + response.toString());
			
			hintView.setHintVisible(false);
			scrollView.setVisibility(View.VISIBLE);
			
			posterView.setContests(response.getRecommendcontestlist());
			winningView.setAwards(response.getAwardcategorylist());
			topDesigners.setDesigners(response.getHotdesignerlist(), response.getContestad());
			productShowView.setProducts(response.getProductlist());
			
		} else {
			// Clearing the cache here keeps an empty page from being drawn from cache on the next
			// loadData.
			MggHomeCache.clearHomePage();
			hintView.showHint(true, getActivity().getString(R.string.net_state_hint_null));
    		scrollView.setVisibility(View.GONE);
		}
	}
	
	private void scrollToTop() {
		// post defers the scroll to the view's message queue, so it runs after the current
		// callback returns and after showResponse has filled the views.
		scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.requestFocus();
                scrollView.scrollTo(0, 0);
            }
        });
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Carousel playback follows the fragment's resumed state: it starts here and stops in
		// onPause.
		posterView.startPlay();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		posterView.stopPlay();
	}
}
