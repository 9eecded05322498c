/*
 * Lists the subcategories of a Category passed under the "channel" extra. ChannelAdapter receives
 * those subcategories together with the categories that CategoryDao has saved locally. A missing
 * category or an empty subcategory list shows the "no data" hint instead, with the title set only
 * when a non-blank name exists.
 */
package com.seltatix.bridefen.news.activity;

import android.widget.ListView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ChannelAdapter;
import com.seltatix.bridefen.news.dao.CategoryDao;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.TitleBar.OnTitleBarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表
 *
 */
public class ChannelActivity extends CommonActivity {

	private TitleBar titleBar;
	
	private ListView listView;
	private ChannelAdapter adapter;
	private HintView hintView;
	/**
	 * Parent category from the intent; its getCategorylist supplies the rows.
	 */
	private Category category;
	/**
	 * Locally stored categories from CategoryDao, passed to the adapter next to the rows.
	 */
	private List<Category> categories;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_channel;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.channel_title_bar);
		titleBar.setButtonsVisible(true, false)
				.setLeftBackground(R.drawable.bar_back);
		listView = (ListView)findViewById(R.id.view_channel_list);
		hintView = (HintView)findViewById(R.id.view_channel_hint_view);
	}

	@Override
	public void initData() {
		category = (Category)getIntent().getSerializableExtra("channel");
		
		// Example: a category named with an empty list gets its title, shows the null hint and
		// returns, so no adapter is ever set.
		if(category == null || category.getCategorylist() == null || category.getCategorylist().size() == 0){
			if(category != null && !StringUtils.isBlank(category.getName())){
				titleBar.setTitle(category.getName());
			}
			hintView.showHint(true, getString(R.string.net_state_hint_null));
			return ;
		}
		
		titleBar.setTitle(category.getName());
		// A null result from the DAO becomes an empty list, so the adapter always receives a list.
		categories = CategoryDao.getCategories(this);
		if(categories == null) categories = new ArrayList<Category>();
		adapter = new ChannelAdapter(this, category.getCategorylist(), categories);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initListeners() {
		titleBar.setOnTitleBarListener(new OnTitleBarListener() {

			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}
}
