/*
 * Shows one featured designer: head image, name, recommendation line and comment. Construction
 * inflates the layout, wires the click handlers and starts a DesignersListExecutor request. When
 * that request succeeds with a non-empty user list, the first user is stored in designer and bound
 * to the views. Until then designer is null and the views show the layout's defaults.
 */
package com.seltatix.bridefen.news.view.megagame;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.activity.DesignersHomeActivity;
import com.seltatix.bridefen.news.activity.VcDesignersListActivity;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.model.Designercategorys;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.UsersListResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.DesignersListExecutor;
import com.seltatix.bridefen.widget.poster.OnPosterClickListener;

import java.util.List;

import org.xutils.x;

public class MggTopDesignersTopView extends LinearLayout implements
		OnPosterClickListener {

	private ImageView headImage;
	private TextView nameText;
	private TextView signText;
	private TextView descText;
	private View moreView;

	/**
	 * Shared between the request callback that sets it and the click handlers that read it.
	 */
	private User designer;

	public MggTopDesignersTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MggTopDesignersTopView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.view_mgg_top_designers_top, this);
		moreView = findViewById(R.id.view_mgg_designers_more);
		headImage = (ImageView) findViewById(R.id.view_mgg_designers_head);
		nameText = (TextView) findViewById(R.id.view_mgg_designers_name);
		signText = (TextView) findViewById(R.id.view_mgg_designers_sign);
		descText = (TextView) findViewById(R.id.view_mgg_designers_des);
		setClickListeners();
		loadTopDesigner();
	}

	private void setClickListeners() {
		moreView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Before the request succeeds there is no designer to build a category from, so
				// the tap is dropped.
				if (designer == null) {
					return;
				}
				Intent intent = new Intent();
				// The list screen receives a category whose id is the designer's type, under the
				// extra key type.
				Designercategorys dcategory = new Designercategorys();
				dcategory.setCategoryid(designer.getType());
				dcategory.setName("Vc推荐");
				intent.putExtra("type", dcategory);
				intent.setClass(getContext(), VcDesignersListActivity.class);
				getContext().startActivity(intent);
			}
		});
		headImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("user", designer);
				intent.setClass(getContext(), DesignersHomeActivity.class);
				getContext().startActivity(intent);
			}
		});
	}

	private void bindDesigner() {
		if (designer != null) {
			x.image()
					.bind(headImage, designer.getUsericonurl(),
							ImageOptionsFactory.drawableOptions(
									R.drawable.default_headpic).build());
			nameText.setText(designer.getUsername());
			signText.setText(designer.getRecommenddesc());
			descText.setText(designer.getVccomment());
		}
	}

	private void loadTopDesigner() {
		new DesignersListExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object result) {
				// A null result, an empty user list or an error leaves designer unset and the
				// views unchanged; nothing retries the request.
				if (result != null) {

					UsersListResponse response = (UsersListResponse) result;
					List<User> designers = response.getUserlist();
					if (designers != null && designers.size() > 0) {
						// Only the first user of the returned list is used.
						designer = designers.get(0);
						bindDesigner();
					}
				}
			}

			@Override
			public void onError(NetError error) {
			}

			@Override
			public void onFinished() {
			}
		}, 0, 0, 10, 1).execute();
	}

	@Override
	public void onPosterClick(int index) {
	}
}
