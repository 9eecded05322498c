/*
 * Builds the journal home screen. A pull-to-refresh fetches the home data, and renderHome rebuilds
 * the root layout from it. Each recommend section becomes one of three views chosen by its style,
 * and a category block goes in second place. A failed request shows a toast and renders built-in
 * sample content instead. Load-more is turned off.
 */
package com.seltatix.bridefen.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.JournalClassify;
import com.seltatix.bridefen.news.model.JournalRecommendClassify;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.JournalHomeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.JournalHomeExecutor;
import com.seltatix.bridefen.news.view.PopularityListView;
import com.seltatix.bridefen.news.view.megagame.JournalsBoutiqurRec;
import com.seltatix.bridefen.news.view.megagame.JournalsTimeFree;
import com.seltatix.bridefen.news.view.megagame.JournalsTypeOfRead;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar2;

import java.util.ArrayList;

/**
 * @ClassName JournalFragment
 * @Description 微刊首页面
 */
public class JournalFragment extends BaseContentFragment {

	private TitleBar2 titleBar;
	private XRefreshView refreshView;
	private LinearLayout rootLayout;

	private long lastRefreshTime;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_journals, container, false);
		return view;
	}

	@Override
	public void initView(View view) {
		titleBar = (TitleBar2)view.findViewById(R.id.journals_title_bar);
		titleBar.setButtonsVisible(false, false).setTitle(StringUtils.getString(R.string.journals));
		
		refreshView = (XRefreshView)view.findViewById(R.id.journals_xrefreshview);
		refreshView.setPullRefreshEnable(true);
		// Load-more is off, which is why onLoadMore does nothing.
		refreshView.setPullLoadEnable(false);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(true);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		
		rootLayout = (LinearLayout)view.findViewById(R.id.Journals_rootview);
	}

	@Override
	public void bindListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
					loadHome();
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				
			}
		});
	}

	@Override
	public void loadData() {
		refreshView.startRefresh();
	}
	
	/**
	 * Builds four recommend sections that all share one ten-product list. The styles come out as
	 * 1, 1, 2 and 3, because index 0 is also set to style 1. There are also eight categories with
	 * ids 0 to 7. Rendering them gives two boutique sections, one time-free section, one
	 * popularity list and the category block.
	 */
	private void loadSampleData() {
		ArrayList<Product> products = new ArrayList<Product>();
		Product p;
		for (int i = 0; i < 10; i++) {
			p = new Product();
			p.setTitle("微刊精品推荐title");
			p.setPageviewcount(123);
			p.setDesc("大于出小鱼小鱼吃虾米");
			p.setUsername("demo_user");
			products.add(p);
		}
		JournalHomeResponse home = new JournalHomeResponse();
		ArrayList<JournalRecommendClassify> recommends = new ArrayList<JournalRecommendClassify>();
		ArrayList<JournalClassify> journalCategorys = new ArrayList<JournalClassify>();
		for (int i = 0; i < 4; i++) {
			JournalRecommendClassify rec = new JournalRecommendClassify();
			rec.setName("推荐标题" + i);
			rec.setCategoryid(1);
			if(i==0){
				rec.setStyle(1);
			}else{
				rec.setStyle(i);
			}
			rec.setProductlist(products);
			recommends.add(rec);
		}
		home.setRecommendcategorylist(recommends);
		for (int i = 0; i < 8; i++) {
			JournalClassify journals = new JournalClassify();
			journals.setName("分类阅读微刊"+i);
			journals.setCategoryid(i);
			journalCategorys.add(journals);
		}
		home.setCategorylist(journalCategorys);
		renderHome(home);
	}

	/**
	 * Both outcomes end in renderHome, which is where the refresh indicator stops; onFinished does
	 * not stop it.
	 */
	public void loadHome() {
		new JournalHomeExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object responseData) {
				JournalHomeResponse response = (JournalHomeResponse) responseData;
				renderHome(response);
				return;
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(NetError netError) {
				ToastUtils.show(netError.getResponseError());
				// Falls back to sample content so the screen is not left empty and the refresh
				// still ends.
				loadSampleData();
			}
		}).execute();
	}

	private void renderHome(JournalHomeResponse response) {
		// Clears the previous render so repeated refreshes replace sections instead of stacking
		// them.
		rootLayout.removeAllViews();
		ArrayList<JournalClassify> categorylist = response.getCategorylist();
		ArrayList<JournalRecommendClassify> recommendcategorylist = response.getRecommendcategorylist();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One LayoutParams with a 15dp top margin is reused for every section added below.
		lp.setMargins(0,  DisplayHelper.dpToPxRounded(getActivity(), 15.0F), 0, 0);
		for(int i=0;i<recommendcategorylist.size();i++){
			JournalRecommendClassify recommendClassify = recommendcategorylist.get(i);
			// Sections with any style other than 1, 2 or 3 add no view.
			if(recommendClassify.getStyle()==1){
				final JournalsBoutiqurRec boutiquer = new JournalsBoutiqurRec(getActivity());
				rootLayout.addView(boutiquer, lp);
				boutiquer.setData(recommendClassify.getProductlist(), recommendClassify.getCategoryid(), recommendClassify.getName());
			}else if(recommendClassify.getStyle()==2){
				final JournalsTimeFree timefree = new JournalsTimeFree(getActivity());
				rootLayout.addView(timefree,lp);
				timefree.setData(recommendClassify.getProductlist(),recommendClassify.getCategoryid(),recommendClassify.getName());
			}else if(recommendClassify.getStyle()==3){
				final PopularityListView popular = new PopularityListView(getActivity());
				rootLayout.addView(popular, lp);
				popular.setData(recommendClassify.getProductlist(), recommendClassify.getCategoryid(), recommendClassify.getName());
			}
		}
		// The category block is inserted at index 1, after the first recommend section. When no
		// section was added it goes at index 0 instead, because addView rejects an
		// index beyond the current child count.
		if(categorylist != null && categorylist.size() != 0){
			final JournalsTypeOfRead journalRead = new JournalsTypeOfRead(getActivity());
			rootLayout.addView(journalRead,Math.min(1, rootLayout.getChildCount()),lp); //分类模块放在第二个位置
			journalRead.setData(categorylist);
		}
		// The only place the refresh stops, reached on both the success path and the sample-data
		// path.
		refreshView.stopRefresh();
	}
	
}
