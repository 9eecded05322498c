/*
 * Shows the logged-in user's account details and lets them bind or unbind WeChat, QQ and Sina
 * Weibo through ShareSDK. initData reads Session.currentUser for phone, avatar, nickname and login
 * platform, registers the inherited broadcast receiver, and labels each bind text from that
 * platform's isAuthValid state. Clicks on the three bind texts reach onClick, which picks the
 * platform and calls bindPlatform; that method either removes the stored authorization or starts
 * authorization with a listener that relabels the text on completion. A broadcast flagging a
 * password reset or a forgotten-password success closes the screen, and onDestroy unregisters the
 * receiver.
 */
package com.seltatix.bridefen.news.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.image.ImageOptionsFactory;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;
import com.seltatix.bridefen.widget.TitleBar;
import com.seltatix.bridefen.widget.TitleBar.OnTitleBarListener;

import java.util.HashMap;

import org.xutils.x;

/**
 * The activity is itself the click listener for the three bind texts and dispatches on view id in
 * onClick.
 */
public class AccountManagerActivity extends CommonActivity implements OnClickListener {

	private TitleBar titleBar;

	// 第三方平台点击绑定
	private TextView wxBindText, qqBindText, sinaBindText;
	private TextView telNumText;
	private RelativeLayout telLayout, passSetLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_account_manager;
	}

	@Override
	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.account_title_bar);
		titleBar.setButtonsVisible(true, false)
				.setLeftBackground(R.drawable.bar_back)
				.setTitle(getString(R.string.account_manager));
		wxBindText = (TextView) findViewById(R.id.account_mng_bind_wx);
		qqBindText = (TextView) findViewById(R.id.account_mng_bind_qq);
		sinaBindText = (TextView) findViewById(R.id.account_mng_bind_sina);
		telNumText = (TextView) findViewById(R.id.tv_account_manage_tel_num);
		telLayout = (RelativeLayout) findViewById(R.id.rl_account_manage_tel);
		passSetLayout = (RelativeLayout) findViewById(R.id.rl_account_manage_pass_set);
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
		// All three bind texts share this activity as listener; the ids matched in onClick must be
		// these views' ids.
		wxBindText.setOnClickListener(this);
		qqBindText.setOnClickListener(this);
		sinaBindText.setOnClickListener(this);
		telLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(AccountManagerActivity.this,
						TelephoneActivity.class);
				startActivity(intent);
			}
		});
		passSetLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(AccountManagerActivity.this,
						PassWordSettingActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		loadTelephone();
		// The receiver registered here delivers to onBroadcastReceived and is released in
		// onDestroy.
		registerActionReceiver();
		// finish() only schedules closing and does not return early, so the code below still runs;
		// the second null check on Session.currentUser guards the user-dependent part.
		if (Session.currentUser == null) {
			finish();
		}
		updateBindState(ShareSDK.getPlatform(Wechat.NAME), wxBindText);
		updateBindState(ShareSDK.getPlatform(QQ.NAME), qqBindText);
		updateBindState(ShareSDK.getPlatform(SinaWeibo.NAME), sinaBindText);
		ImageView imageView = (ImageView) findViewById(R.id.account_mng_head);
		if (Session.currentUser != null) {
			x.image().bind(
					imageView,
					Session.currentUser.getTprofileimage(),
					ImageOptionsFactory.circularOptions(true).build());
			TextView ninkName = (TextView) findViewById(R.id.account_mng_nick_name);
			ninkName.setText(Session.currentUser.getTnickname());

			// Both name views show getTnickname.
			TextView tName = (TextView) findViewById(R.id.account_mng_t_user_name);
			tName.setText(Session.currentUser.getTnickname());

			TextView tplatform = (TextView) findViewById(R.id.account_mng_t_name);
			// Only the types wechat, qq and sinaweibo get a label; a null or other type leaves the
			// layout's text unchanged.
			if (Session.currentUser.getTtype() != null) {
				if (Session.currentUser.getTtype().equals("wechat")) {
					tplatform.setText("微信");
				} else if (Session.currentUser.getTtype().equals("qq")) {
					tplatform.setText("QQ");
				} else if (Session.currentUser.getTtype().equals("sinaweibo")) {
					tplatform.setText("新浪微博");
				}
			}
		}
	}

	/**
	 * Shows the phone number of the logged-in user, when there is one.
	 */
	private void loadTelephone() {
		// With no user or a blank phone the view keeps its layout default.
		if (Session.currentUser != null && !StringUtils.isBlank(Session.currentUser.getPhone())) {
			telNumText.setText(Session.currentUser.getPhone());
		}
	}

	private void updateBindState(Platform platform, TextView tView) {
		// A valid authorization shows the "cancel binding" text and colour; otherwise the "click
		// to bind" text and colour.
		if (platform.isAuthValid()) {
			tView.setText(getString(R.string.thrid_account_bind_cancel));
			tView.setTextColor(this.getResources().getColor(
					R.color.color_third_bind_cancel_text));
		} else {
			tView.setText(getString(R.string.thrid_account_bind_click));
			tView.setTextColor(this.getResources().getColor(
					R.color.color_third_bind_text));
		}
	}

	@Override
	public void onClick(View view) {
		// Ids other than the three bind texts fall through to default and are ignored.
		switch (view.getId()) {
		case R.id.account_mng_bind_wx:
			bindPlatform(ShareSDK.getPlatform(Wechat.NAME), wxBindText);
			break;
		case R.id.account_mng_bind_qq:
			bindPlatform(ShareSDK.getPlatform(QQ.NAME), qqBindText);
			break;
		case R.id.account_mng_bind_sina:
			bindPlatform(ShareSDK.getPlatform(SinaWeibo.NAME), sinaBindText);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @Description: 授权,登录
	 */
	private void bindPlatform(Platform platform, final TextView tView) {
		if (platform != null) {
			// Unbinding needs both a valid authorization and a non-blank stored user id; a valid
			// authorization with a blank id falls into the authorize branch instead.
			if (platform.isAuthValid()
					&& !StringUtils.isBlank(platform.getDb().getUserId())) {
				// After removeAccount the platform no longer reports a valid authorization, so the
				// following refresh shows the bind label again.
				platform.removeAccount();
				updateBindState(platform, tView);
			} else {
				// The listener is set before showUser because the authorization result is reported
				// only through it: errors and cancels show a toast, and completion relabels the
				// text.
				platform.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action, Throwable t) {
						ToastUtils.show("授权出错,请重试!");
					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						updateBindState(platform, tView);
					}

					@Override
					public void onCancel(Platform platform, int action) {
						ToastUtils.show("已取消授权!");
					}
				});
				platform.SSOSetting(true);
				// Passing null requests the current user's own profile; the outcome arrives on the
				// listener set above.
				platform.showUser(null);
			}
		}
	}
	@Override
	protected void onBroadcastReceived(Context context, Intent intent) {
		if (intent != null) {
			// Either extra being true closes the screen; both default to false when absent.
			boolean resetSuccess = intent.getBooleanExtra("reset_pswd_success",
					false);
			if (resetSuccess) {
				finish();
			} else if (intent.getBooleanExtra("forget_pswd_success", false)) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The receiver field is inherited and may be null if registration did not happen; any
			// exception from unregistering is swallowed so destruction still completes.
			if (receiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			}
		} catch (Exception e) {

		}
	}

}
