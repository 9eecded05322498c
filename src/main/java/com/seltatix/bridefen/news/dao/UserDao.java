/*
 * Stores the bound user id in the user_bind preferences file, and the logged-in user as a row of
 * the User table in the shared database. replaceUser and saveOrUpdateUser empty the table before
 * saving a different user, and getUser reads the first row. The update methods change single
 * columns by userid. Database errors are printed and swallowed.
 */
package com.seltatix.bridefen.news.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.BindResponse;
import com.seltatix.bridefen.util.StringUtils;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UserDao {
	/** 保存绑定用户Id **/
	public static void saveUserIdFromResponse(BindResponse response) {
		SharedPreferences uidShare = MyApplication.getInstance().appContext2.getSharedPreferences("user_bind", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uidShare.edit();
		// Stores the response's userid under user_id, the same key that saveUserId and getUserId
		// use.
		editor.putString("user_id", response.getUserid());
		editor.commit();
	}

	/** 保存绑定用户Id **/
	public static void saveUserId(String userid) {
		SharedPreferences uidShare = MyApplication.getInstance().appContext2.getSharedPreferences("user_bind", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uidShare.edit();
		editor.putString("user_id", userid);
		editor.commit();
	}

	/** 获取保存的用户Id **/
	public static String getUserId() {
		SharedPreferences uidShare = MyApplication.getInstance().appContext2.getSharedPreferences("user_bind", Context.MODE_PRIVATE);
		// Returns an empty string, not null, when no id has been saved or after clearUserId.
		return uidShare.getString("user_id", "");
	}

	/** 清空用户id **/
	public static void clearUserId() {
		SharedPreferences uidShare = MyApplication.getInstance().appContext2.getSharedPreferences("user_bind", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = uidShare.edit();
		// clear empties the whole user_bind file rather than removing just user_id.
		editor.clear();
		editor.commit();
	}

	// 保存登录的用户信息
	public static void replaceUser(User newUser) {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			// Every User row is deleted before the save, so afterwards the table holds only
			// newUser. If the save throws, the table is left empty.
			dbManager.delete(User.class);
			dbManager.save(newUser);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 查询登录的用户
	public static User getUser() {
		User user = null;
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			// findFirst leaves null when the table is empty or the query fails.
			user = dbManager.findFirst(User.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return user;
	}

	// 保存用户信息或更新用户信息
	public static void saveOrUpdateUser(User newUser) {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			User user = dbManager.findFirst(User.class);
			// There are three cases. With no stored user, newUser is inserted. With the same
			// non-null userid, changed fields are updated in place. Otherwise, including a null
			// new userid, the stored row is replaced.
			if (user == null) {// 不存在user
				dbManager.save(newUser);
			} else if (newUser.getUserid() != null && newUser.getUserid().equals(user.getUserid())) {
				// Username and phone are overwritten only when the new value is non-blank and
				// differs. pswd is overwritten whenever it differs, a null stored pswd included.
				if (!StringUtils.isBlank(newUser.getUsername()) && !newUser.getUsername().equals(user.getUsername())) {
					dbManager.update(User.class, WhereBuilder.b("userid", "==", newUser.getUserid()), new KeyValue("username", newUser.getUsername()));
				}
				if (user.getPswd() == null ? newUser.getPswd() != null : !user.getPswd().equals(newUser.getPswd())) {
					dbManager.update(User.class, WhereBuilder.b("userid", "==", newUser.getUserid()), new KeyValue("pswd", newUser.getPswd()));
				}
				if (!StringUtils.isBlank(newUser.getPhone()) && !newUser.getPhone().equals(user.getPhone())) {
					dbManager.update(User.class, WhereBuilder.b("userid", "==", newUser.getUserid()), new KeyValue("phone", newUser.getPhone()));
				}
			} else {// 存在不同userid的user
				// A different userid, for example stored u1 and new u2, drops u1's row entirely,
				// so its username, pswd and phone are not carried over.
				dbManager.delete(User.class);
				dbManager.save(newUser);
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 修改用户信息
	public static void updateUserInfo(String userid, String usericonurl, String vccomment, String note, int type, String username,
			String nickname) {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			// Each non-blank string argument updates its own column in a separate statement, so
			// blank or null ones leave the stored value alone. With no transaction, a failure
			// partway keeps the columns already written.
			if (!StringUtils.isBlank(usericonurl)) {
				dbManager.update(User.class, WhereBuilder.b("userid", "=", userid), new KeyValue("usericonurl", usericonurl));
			}
			if (!StringUtils.isBlank(vccomment)) {
				dbManager.update(User.class, WhereBuilder.b("userid", "=", userid), new KeyValue("vccoment", vccomment));
			}
			if (!StringUtils.isBlank(note)) {
				dbManager.update(User.class, WhereBuilder.b("userid", "=", userid), new KeyValue("note", note));
			}
			if (Integer.valueOf(type) != null) {
				dbManager.update(User.class, WhereBuilder.b("userid", "=", userid), new KeyValue("type", type));
			}
			if (!StringUtils.isBlank(username)) {
				dbManager.update(User.class, WhereBuilder.b("userid", "=", userid), new KeyValue("username", username));
			}
			if (!StringUtils.isBlank(nickname)) {
				dbManager.update(User.class, WhereBuilder.b("userid", "=", userid), new KeyValue("nickname", nickname));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 修改用户头像
	public static void updateUserIcon(String userid, String usericonurl) {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			// Unlike updateUserInfo, these single-field updates write the value as given, null or
			// blank included, and match userid with ==.
			dbManager.update(User.class, WhereBuilder.b("userid", "==", userid), new KeyValue("usericonurl", usericonurl));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 修改用户密码
	public static void updateUserPswd(String userid, String pswd) {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			dbManager.update(User.class, WhereBuilder.b("userid", "==", userid), new KeyValue("pswd", pswd));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 修改用户昵称
	public static void updateUserNickname(String userid, String nickname) {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			dbManager.update(User.class, WhereBuilder.b("userid", "==", userid), new KeyValue("nickname", nickname));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 修改用户描述
	public static void updateUserNote(String userid, String note) {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			dbManager.update(User.class, WhereBuilder.b("userid", "==", userid), new KeyValue("note", note));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 清空user数据表
	public static void clearUsers() {
		try {
			DbManager dbManager = x.getDb(DbConfig.getDaoConfig());
			// Empties the User table. The user_bind preferences keep their id until clearUserId is
			// called.
			dbManager.delete(User.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
