/*
 * Process-wide static login state, read by RequestHeaders and reset by AccountManager.logout.
 */
package com.seltatix.bridefen.news.network;

import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.util.StringUtils;

/**
 * Record the logged user info and token
 * 
 */
public class Session {

	public static User currentUser;

	public static String cachedUserId;

	public static String token;

	/**
	 * Lookup order: session user, cached ID, stored user record, then stored user ID. Database
	 * results are cached even when blank, and a blank cache triggers a fresh lookup on the next
	 * call.
	 */
	public static String getCurrentUserId() {

		//获取当前用户的ID
		if (currentUser != null
				&& !StringUtils.isBlank(currentUser.getUserid())) {
			return currentUser.getUserid();
		} else {
			if (StringUtils.isBlank(cachedUserId)) {
				// read from db
				User user = UserDao.getUser();
				if (user != null) {
					cachedUserId = user.getUserid();
					return cachedUserId;
				} else {
					// fall back to the stored user id
					cachedUserId = UserDao.getUserId();
					return cachedUserId;
				}
			} else {
				return cachedUserId;
			}
		}
	}

	public static void clearSession() {
		currentUser = null;
		cachedUserId = null;
		token = null;
	}

	public static String getToken() {
		return token;
	}
}
