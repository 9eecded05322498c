/*
 * Shows the digests of one category from the "channel" argument in a two-column staggered grid.
 * Pull-to-refresh and auto load-more both go through ChannelSubDeExecutor, ten items per page. A
 * DataCallback built for either a first page or a later page handles the result. The shared page
 * counter, the last response and the digest list decide what the hint view shows and whether more
 * pages can load.
 */
package com.seltatix.bridefen.news.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ChannelDetailCardAdapter;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.response.ChannelSubscribleResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ChannelSubDeExecutor;
import com.seltatix.bridefen.news.theme.ItemSpaceDecoration;
import com.seltatix.bridefen.news.view.HintView;

import java.util.ArrayList;

/**
 * @Title ChannelSubscribeFragment
 */
public class ChannelSubscribeFragment extends BaseContentFragment {

	private XRefreshView refreshView;
	private RecyclerView recyclerView;
	private StaggeredGridLayoutManager layoutManager;
	private Category category;
	private ChannelDetailCardAdapter adapter;
	/**
	 * Handed to the adapter at creation; updateFooter compares its size with the server total.
	 */
	private ArrayList<Digest> digests = new ArrayList<Digest>(); 
	/**
	 * One-based page number; refresh resets it to 1 and loadMore increments it.
	 */
	private int page = 1;
	private ChannelSubscribleResponse response;
	/**
	 * Saved after a successful first page and given back to refreshView when the view is rebuilt.
	 */
	private long lastRefreshTime;
	private HintView hintView;
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_channelsub_noindicator, container, false);
	}

	@Override
	public void initView(View view) {
		refreshView = (XRefreshView)view.findViewById(R.id.chesubde_xrefreshview);
		refreshView.setPinnedTime(1000);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setAutoLoadMore(true);
		refreshView.setPreLoadCount(2);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		
		recyclerView = (RecyclerView)view.findViewById(R.id.chesubde_recycler_view);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// A vertical layout with two columns, so items fill left and right lanes.
		recyclerView.addItemDecoration(new ItemSpaceDecoration(12));
		layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new ChannelDetailCardAdapter(getActivity(), digests);
		adapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
		recyclerView.setAdapter(adapter);
		
		hintView = (HintView)view.findViewById(R.id.hintview_channel_detail_fragment);
	}

	@Override
	public void bindListeners() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				refresh();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				loadMore();
			}
		});
		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the hint acts as a retry: it starts a full refresh and switches the hint
				// to its loading text.
				refreshView.startRefresh();
				hintView.showHint(true, getString(R.string.net_state_hint_loading));
			}
		});
	}

	@Override
	public void loadData() {
		// This must be read before refreshView.startRefresh(). Both refresh() and loadMore() read the
		// category id, so the "channel" argument has to be present.
		category = (Category) getArguments().getSerializable("channel");
		refreshView.startRefresh();
	}
	
	public void refresh() {
		page = 1;
		// Clears any earlier "no more data" state so load-more works again after a reload.
		refreshView.setLoadComplete(false);
		new ChannelSubDeExecutor(new DataCallback(false), category.getCategoryid(), 10, page).execute();
	}

	public void loadMore() {
		// page is advanced before the request and is restored in onError if the request fails.
		page++;
		new ChannelSubDeExecutor(new DataCallback(true), category.getCategoryid(), 10, page).execute();
	}

	/**
	 * With loadMore false (first page), it replaces the adapter data and drives the hint view. With
	 * true (later pages), it appends and only adjusts the footer.
	 */
	class DataCallback implements RequestCallback {
		boolean loadMore;
		public DataCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}
		public void onStart() {
			if (!loadMore) {
				// The loading hint appears only while nothing has been shown yet, so a reload over
				// existing items does not cover them.
				if (response == null || response.getTotal() == 0) {
					hintView.showHint(true, getString(R.string.net_state_hint_loading));
				}
			}
		};
		public void onSuccess(Object responseData) {
			// Any success hides the hint before the data is applied.
			hintView.setHintVisible(false);
			if (responseData != null) {
				response = (ChannelSubscribleResponse) responseData;
				if (loadMore) {
					adapter.appendDigests(response.getDigestlist());
				} else {
					adapter.setDigests(response.getDigestlist());
					lastRefreshTime = refreshView.getLastRefreshTime();
				}
			}
			// Also called from onFinished, so the footer and refresh state get settled even after
			// an error.
			updateFooter();
		};
		public void onError(com.seltatix.bridefen.news.model.NetError netError) {
			if (loadMore) {
				page--;
			}
			if (!loadMore) {
				if (response == null || response.getTotal() == 0) {
					hintView.showHint(true, getString(R.string.net_state_hint_error));
				}
			}
		};
		public void onFinished() {
			updateFooter();
		};
		private void updateFooter() {
			if (loadMore) {
				// With a total of 25, and 20 in digests after page 2, loading stops but stays
				// enabled. Once digests reaches 25 the total is no longer greater, so load-more is
				// marked complete.
				if (response != null && response.getTotal() > digests.size()) {
					refreshView.stopLoadMore();
				} else {
					refreshView.setLoadComplete(true);
				}
			} else {
				refreshView.stopRefresh();
				// An empty first page shows the "nothing here" hint and turns off load-more.
				if (response == null || response.getTotal() == 0) {
					refreshView.setLoadComplete(true);
					hintView.showHint(true, getString(R.string.net_state_hint_null));
				} else {
					hintView.setHintVisible(false);
				}
			}
		}
	}
}
