/*
 * Shows music categories as tabs over a ViewPager, one ItemViewMusicLibrary page per category.
 * loadMusicTypes fetches the categories, rebuilds the parallel views and musicTypes lists and
 * hands both to the pager adapter, so the page at an index shows the category at the same index.
 * Selecting a page passes that category's ID to its page, and refreshItems and setCheckedMusic
 * push checked-state changes to every page.
 */
package com.seltatix.vcreader.reader.lay;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.MusicTypeInfo;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.MusicTypeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.MusicCategoryExecutor;
import com.seltatix.bridefen.reader.adapter.MusicTypePagerAdapter;
import com.seltatix.bridefen.reader.style.ValueListener;
import com.seltatix.bridefen.reader.view.ItemViewMusic;
import com.seltatix.bridefen.reader.view.ItemViewMusicLibrary;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MusicLibraryLayout extends RelativeLayout implements
		ViewPager.OnPageChangeListener {

	private ViewPager pager;
	private MusicTypePagerAdapter adapter;
	private TabPageIndicator indicator;

	/**
	 * Pages in the same order as musicTypes; each is later cast to ValueListener.
	 */
	private List<View> views = new ArrayList<View>();
	private List<MusicTypeInfo> musicTypes = new ArrayList<MusicTypeInfo>();

	public MusicLibraryLayout(Context context) {
		super(context);
		init(context);
	}

	public MusicLibraryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.zz_view_music_library,
				this);

		indicator = (TabPageIndicator) findViewById(R.id.music_library_indicator);
		pager = (ViewPager) findViewById(R.id.music_library_pager);

		adapter = new MusicTypePagerAdapter(getContext());
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);

		bindPageListener();
	}

	/**
	 * l is attached to every page created, so a check on any category reaches the same listener;
	 * each successful call replaces all pages.
	 */
	public void loadMusicTypes(final ItemViewMusic.OnMusicCheckedListener l) {
		new MusicCategoryExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				if (object == null) {
					return;
				}
				MusicTypeResponse response = (MusicTypeResponse) object;
				// Both lists are cleared and refilled together so they keep the same length.
				musicTypes.clear();
				views.clear();
				musicTypes.addAll(response.getCategorylist());
				for (int i = 0; i < musicTypes.size(); i++) {
					ItemViewMusicLibrary itemViewMusicLibrary = new ItemViewMusicLibrary(
							getContext());
					itemViewMusicLibrary.setOnItemViewMusicCheckedListener(l);
					views.add(itemViewMusicLibrary);
				}
				adapter.setData(views, musicTypes);
				// Makes the indicator rebuild its tabs from the new adapter data.
				indicator.notifyDataSetChanged();
				// The first page is not reached through onPageSelected here, so its category ID is
				// pushed directly; an empty category list skips this.
				if (!musicTypes.isEmpty()) {
					((ValueListener) views.get(0)).setCategoryId(StringUtils
							.intToString(musicTypes.get(0).getId()));
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
			}

		}).execute();
	}

	private void bindPageListener() {
		// The indicator was bound to the pager in init, so page changes are listened for through
		// it.
		indicator.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * position is used as an index into both views and musicTypes.
	 */
	@Override
	public void onPageSelected(int position) {
		((ValueListener) views.get(position)).setCategoryId(StringUtils
				.intToString(musicTypes.get(position).getId()));
	}

	/**
	 * Clears the checked music on every category page, not just the visible one.
	 */
	public void refreshItems() {
		// Before loadMusicTypes succeeds, views is empty and this does nothing.
		int size = views.size();
		for (int i = 0; i < size; i++) {
			((ValueListener) views.get(i)).clearChecked();
		}
	}

	/**
	 * Every page gets the same musicId, whichever category it shows.
	 */
	public void setCheckedMusic(int musicId) {
		int size = views.size();
		for (int i = 0; i < size; i++) {
			((ValueListener) views.get(i)).setCheckedMusicId(musicId);
		}
	}
}
