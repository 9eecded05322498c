/*
 * Lists comments for one product with pull-to-refresh and paged loading, and lets the user write a
 * new comment from a bottom bar. The Product comes from the "mProduct" intent extra. A refresh
 * requests page 1 and replaces the adapter's list, while load-more raises pageNo and appends. Both
 * go through ProductCommentsExecutor with a CommentCallback whose loadMore flag picks replace or
 * append and which indicator to stop. The callback keeps the hint view and the load-complete state
 * in step with the server's total, and sets a result for the caller.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.CommentAdapter2;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.CommentsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductCommentsExecutor;
import com.seltatix.bridefen.news.popup.CommentPopup2;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentsActivity extends CommonActivity {

	private XRefreshView refreshView;
	private ListView listView;
	private List<Comment> comments;
	private CommentAdapter2 adapter;
	private HintView hintView;
	private Product product;
	private int pageNo = 1;
	private CommentsResponse response;
	private LinearLayout writeCommentBar;
	private TitleBar titleBar;

	public static long refreshTag;

	@Override
	public int getLayoutId() {
		return R.layout.acticity_comments;
	}

	@Override
	public void initViews() {


		titleBar = (TitleBar) findViewById(R.id.comments_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle(getString(R.string.comment)).setLeftBackground(ThemeSettings.getBackIcon()).setRightBackground(ThemeSettings.getMenuIcon());
		refreshView = (XRefreshView) findViewById(R.id.comments_xrefreshview);
		//设置是否可以下拉刷新
		refreshView.setPullRefreshEnable(true);
		//设置是否可以上拉加载
		refreshView.setPullLoadEnable(true);
		//设置上次刷新的时间
		refreshView.restoreLastRefreshTime(refreshTag);
		//设置刚进入app自动刷新
		refreshView.setAutoRefresh(true);
		//设置滑动到最底部自动加载出更多
		refreshView.setPreLoadCount(2);
		listView = (ListView) findViewById(R.id.comments_list_view);
		comments = new ArrayList<Comment>();
		adapter = new CommentAdapter2(this, comments);
		listView.setAdapter(adapter);
		hintView = (HintView) findViewById(R.id.commentslist_hint_view);
		writeCommentBar = (LinearLayout) findViewById(R.id.ll_bottom_write_comment);
	}

	@Override
	public void initData() {
		// product must be set before the refresh starts, because loadFirstPage reads its product
		// id.
		product = (Product) getIntent().getSerializableExtra("mProduct");
		refreshView.startRefresh();
	}

	@Override
	public void initListeners() {

		titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
			@Override
			public void onRightClick() {
				
			}
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				loadFirstPage();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// The footer indicator is stopped at once, and the callback's updateViews stops it
				// again when the page arrives.
				refreshView.stopLoadMore();
				loadNextPage();
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
		});
		hintView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshView.startRefresh();
				hintView.showHint(true,getString(R.string.net_state_hint_loading));
			}
		});
		writeCommentBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.logDebug("TAG", "setOnClickListener");
				showWriteCommentPopup();

			}
		});
	}

	private void loadFirstPage() {

		// Resetting to 1 means that a load-more after a refresh asks for page 2 again.
		pageNo = 1;
		new ProductCommentsExecutor(new CommentCallback(false), product.getProductid(), 10, pageNo,3).execute();
	}

	private void loadNextPage() {
		// Loading more is re-enabled before the request, and updateViews sets the final state once
		// a response comes in.
		refreshView.setLoadComplete(false);
		// pageNo goes up before the request and comes back down in onError, so a failed page is
		// asked for again on the next load-more.
		pageNo++;
		new ProductCommentsExecutor(new CommentCallback(true), product.getProductid(), 10, pageNo,3).execute();
	}

	private void showWriteCommentPopup() {
		CommentPopup2 commentPopup = new CommentPopup2(this, getLayoutInflater(), product);
		commentPopup.setListener(new CommentPopup2.PublishListener() {
			@Override
			public void onPublished() {
				// A published comment triggers a full reload from page 1 so it appears in the
				// list.
				refreshView.startRefresh();
			}
		});
		commentPopup.showAtLocation((View) findViewById(R.id.activity_commentlist),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * loadMore is true for next-page loads, which append, and false for first-page loads, which
	 * replace.
	 */
	class CommentCallback implements RequestCallback {

		boolean loadMore;

		public CommentCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {
			// The loading hint only covers an empty list, so a refresh over existing comments
			// keeps them on screen.
			if((comments == null || comments.size() == 0) && hintView != null){
				hintView.showHint(true, getString(R.string.net_state_hint_loading));
				Logger.logDebug("CommentsActivity", "onPullDownToRefresh-->onStart()");
			}
		}

		@Override
		public void onSuccess(Object object) {
			hintView.setHintVisible(false);
			Logger.logDebug("CommentsActivity", "onPullDownToRefresh-->onSuccess()");
			if(object != null){
				response = (CommentsResponse) object;
				if(loadMore){
					adapter.addComments(response.getCommentlist());
					adapter.notifyDataSetChanged();
				}else{
				adapter.setComments(response.getCommentlist());
				adapter.notifyDataSetChanged();
				}
				Intent intent = new Intent();

				intent.putExtra("comment_change", "refresh_num");
				// Result code 121212 with comment_change tells the caller the comments were
				// reloaded, even when the page came back empty.
				setResult(121212, intent);
			}
			updateViews();
		}

		@Override
		public void onError(NetError error) {
			if(loadMore){
				pageNo--;
			}
			ToastUtils.show(error.getResponseError());
			updateViews();
			// This runs after updateViews, so the error hint replaces whatever hide or
			// empty-content state updateViews just set.
			hintView.showHint(true, getString(R.string.net_state_hint_error));
		}

		@Override
		public void onFinished() {
			updateViews();
		}

		private void updateViews(){
			if(loadMore){
				refreshView.stopLoadMore();
			}else{
				refreshView.stopRefresh();
			}
			// Load-more stays enabled while the server total is greater than the comments held.
			// With a total of 25 and two pages of 10 loaded, 25 > 20 keeps it on; after the third
			// page, 25 > 25 is false and loading is marked complete.
			if(response != null && comments != null && response.getTotal() > comments.size()){
				refreshView.setLoadComplete(false);}
			else {
				refreshView.setLoadComplete(true);
			}
			// An empty list after any response shows the no-content hint, and a click on the hint
			// starts a new refresh.
			if(comments == null || comments.size() == 0){
				hintView.showHint(true, getString(R.string.net_state_hint_content_null));
				
			}else{
				hintView.setHintVisible(false);
			}
		}
	}
	
}
