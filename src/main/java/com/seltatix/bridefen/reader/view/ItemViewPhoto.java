/*
 * Shows a paged, pull-to-refresh grid of library images for one category and returns the tapped
 * image's URL to the hosting Activity. Refresh and load-more call loadFirstPage and loadNextPage,
 * and each sends a LibraryImagesExecutor request for 10 images. Its ImageListCallback replaces or
 * extends imageList in place, then tells the adapter to redraw. The shared response and page
 * counter drive updateLoadState. The context passed to the constructor must be an Activity,
 * because an item tap casts it to Activity to set the result and finish.
 */
package com.seltatix.bridefen.reader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Image;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ImagesResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.LibraryImagesExecutor;
import com.seltatix.bridefen.reader.adapter.ImageLibraryAdapter;
import com.seltatix.bridefen.reader.style.IndexListener;
import com.seltatix.bridefen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemViewPhoto extends RelativeLayout implements IndexListener {
	private Context context;
	private XRefreshView refreshView;
	private GridView gridView;
	private List<Image> imageList = new ArrayList<Image>();
	private ImageLibraryAdapter adapter;
	private long lastRefreshTime;
	private int page = 1;
	private ImagesResponse response;
	private int categoryId;

	public ItemViewPhoto(Context context) {
		super(context);
		initView(context);
	}

	public ItemViewPhoto(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.zz_item_view_photo, this);

		refreshView = (XRefreshView) findViewById(R.id.item_view_photo_refresh);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setPinnedTime(1000);
		refreshView.setAutoLoadMore(false);
		refreshView.setPreLoadCount(1);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		// lastRefreshTime is still 0 at this point in a fresh instance, so this restores nothing
		// earlier.
		refreshView.restoreLastRefreshTime(lastRefreshTime);

		gridView = (GridView) this.findViewById(R.id.item_view_photo);
		adapter = new ImageLibraryAdapter(getContext(), imageList);
		gridView.setAdapter(adapter);

		initListeners();

	}

	private void initListeners() {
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

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View arg1, int index, long arg3) {
				Intent intent = new Intent();
				// The grid position is used directly as the index into imageList, so the adapter
				// must show images in list order.
				intent.putExtra("url", imageList.get(index).getUrl());
				((Activity) context).setResult(102, intent);
				((Activity) context).finish();
			}
		});
	}

	@Override
	public void setCategory(int categoryId) {
		// The category is kept for later requests. Images already shown are only redrawn; a
		// fetch starts only when the list is empty.
		this.categoryId = categoryId;
		if (imageList != null && imageList.size() > 0) {
			adapter.notifyDataSetChanged();
		} else {
			refreshView.startRefresh();
		}
	}

	public void loadFirstPage() {
		page = 1;
		// page has just been reset to 1, so this request always fetches the first page.
		new LibraryImagesExecutor(new ImageListCallback(false), categoryId, 10, page).execute();
	}

	public void loadNextPage() {
		// Incremented before the request. onError subtracts it again, so a failed page 2 leaves
		// page at 1.
		page += 1;
		new LibraryImagesExecutor(new ImageListCallback(true), categoryId, 10, page).execute();
	}

	class ImageListCallback implements RequestCallback {
		// true when appending the next page, false when reloading from the first page
		boolean loadMore;

		public ImageListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {

		}

		@Override
		public void onSuccess(Object data) {
			if (data != null) {
				response = (ImagesResponse) data;
				if (loadMore) {
					// The list is changed in place and the adapter is only notified, so imageList
					// stays the one list that every click and every count reads.
					imageList.addAll(response.getImagelist());
					adapter.notifyDataSetChanged();
				} else {
					// A refresh clears everything already loaded before adding the first page.
					imageList.clear();
					imageList.addAll(response.getImagelist());
					adapter.notifyDataSetChanged();
					lastRefreshTime = refreshView.getLastRefreshTime();
				}
				updateLoadState();
			}
		}

		@Override
		public void onError(NetError error) {
			if (loadMore) page -= 1;
			updateLoadState();
			ToastUtils.show(error.getResponseError());
		}

		@Override
		public void onFinished() {
			updateLoadState();
		}

		/**
		 * Uses the images held against total. With total 25 and 10 per page, more can still
		 * load.
		 */
		private void updateLoadState() {
			if (loadMore) {
				if (response != null && response.getTotal() <= imageList.size()) {
					refreshView.setLoadComplete(true);
				} else {
					refreshView.stopLoadMore();
				}
			} else {
				refreshView.stopRefresh();
				// On refresh, a total of 8 against a first page of 8 marks loading complete. A
				// total of 25 against 10 reopens load-more, and a null response reopens it as
				// well.
				if (response != null && response.getTotal() <= response.getImagelist().size()) {
					refreshView.setLoadComplete(true);
				} else {
					refreshView.setLoadComplete(false);
				}
			}
		}
	}
}
