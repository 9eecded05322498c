/*
 * Hosts a ChannelSubscribeFragment for one Category. When the intent carries a Category under
 * "channel", showChannel displays it at once; otherwise a fragment with a null category is placed
 * first and the category is fetched by the "channel_id" extra through CategoryInfoExecutor. On
 * success showChannel swaps in a new fragment for the loaded category. HintView shows loading and
 * error states, and tapping it retries the fetch with the stored channelId.
 */
package com.seltatix.bridefen.news.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.fragment.ChannelSubscribeFragment;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CategoryInfoExecutor;
import com.seltatix.bridefen.news.view.HintView;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.TitleBar.OnTitleBarListener;

public class ChaSubDeActivity extends CommonActivity {

	private TitleBar titleBar;
	private HintView hintView;

	/**
	 * Support fragment manager, reassigned on each fragment swap.
	 */
	private FragmentManager fragmentManager;
	private ChannelSubscribeFragment channelFragment;

	/**
	 * Set only in the fetch branch of initData; in the direct branch it stays null, so the hint's
	 * retry then requests a null id.
	 */
	private String channelId;
	private Category category;

	@Override
	public int getLayoutId() {
		return R.layout.activity_chasubde;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.chesubde_title_bar);
		titleBar.setButtonsVisible(true, false).setLeftBackground(R.drawable.bar_back);
		hintView = (HintView) findViewById(R.id.channel_sub_hint_view);
	}

	@Override
	public void initData() {

		category = (Category) getIntent().getSerializableExtra("channel");
		if (category != null) {
			showChannel(category);
		} else {
			// A placeholder fragment with a null "channel" argument fills the container until the
			// fetch replaces it.
			channelFragment = new ChannelSubscribeFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("channel", category);
			channelFragment.setArguments(bundle);
			fragmentManager = this.getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.replace(R.id.channel_sub_framefrag, channelFragment);
			transaction.commit();

			// Kept in a field so the hint view's retry reuses the same id.
			channelId = getIntent().getStringExtra("channel_id");
			loadChannel(channelId);
		}
	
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
		hintView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadChannel(channelId);
			}
		});
	}

	private void loadChannel(final String categoryId) {
		new CategoryInfoExecutor(new RequestCallback() {
			
			@Override
			public void onSuccess(Object object) {
				// A non-null result shows the channel and hides the hint; a null result shows the
				// error hint.
				if(object !=null){
					Category result = (Category)object;
					showChannel(result);
					hintView.setHintVisible(false);
				}else {
					hintView.showHint(true, getString(R.string.net_state_hint_error));
				}
			}

			@Override
			public void onStart() {
				// Shows the loading hint when the request starts.
				hintView.showHint(true, getString(R.string.net_state_hint_loading));
			}

			@Override
			public void onFinished() {
				hintView.showHint(true, getString(R.string.net_state_hint_error));
			}

			@Override
			public void onError(NetError neError) {
				// Toasts the server's error text, then shows the error hint, which the hint view's
				// click can retry.
				ToastUtils.show(neError.getResponseError());
				hintView.showHint(true, getString(R.string.net_state_hint_error));
			}
		}, categoryId).execute();
	}
	
	/**
	 * Each call builds a new fragment and replace() swaps out whatever fragment is in the
	 * container, so repeated loads never stack fragments; the title comes from the category name.
	 */
	private void showChannel(Category result) {
		titleBar.setTitle(result.getName());
		channelFragment = new ChannelSubscribeFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("channel", result);
		channelFragment.setArguments(bundle);
		fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.channel_sub_framefrag, channelFragment);
		// commit() schedules the transaction rather than running it at once, and throws if called
		// after the activity has saved its state.
		transaction.commit();
	}

}
