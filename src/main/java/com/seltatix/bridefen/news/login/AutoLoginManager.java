/*
 * Restores a previous login from the user record in UserDao. With no record it sends a bind
 * request carrying the stored user ID. A record without a third-party type logs in with its phone
 * and password. A third-party record maps its type to a ShareSDK platform and logs in through it
 * while its authorization is valid; otherwise it binds. Results reach the LoginListener, which may
 * be null.
 */
package com.seltatix.bridefen.news.login;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.seltatix.bridefen.news.callback.LoginListener;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.BindExecutor;
import com.seltatix.bridefen.news.request.ThirdLoginExecutor;
import com.seltatix.bridefen.news.request.UserLoginExecutor;
import com.seltatix.bridefen.util.Logger;
import com.seltatix.bridefen.util.StringUtils;

/**
 * 自动登录
 * 
 */
public class AutoLoginManager {

	/**
	 * Stored as enabled and used only as the last ThirdLoginExecutor argument in
	 * loginWithPlatform.
	 */
	public AutoLoginManager(boolean isRegisterNeeded) {
		this.enabled = isRegisterNeeded;
	}

	private boolean enabled;

	public void login(final LoginListener listener) {
		// 从数据库中获取曾登录记录
		User user = UserDao.getUser();

		// 从未登录
		if (user == null) {

			// bind
			bindAccount(listener);

		}
		// 登录过
		else {
			// 分析是否为第三方登录
			String ttype = user.getTtype();

			// 普通登录
			if (StringUtils.isBlank(ttype)) {
				// 登录
				loginWithAccount(listener, user);
			}

			// 第三方登录
			else {
				// A ttype other than the three names leaves platform null, which tryPlatformLogin
				// handles by binding.
				Platform platform = null;
				if (ttype.equals("qq")) {
					platform = ShareSDK.getPlatform(QQ.NAME);
				} else if (ttype.equals("wechat")) {
					platform = ShareSDK.getPlatform(Wechat.NAME);
				} else if (ttype.equals("sinaweibo")) {
					platform = ShareSDK.getPlatform(SinaWeibo.NAME);
				}

				// 检测第三方登录权限
				tryPlatformLogin(listener, platform);

			}
		}
	}

	/**
	 * Last-resort path, reached for a missing record, an invalid third-party authorization and
	 * most phone-login errors. Both a parsed body and an empty response (onFinished) count as
	 * success for the listener.
	 */
	private void bindAccount(final LoginListener listener) {
		Logger.logDebug("AutoLogin", "bind operation...");

		String uuid = UserDao.getUserId();

		new BindExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onFinished() {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onError(NetError error) {
				Logger.logDebug("AutoLogin",
						"Bind failure " + error.getResponseCode() + ":"
								+ error.getResponseError());
				if (listener != null) {
					listener.onFailure(error);
				}
			}
		}, uuid, null).execute();

	}

	/**
	 * 使用手机号登录
	 * 
	 */
	private void loginWithAccount(final LoginListener listener, User user) {
		new UserLoginExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onFinished() {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onError(NetError error) {

				// Any error other than "00001", the code BaseExecutor sets when no network is
				// available, discards the stored user and user ID and binds afresh; a null error
				// takes this path too. When offline, the failure goes to the listener and the
				// stored record is kept.
				if (error == null
						|| !error.getResponseCode()
								.equals("00001")) {

					// 清除本地数据库信息
					UserDao.clearUsers();
					UserDao.clearUserId();

					// bind
					bindAccount(listener);
				}

				else {
					if (listener != null) {
						listener.onFailure(error);
					}
				}
			}
		}, user.getPhone(), user.getPswd()).execute();
	}

	/**
	 * 需要第三方登录时
	 * 
	 */
	private void tryPlatformLogin(final LoginListener listener,
			Platform platform) {
		Logger.logDebug("AutoLogin", "第三方登录检测...");

		// 第三方平台空对象，第三方授权过期
		if (platform == null || !platform.isAuthValid()
				|| StringUtils.isBlank(platform.getDb().getUserId())) {

			// bind
			bindAccount(listener);

		}
		// 第三方登录是有效的
		else {

			// 通过第三方平台登录
			loginWithPlatform(listener, platform);
		}
	}

	/**
	 * 使用第三方平台登录
	 * 
	 */
	public void loginWithPlatform(final LoginListener listener,
			Platform platform) {
		// Also callable directly; platform must be non-null because its name is read straight
		// away. The name maps back to the ttype strings that login() reads, and any other platform
		// leaves ttype null.
		Logger.logDebug("AutoLogin", "第三方平台登录...");

		// ttype
		String ttype = null;
		if (platform.getName().equals(QQ.NAME)) {
			ttype = "qq";
		} else if (platform.getName().equals(Wechat.NAME)) {
			ttype = "wechat";
		} else if (platform.getName().equals(SinaWeibo.NAME)) {
			ttype = "sinaweibo";
		}

		// Third-party fields all come from the platform's locally stored auth data; the expiry
		// time is converted with StringUtils.formatTime.
		User user = new User();
		user.setTtype(ttype);
		user.setTid(platform.getDb().getUserId());
		user.setTnickname(platform.getDb().getUserName());
		user.setTprofileimage(platform.getDb().getUserIcon());
		user.setTtoken(platform.getDb().getToken());
		user.setTexpired(StringUtils.formatTime(platform.getDb()
				.getExpiresTime()));

		// third party login
		new ThirdLoginExecutor(new RequestCallback() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onFinished() {
				// An empty response counts as success here as well.
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void onError(NetError error) {
				Logger.logDebug("AutoLogin",
						"T login failure " + error.getResponseCode() + ":"
								+ error.getResponseError());
				if (listener != null) {
					listener.onFailure(error);
				}
			}
		}, user, enabled).execute();
	}
}
