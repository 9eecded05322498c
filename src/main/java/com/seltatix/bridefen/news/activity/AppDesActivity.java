/*
 * Shows a recommended app for a Digest passed under the extra key "digest". initData puts the
 * digest title on screen and requests the matching Source by the digest id; SourceListener keeps
 * the returned Source and replaces the name with the source name. Start, finish and error
 * callbacks do nothing, so on failure the digest title stays.
 */
package com.seltatix.bridefen.news.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Source;
import com.seltatix.bridefen.news.request.SourceExecutor;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.theme.ThemeSettings;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.TitleBar.OnTitleBarListener;

public class AppDesActivity extends CommonActivity {

	private TitleBar titleBar;
	// 名字
	private TextView nameText;
	// 下载按钮
	private Button downloadButton;
	// 广告
	private Source source;

	@Override
	public int getLayoutId() {
		return R.layout.activity_app_des;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.app_des_title_bar);
		titleBar.setButtonsVisible(true, false).setTitle("应用推荐").setLeftBackground(ThemeSettings.getBackIcon());
		nameText = (TextView) findViewById(R.id.app_des_name);
		downloadButton = (Button) findViewById(R.id.app_des_download);
	}

	@Override
	public void initData() {
		// Precondition: the starting intent must carry a Digest under "digest"; the next line
		// dereferences it without a null check.
		Digest digest = (Digest) getIntent().getSerializableExtra("digest");
		new SourceExecutor(new SourceListener(), digest.getDigestid()).request();
		// The source name from SourceListener overwrites this title when a non-null result
		// arrives.
		nameText.setText(digest.getTitle());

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
		downloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ToastUtils.show("下载地址：");
			}
		});
	}

	/**
	 * Stores the result in the source field; a null result is ignored and the other three
	 * callbacks are empty.
	 */
	private class SourceListener implements RequestCallback {

		@Override
		public void onSuccess(Object object) {
			if (object != null) {
				source = (Source) object;
				nameText.setText(source.getSourcename());
			}
		}


		@Override
		public void onStart() {
		}

		@Override
		public void onFinished() {
		}

		@Override
		public void onError(NetError neError) {
		}

	}

}
