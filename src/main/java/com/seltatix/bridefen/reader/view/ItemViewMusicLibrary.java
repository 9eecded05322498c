/*
 * Shows a paged, pull-to-refresh list of music for one category and applies a single selection
 * across its rows. Pulling down calls loadFirstPage and pulling up calls loadNextPage. Each call
 * sends a MusicListExecutor request for 10 items, and its MusicListCallback either replaces
 * musicList or appends to it, then pushes the list to the adapter. The last response and the page
 * counter are shared by all callbacks, and updateLoadState compares the two to decide whether the
 * footer may load more. Selection is kept both in the adapter, for rows built later, and on the
 * visible rows.
 */
package com.seltatix.bridefen.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.MusicInfo;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.MusicListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.MusicListExecutor;
import com.seltatix.bridefen.reader.adapter.MusicAdapter;
import com.seltatix.bridefen.reader.style.ValueListener;
import com.seltatix.bridefen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemViewMusicLibrary extends LinearLayout implements ValueListener {
	private XRefreshView refreshView;
	private ListView listView;
	private List<MusicInfo> musicList = new ArrayList<MusicInfo>();
	private MusicAdapter adapter;
	private long lastRefreshTime;
	private int page = 1;
	private MusicListResponse response;
	private String categoryId;
	private String musicName;

	public ItemViewMusicLibrary(Context context) {
		super(context);
		initView(context);
	}

	public ItemViewMusicLibrary(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.zz_item_view_music_library, this);

		refreshView = (XRefreshView) findViewById(R.id.item_music_library_list_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		// The field has no initializer and has not been set yet in a fresh instance, so the value
		// restored here is 0.
		refreshView.restoreLastRefreshTime(lastRefreshTime);

		listView = (ListView) findViewById(R.id.item_music_library_listview);
		adapter = new MusicAdapter();
		listView.setAdapter(adapter);

		initRefreshListener();
	}

	public String getMusicName() {
		// Null is turned into an empty string and stored, so callers always get a non-null name.
		if (musicName == null) {
			musicName = "";
		}
		return musicName;
	}

	private void initRefreshListener() {
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				loadFirstPage();
			}

			@Override
			public void onLoadMore(boolean arg0) {
				loadNextPage();
			}

		});
	}

	@Override
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
		// Rows already loaded are only redrawn for the new category. Nothing is fetched here unless the
		// list is empty.
		if (musicList != null && musicList.size() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			refreshView.startRefresh();
		}
	}

	public void loadFirstPage() {
		page = 1;
		// The page number is passed as the literal 1, which matches the value just stored in page.
		MusicListExecutor executor = new MusicListExecutor(new MusicListCallback(false), categoryId, 10, 1);
		executor.execute();
	}

	public void loadNextPage() {
		// The page is incremented before the request is sent. If the request fails, onError rolls
		// it back: a failed request for page 3 returns page to 2, so the next pull asks for page 3
		// again.
		page += 1;
		MusicListExecutor executor = new MusicListExecutor(new MusicListCallback(true), categoryId, 10, page);
		executor.execute();
	}

	public void setOnItemViewMusicCheckedListener(ItemViewMusic.OnMusicCheckedListener listener) {
		adapter.setOnItemCheckedListener(listener);
	}

	@Override
	public void clearChecked() {
		// The adapter id of -1 covers rows built later. The loop below unchecks the rows already
		// on screen, because those rows are not rebuilt by this call.
		adapter.setSelectedMusicId(-1);
		// getChildCount counts only the views currently attached, not the full list, so off-screen
		// rows rely on the adapter's stored id.
		int childCount = listView.getChildCount();
		if(childCount == 0) {
			return;
		}
		
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (child instanceof ItemViewMusic) {
				((ItemViewMusic) child).setChecked(false);
			}
		}
	}

	@Override
	public void setCheckedMusicId(int musicId) {
		// Each visible row checks itself when its music id equals musicId.
		adapter.setSelectedMusicId(musicId);
		int childCount = listView.getChildCount();
		if(childCount == 0) {
			return;
		}
		
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (child instanceof ItemViewMusic) {
				((ItemViewMusic) child).setCheckedMusicId(musicId);
			}
		}
	}

	class MusicListCallback implements RequestCallback {
		// true when appending the next page, false when reloading from the first page
		boolean loadMore;

		public MusicListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(Object data) {
			if (data != null) {
				// Stored in a field so updateLoadState can read the total. A null data object
				// skips the update entirely, including the load-state change.
				response = (MusicListResponse) data;
				if (loadMore) {
					musicList.addAll(response.getMusiclist());
					adapter.setMusics(musicList);
				} else {
					// A first-page load replaces the list instead of appending to it, so a refresh
					// after several pages drops back to 10 rows.
					musicList.clear();
					musicList.addAll(response.getMusiclist());
					adapter.setMusics(musicList);
					lastRefreshTime = refreshView.getLastRefreshTime();
				}
				updateLoadState();
			}
		}

		@Override
		public void onError(NetError error) {
			// onFinished also calls updateLoadState, so the footer state is set again once the
			// request ends, whichever way it ended.
			if (loadMore) page -= 1;
			updateLoadState();
			ToastUtils.show(error.getResponseError());
		}

		@Override
		public void onFinished() {
			updateLoadState();
		}

		/**
		 * Compares total with the rows loaded so far. With total 25 and 10 per page, loading stays
		 * open until all 25 are in. With total 8, 8 <= 10 marks it complete.
		 */
		private void updateLoadState() {
			if (loadMore) {
				if (response.getTotal() <= musicList.size()) {
					refreshView.setLoadComplete(true);
				} else {
					refreshView.stopLoadMore();
				}
			} else {
				// Ends the pull-down animation before the completion flag is set. If no response
				// has succeeded yet, response is null and the else branch marks loading complete.
				refreshView.stopRefresh();
				if (response != null && response.getTotal() > response.getMusiclist().size()) {
					refreshView.setLoadComplete(false);
				}else{
					refreshView.setLoadComplete(true);
				}
			}
		}
	}
}
