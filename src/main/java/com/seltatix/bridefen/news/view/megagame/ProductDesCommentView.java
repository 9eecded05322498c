/*
 * Lists a product's comments inside an XRefreshView supplied by the host. bindProduct provides the
 * product and the refresh view, loadComments requests the first page through
 * ProductCommentsExecutor, and CommentLoadCallback writes the results into the list shared with
 * the adapter. After each callback the refresh indicator is stopped and told whether more comments
 * remain, by comparing the server's total with the loaded count. An optional CommentCountListener
 * also receives that total.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.CommentAdapter;
import com.seltatix.bridefen.news.model.Comment;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.response.CommentsResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductCommentsExecutor;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ProductDesCommentView extends LinearLayout {
	private MyListView listView;
	private CommentAdapter adapter;
	private List<Comment> comments = new ArrayList<Comment>();
	private XRefreshView refreshView;
	private Product product;
	private CommentCountListener listener;

	public ProductDesCommentView(Context context) {
		super(context);
		initView(context);
	}

	public ProductDesCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.view_product_des_comment, this);
		listView = (MyListView) findViewById(R.id.product_des_lv);
		adapter = new CommentAdapter(comments);
		listView.setAdapter(adapter);
	}

	/**
	 * Call this before loadComments. Without a product the load does nothing, and the callback
	 * calls methods on the refresh view passed in here.
	 */
	public void bindProduct(Product product, XRefreshView refreshView) {
		this.product = product;
		this.refreshView = refreshView;
	}

	public void loadComments() {
		if (product != null) {
			ProductCommentsExecutor executor = new ProductCommentsExecutor(
					new CommentLoadCallback(false), product.getProductid(), 10,
					1, 3);
			executor.execute();
		}
	}

	/**
	 * Each request gets its own instance. response keeps that request's result, so finishLoading
	 * can still compare its total when called from onError or onFinished.
	 */
	class CommentLoadCallback implements RequestCallback {

		private boolean loadMore;
		private CommentsResponse response;

		public CommentLoadCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onSuccess(Object object) {
			if (object != null) {
				response = (CommentsResponse) object;
				// A load-more page is appended. Otherwise the list is cleared first, so a refresh
				// replaces all earlier pages.
				if (loadMore) {
					comments.addAll(response.getCommentlist());
				} else {
					comments.clear();
					comments.addAll(response.getCommentlist());
				}
				if (listener != null) {
					// The listener gets the server's total, not the number of comments loaded so
					// far.
					listener.onCommentCountChanged(response.getTotal());
				}
				adapter.notifyDataSetChanged();
			}
			finishLoading();
		}

		@Override
		public void onError(NetError error) {
			finishLoading();
		}

		@Override
		public void onFinished() {
			finishLoading();
		}

		// Stops the refresh or load-more indicator and marks whether more comments remain
		private void finishLoading() {
			// For example, a total of 25 with 10 loaded after a refresh leaves load-more open, and
			// 25 of 25 after a load-more marks it complete. With no response, a refresh marks
			// loading complete and a load-more leaves the flag unchanged.
			if (loadMore) {
				refreshView.stopLoadMore();
				if (response != null
						&& response.getTotal() <= comments.size()) {
					refreshView.setLoadComplete(true);
				}
			} else {
				refreshView.stopRefresh();
				if (response != null
						&& response.getTotal() > comments.size()) {
					refreshView.setLoadComplete(false);
				} else {
					refreshView.setLoadComplete(true);
				}
			}
		}
	}
	
	public void setProductDesCommentListener(CommentCountListener listener){
		this.listener = listener;
	}
	
	public interface CommentCountListener{
		public void onCommentCountChanged(int size);
	}
}
