/*
 * Shows a screen whose only setup is a title bar with its title set; it loads no data and
 * registers no listeners, so the title bar buttons get no handlers here.
 */
package com.seltatix.bridefen.news.activity;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.widget.TitleBar;

/**
 * Vc社区
 */
public class VcCommunityActivity extends CommonActivity {

	@Override
	public int getLayoutId() {
		return R.layout.activity_vc_community;
	}

	@Override
	public void initViews() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.vc_community_bar);
		
		titleBar.setButtonsVisible(true, false)
				.setTitle("Vc社区");
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListeners() {
		
	}

}
