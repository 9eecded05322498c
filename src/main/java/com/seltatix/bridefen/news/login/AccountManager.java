/*
 * Signs the current user out of the static Session and checks login state. logout clears stored
 * and in-memory user data and fires a bind request when the stored user ID matches the stored
 * user's ID. It then broadcasts an account-exit intent locally.
 */
package com.seltatix.bridefen.news.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.BindExecutor;
import com.seltatix.bridefen.news.view.account.AccountLogged;
import com.seltatix.bridefen.util.StringUtils;
import com.seltatix.bridefen.util.ToastUtils;

/**
 * 账户管理
 * 
 */
public class AccountManager {

	/**
	 * With no session user or a blank user ID it only shows a toast; otherwise it always ends with
	 * the logout broadcast.
	 */
	public static void logout(final Context context) {
		if (Session.currentUser == null
				|| StringUtils.isBlank(Session.currentUser.getUserid())) {
			ToastUtils.show("还未登陆");
			return;
		}
		AccountLogged.userInfoSynced = false;

		// 本地保存的用户ID与已保存用户一致时，清除后重新绑定
		if (StringUtils.isEqual(UserDao.getUserId(), UserDao.getUser()
				.getUserid())) {
			// 清除数据库中的用户信息
			UserDao.clearUsers();
			UserDao.clearUserId();

			// 清除会话登录的用户信息
			Session.clearSession();

			// Bind with null arguments; every callback method is empty, so its outcome is ignored.
			new BindExecutor(new RequestCallback() {

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(Object object) {
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onError(NetError error) {
				}
			}, null, null).execute();
		}

		else {
			// This branch keeps the stored user ID, unlike the one above.
			UserDao.clearUsers();

			Session.clearSession();
		}

		sendLogoutBroadcast(context);
	}

	/**
	 * Local broadcast only: receivers must register with LocalBroadcastManager to get it.
	 */
	public static void sendLogoutBroadcast(Context context) {
		Intent intent = new Intent("broadcast_action");
		intent.putExtra("account_exit", true);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Uses the same test as the guard at the top of logout.
	 */
	public static boolean isLoggedIn() {
		return !(Session.currentUser == null || StringUtils
				.isBlank(Session.currentUser.getUserid()));
	}

}
