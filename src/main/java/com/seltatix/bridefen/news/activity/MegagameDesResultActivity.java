/*
 * Shows the result page for one contest, passed in as the serializable "contest" extra. The page
 * has a title, a top view with contest details, and a column of award categories, each drawn as
 * its own title-grid view. Each refresh, whether from opening, a pull or a tap on the hint view,
 * sends two separate requests: one for contest info and one for award categories. Only the contest
 * request drives the hint view and ends the refresh. Load-more is disabled, and its listener does
 * nothing.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.response.ContestInfoResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.AwardCategoriesExecutor;
import com.seltatix.bridefen.news.request.ContestInfoRequest;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.news.view.megagame.MggDesResultTopView;
import com.seltatix.bridefen.news.view.megagame.MyTitleGrideView;
import com.seltatix.bridefen.util.DisplayHelper;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MegagameDesResultActivity extends CommonActivity {

	private MggDesResultTopView topView;
	private HintView hintView;
	/**
	 * Stays null until the first contest response arrives; onStart checks this so only the first
	 * request hides the layout and shows the loading hint.
	 */
	private ContestInfoResponse response;
	private Contest contest;
	private long contestId;
	private XRefreshView refreshView;
	private Contest intentContest;
	private LinearLayout layout;
	/**
	 * Holds the last non-empty category list received; a new list replaces it entirely and is
	 * never merged with the old one.
	 */
	private List<AwardCategory> awardCategories = new ArrayList<AwardCategory>();
	private LinearLayout myLayout;
	private ImageView backButton;
	private TextView titleView;

	@Override
	public int getLayoutId() {
		return R.layout.activity_megagame_des_result;
	}

	@Override
	public void initViews() {
		backButton = (ImageView) findViewById(R.id.result_des_title_bar_back);
		titleView = (TextView) findViewById(R.id.result_des_title_bar_name);
		refreshView = (XRefreshView) findViewById(R.id.megagameresult_xrefreshview);
		refreshView.setPullRefreshEnable(true);// 设置下拉刷新是否可见
		refreshView.setPullLoadEnable(false);// 设置是否可以上拉加载
		refreshView.setPinnedTime(1000);// 设置刷新完成后头部停留1000毫秒
		refreshView.setAutoLoadMore(true);// 设置自动加载
		refreshView.setPreLoadCount(1);// 还剩余1个item时自动加载
		refreshView.setMoveForHorizontal(true);
		refreshView.setPinnedContent(false);
		refreshView.restoreLastRefreshTime(contestId);
		myLayout = (LinearLayout) findViewById(R.id.megagame_result_scrollview_lay_my);

		topView = (MggDesResultTopView) findViewById(R.id.ResultTopView);

		hintView = (HintView) findViewById(R.id.view_megagameresult_hint_view);
		layout = (LinearLayout) findViewById(R.id.megagame_result_scrollview_lay);

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		intentContest = (Contest) intent.getSerializableExtra("contest");
		refreshView.startRefresh();
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onLoadMore(boolean isSilence) {
			}

			@Override
			public void onRefresh() {
				loadContestInfo(intentContest.getContestid());
				// The category request does not wait for contest info, and it does not touch the
				// refresh state or the hint view.
				loadAwardCategories();
			}
		});
		hintView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				refreshView.startRefresh();
			}
		});
	}

	/**
	 * Adds one view per category in list order. Each view after the first gets a top margin, so
	 * three categories leave gaps only above the second and third. An empty list adds nothing.
	 */
	private void showAwardCategories(List<AwardCategory> categories) {
		for (int colum = 0; colum < categories.size(); colum++) {
			MyTitleGrideView titlegrideview = new MyTitleGrideView(this);
			if (colum > 0) {
				setViewMargin(titlegrideview);
			}
			titlegrideview.setTitle(categories.get(colum));
			myLayout.addView(titlegrideview);
		}
	}

	private void setViewMargin(View view) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 10 dp gap is converted to pixels through DisplayHelper before it is used as the top
		// margin.
		layoutParams.setMargins(0, DisplayHelper.dpToPx(this, 10.0F), 0, 0);
		view.setLayoutParams(layoutParams);
	}

	private void loadAwardCategories() {
		new AwardCategoriesExecutor(new RequestCallback() {

			@Override
			public void onSuccess(Object data) {
				List<AwardCategory> awardcateoryList = (List<AwardCategory>) data;
				// A null or empty result keeps whatever categories are already shown. A non-empty
				// one first clears both the layout and the stored list, so repeated refreshes do
				// not stack duplicate views.
				if (awardcateoryList != null && awardcateoryList.size() != 0) {
					myLayout.removeAllViews();
					awardCategories.clear();
					awardCategories.addAll(awardcateoryList);
					Logger.logDebug("MegagameDesResultActivity", awardcateoryList.size() + "awardcateorylist");
					showAwardCategories(awardCategories);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinished() {
			}

			// Category errors are dropped silently; only the contest request reports failures to
			// the user.
			@Override
			public void onError(NetError error) {
			}
		}).execute();
	}

	/**
	 * 加载赛事详情
	 * 
	 * @param contestid
	 *            赛事id
	 */
	public void loadContestInfo(int contestid) {
		new ContestInfoRequest(new RequestCallback() {

			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					response = (ContestInfoResponse) data;
					// The title is set whenever a contest came back, apart from the hint and
					// visibility handling below.
					contest = response.getContest();
					if (contest != null) {
						titleView.setText(contest.getTitle());
					}
					// With no contest, the empty hint is shown, and the layout stays hidden if
					// onStart hid it.
					if (response.getContest() == null) {
						hintView.showHint(true, getString(R.string.net_state_hint_null));
					} else {
						hintView.setHintVisible(false);
						layout.setVisibility(View.VISIBLE);
						topView.displayContest(contest);

					}

					// The refresh ends here and in onError only, since onFinished is empty; null
					// data ends it in neither place.
					finishRefresh();
				}
			}

			@Override
			public void onStart() {
				if (response == null) {
					hintView.showHint(true, getString(R.string.net_state_hint_loading));
					layout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				hintView.showHint(true, getString(R.string.net_state_hint_error));
				finishRefresh();
			}

			private void finishRefresh() {
				refreshView.stopRefresh();
			}
		}, contestid).execute();
	}
}
