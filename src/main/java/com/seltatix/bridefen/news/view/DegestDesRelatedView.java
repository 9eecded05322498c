/*
 * Shows the digests related to one digest, and hides the whole view when there are none.
 * loadRelated starts a RelatedDegestExecutor for the digest's id. Its callback refills the digests
 * list in place, because initView gave the adapter that same list, and then sets visibility from
 * the result. A tap on a row goes to the listener set through setOnDegestDesRelatedViewListener,
 * so taps do nothing until one is set.
 */
package com.seltatix.bridefen.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.DigestRelatedAdapter;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.RelatedDegestExecutor;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情 相关资讯
 * 
 */
public class DegestDesRelatedView extends LinearLayout {
	private MyListView listView;
	/**
	 * The adapter holds this instance from initView, so it is only changed with clear and addAll
	 * and is never reassigned; a new list would leave the adapter showing the old one.
	 */
	private List<Digest> digests = new ArrayList<Digest>();
	private DigestRelatedAdapter adapter;
	private OnDigestClickListener listener;

	public DegestDesRelatedView(Context context) {
		super(context);
		initView(context);
	}

	public DegestDesRelatedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_degest_des_related, this);
		listView = (MyListView) findViewById(R.id.view_degest_des_list_view);
		adapter = new DigestRelatedAdapter(context, digests);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickHandler());
	}

	public void loadRelated(Digest digest) {
		RelatedDegestExecutor executor = new RelatedDegestExecutor(new RequestCallback() {

			@Override
			public void onSuccess(Object obj) {
				// A null result keeps the items already shown, and the check below then decides
				// visibility from those.
				if (obj != null) {
					digests.clear();
					digests.addAll((List<Digest>) obj);
					adapter.notifyDataSetChanged();
				}
				// Visibility follows the list after the update: for example, zero related digests
				// hide the view and any digest shows it.
				if (digests == null || digests.size() == 0) {
					DegestDesRelatedView.this.setVisibility(View.GONE);
				} else {
					DegestDesRelatedView.this.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFinished() {
				DegestDesRelatedView.this.setVisibility(View.GONE);
			}

			@Override
			public void onError(NetError error) {
				ToastUtils.show(error.getResponseError());
				DegestDesRelatedView.this.setVisibility(View.GONE);
			}
		}, digest.getDigestid());

		executor.execute();
	}

	private class ItemClickHandler implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes the same list the adapter draws, so it matches the tapped row; a
			// null entry or a missing listener is ignored.
			if (listener != null && digests.get(position) != null) {
				listener.onDigestClick(digests.get(position));
			}
		}

	}

	public void setOnDegestDesRelatedViewListener(OnDigestClickListener listener) {
		this.listener = listener;
	}

	public interface OnDigestClickListener {
		public void onDigestClick(Digest digest);
	}
}
