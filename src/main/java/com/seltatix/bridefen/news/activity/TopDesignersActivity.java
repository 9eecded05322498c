/*
 * Shows designer categories fetched through DesignerCategoriesExecutor, one MyTitleListview per
 * category, stacked in a vertical root layout. Loading starts from initData and runs again
 * whenever the hint view is tapped, so a failed load can be retried. Each successful load replaces
 * both the in-memory list and the category views and leaves any other children of the root layout
 * in place.
 */
package com.seltatix.bridefen.news.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Designercategorys;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.DesignercategoryResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DesignerCategoriesExecutor;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.MyTitleListview;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门设计者列表页面
 *
 */
public class TopDesignersActivity extends CommonActivity {

	// 标题栏
	private TitleBar titleBar;
	// 根
	private LinearLayout rootLayout;
	// 提示
	private HintView hintView;
	
	/**
	 * Mirrors the categories currently on screen and is cleared and refilled on each successful
	 * load.
	 */
	private List<Designercategorys> designers = new ArrayList<Designercategorys>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_top_designers;
	}

	@Override
	public void initViews() {
		// 标题栏
		titleBar = (TitleBar) findViewById(R.id.top_designers_bar);
		titleBar.setButtonsVisible(true, false).setTitle("热门设计者").setLeftBackground(ThemeSettings.getBackIcon());
		// 根
		rootLayout = (LinearLayout) findViewById(R.id.top_designers_root_layout);
		hintView = (HintView) findViewById(R.id.user_designers_send_hint_view);
	}

	@Override
	public void initData() {
		// 加载数据
		loadDesigners();
	}

	private void showDesigners() {
		for (int i = 0; i < designers.size(); i++) {
			MyTitleListview titleListview = new MyTitleListview(TopDesignersActivity.this);

			// Every category after the first gets a 10dp top margin. With three categories, the
			// second and third are spaced out and the first sits flush at the top.
			if (i > 0) {
				setViewMargin(titleListview);
			}

			titleListview.setTitle(designers.get(i));
			rootLayout.addView(titleListview);
		}
	}

	@Override
	public void initListeners() {
		// 标题栏点击事件
		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				TopDesignersActivity.this.finish();
			}
		});
		
		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadDesigners();
			}
		});
	}
	
	private void loadDesigners() {
		new DesignerCategoriesExecutor(new RequestCallback() {
			
			@Override
			public void onSuccess(Object result) {
				// A null result leaves the hint as it was, still showing the loading text set in
				// onStart.
				if (result != null){
					hintView.setHintVisible(false);
					rootLayout.setVisibility(View.VISIBLE);
					
					DesignercategoryResponse designerResponse = (DesignercategoryResponse) result;
					designers.clear(); 
					// Walks the children backwards so that removing one does not shift the indices
					// still to be checked. With children [header, A, B], removing at 2 and then 1
					// leaves the header. A forward walk would skip B after removing A.
					for (int i = rootLayout.getChildCount() - 1; i >= 0; i--) {
						if (rootLayout.getChildAt(i) instanceof MyTitleListview) {
							rootLayout.removeViewAt(i);
						}
					}
					designers.addAll(designerResponse.getDesignercategorylist());
					showDesigners();
				}
                
			}
			
			@Override
			public void onStart() {
				// The hint shows a loading message during the request and an error message on
				// failure. It is hidden only on a success with a non-null result.
				hintView.showHint(true,TopDesignersActivity.this.getString(R.string.net_state_hint_loading));
			}
			
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				hintView.showHint(true,TopDesignersActivity.this.getString(R.string.net_state_hint_error));
			}
		}).execute();
	}
	
	private void setViewMargin(View view) {
		LinearLayout.LayoutParams p;
		p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10dp margin is converted to pixels for the current screen density before it is
		// applied.
		p.setMargins(0, DisplayHelper.dpToPx(TopDesignersActivity.this, 10.0F), 0, 0);
		view.setLayoutParams(p);
	}
}
