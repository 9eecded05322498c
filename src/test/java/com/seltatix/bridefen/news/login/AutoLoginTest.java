package com.seltatix.bridefen.news.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.AccountJobsTest;
import com.seltatix.bridefen.news.activity.HomeActivity2;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.UserVerifycodeExecutor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The start-up login and the logout rules. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@Before
	public void loggedOut() {
		UserDao.clearUsers();
		Session.clearSession();
		AccountJobsTest.signedOutOfPlatforms();
	}

	/** A stored phone user logs in again at start: the session gets its id and a new token. */
	@Test
	public void storedPhoneUserLogsInAtStart() throws Exception {
		User user = AccountJobsTest.registered(AccountJobsTest.freshPhone(), "secret123");
		String oldToken = Session.token;
		Session.clearSession(); // a new process: only the DB row is left
		assertEquals(HomeActivity2.class, startTwice());
		assertEquals(user.getUserid(), Session.currentUser.getUserid());
		assertNotNull(Session.token);
		assertNotEquals(oldToken, Session.token);
	}

	/** A refused login clears the stored user and id and binds a new anonymous id; no network keeps them. */
	@Test
	public void refusedLoginRebindsButNoNetworkKeepsUser() throws Exception {
		User user = AccountJobsTest.registered(AccountJobsTest.freshPhone(), "secret123");
		UserDao.updateUserPswd(user.getUserid(), "0000"); // the password was changed elsewhere
		String anonymous = UserDao.getUserId();
		Session.clearSession();

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(HomeActivity2.class, startTwice());
		assertEquals("没有网络哦，亲", ShadowToast.getTextOfLatestToast());
		assertEquals(user.getUserid(), UserDao.getUser().getUserid());
		assertNull(Session.currentUser);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		StartApp.launch();
		assertNull(UserDao.getUser());
		assertNull(Session.currentUser);
		assertNotEquals(anonymous, UserDao.getUserId());
		assertNotEquals("", UserDao.getUserId());
	}

	/** A stored third-party user whose platform authorisation is gone is not logged in: the app binds instead. */
	@Test
	public void expiredThirdPartyUserBinds() throws Exception {
		User third = new User();
		third.setUserid("999999");
		third.setTtype("wechat");
		UserDao.replaceUser(third);
		UserDao.clearUserId();
		StartApp.launch();
		assertNull(Session.currentUser);
		assertNotEquals("", UserDao.getUserId());
		assertEquals(UserDao.getUserId(), Session.getCurrentUserId());
	}

	/** Logout: when the stored id is the user's own, it is cleared and a new anonymous id bound; else only the user goes. */
	@Test
	public void logoutRebindsOnlyWhenStoredIdIsTheUsers() throws Exception {
		String phone = AccountJobsTest.freshPhone();
		User user = AccountJobsTest.registered(phone, "secret123");
		String anonymous = UserDao.getUserId();
		assertNotEquals(anonymous, user.getUserid());
		AccountManager.logout(RuntimeEnvironment.getApplication());
		assertNull(UserDao.getUser());
		assertNull(Session.currentUser);
		assertEquals(anonymous, UserDao.getUserId());
		AccountManager.logout(RuntimeEnvironment.getApplication());
		assertEquals("还未登陆", ShadowToast.getTextOfLatestToast());

		user = AccountJobsTest.loggedIn(phone, "secret123");
		// a verify code asked for while logged in stores the user's own id as the bound id
		Object[] got = new Object[1];
		new UserVerifycodeExecutor(AccountJobsTest.into(got), Session.getCurrentUserId(), phone, 1, 2).execute();
		StartApp.idleUntil(() -> got[0] != null);
		assertEquals(user.getUserid(), UserDao.getUserId());
		AccountManager.logout(RuntimeEnvironment.getApplication());
		assertNull(UserDao.getUser());
		StartApp.idleUntil(() -> !UserDao.getUserId().isEmpty());
		assertNotEquals(user.getUserid(), UserDao.getUserId());
		assertEquals(UserDao.getUserId(), Session.getCurrentUserId());
	}

	/** Launches twice (the first run of a version shows the guide) and returns where the second lands. */
	private static Class<?> startTwice() throws Exception {
		StartApp.launch();
		return StartApp.launch().getClass();
	}
}
