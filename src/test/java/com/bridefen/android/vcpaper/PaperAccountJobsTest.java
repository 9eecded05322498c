package com.bridefen.android.vcpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.bridefen.android.AppConfig;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.pad.test.StartPaperActivity;
import com.bridefen.android.reader.misc.ReaderUtils;
import com.seltatix.bridefen.jiuyunping.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaperAccountJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** The stored user and the reader's user are static: each test starts as a fresh device. */
	@Before
	public void freshDevice() {
		AppConfig.clearUser(RuntimeEnvironment.getApplication());
		PaperReader.user = null;
	}

	@After
	public void leave() {
		PaperReaderJobsTest.leavePaper();
	}

	/** B19: from writing a comment without an account, the login screen logs reader01 in and keeps the device's pre-registered id. */
	@Test
	public void b19_logInFromWriteComment() throws Exception {
		String guestUid = startPaper();
		UserLoginActivity login = openLoginFromWriteComment();
		assertEquals(str(R.string.vc_reader_write_full_content), submit(login, R.id.newsfavilatelisttitle_rightbtn));
		type(login, R.id.vc_reader_login_name, "reader01");
		type(login, R.id.vc_reader_login_passwd, "654321");
		assertEquals(str(R.string.net_info_userpassword_error_411), submit(login, R.id.newsfavilatelisttitle_rightbtn));
		type(login, R.id.vc_reader_login_name, "nobody" + System.nanoTime());
		assertEquals(str(R.string.net_info_no_username_410), submit(login, R.id.newsfavilatelisttitle_rightbtn));
		assertTrue(!login.isFinishing());

		logIn(login, "reader01", "123456");
		SharedPreferences prefs = prefs();
		assertEquals("reader01", prefs.getString("username", null));
		assertEquals(ReaderUtils.md5("123456"), prefs.getString("password", null));
		assertEquals(guestUid, prefs.getString("peruid", null));
		assertNotEquals(guestUid, prefs.getString("userid", null));
		assertEquals("reader01", PaperReader.user.getName());
	}

	/** B20: the login screen's link opens registration; its checks speak first, then a fresh account is made and can log in. */
	@Test
	public void b20_registerFromLogin() throws Exception {
		startPaper();
		UserLoginActivity login = openLoginFromWriteComment();
		login.findViewById(R.id.vc_reader_dialog_register_click).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		UserRegisterActivity reg = Robolectric.buildActivity(UserRegisterActivity.class, next).setup().get();
		String name = "bride" + System.nanoTime() % 1000000000L;
		assertEquals(str(R.string.vc_reader_write_full_content), register(reg, name, "b@mail.example", "wed2016", ""));
		assertEquals(str(R.string.vc_reader_toast_user_limit_name_with_letter), register(reg, "1" + name, "b@mail.example", "wed2016", "wed2016"));
		assertEquals(str(R.string.vc_reader_toast_user_limit_name), register(reg, name + "0123456789012345678901234", "b@mail.example", "wed2016", "wed2016"));
		assertEquals(str(R.string.vc_reader_toast_user_error_mail), register(reg, name, "b.mail.example", "wed2016", "wed2016"));
		assertEquals(str(R.string.vc_reader_toast_user_limit_password_min), register(reg, name, "b@mail.example", "wed16", "wed16"));
		assertEquals(str(R.string.vc_reader_toast_user_limit_password_simpleness), register(reg, name, "b@mail.example", "weddings", "weddings"));
		assertEquals(str(R.string.vc_reader_toast_user_limit_password_simpleness), register(reg, name, "b@mail.example", "123456", "123456"));
		assertEquals(str(R.string.vc_reader_toast_user_differ_password), register(reg, name, "b@mail.example", "wed2016", "wed2017"));
		assertEquals(str(R.string.net_info_have_user_413), register(reg, "reader01", "b@mail.example", "wed2016", "wed2016"));
		assertTrue(!reg.isFinishing());

		assertEquals(str(R.string.vc_reader_resgister_success), register(reg, name, "b@mail.example", "wed2016", "wed2016"));
		assertTrue(reg.isFinishing());
		logIn(login, name, "wed2016");
		assertEquals(name, prefs().getString("username", null));
	}

	/** B21: from the paper's side menu a logged-in reader logs out back to the device's pre-registered id; a pre-registered user is replaced by a new one. */
	@Test
	public void b21_logOut() throws Exception {
		PaperReader reader = PaperReaderJobsTest.openPaper();
		String guestUid = prefs().getString("userid", null);
		logIn(openLoginFromWriteComment(), "reader01", "123456");

		reader.findViewById(R.id.vc_reader_menu_account).performClick();
		Intent next = shadowOf(reader).getNextStartedActivity();
		assertEquals(UserLogoutActivity.class.getName(), next.getComponent().getClassName());
		UserLogoutActivity logout = Robolectric.buildActivity(UserLogoutActivity.class, next).setup().get();
		assertEquals("reader01", text(logout, R.id.vc_reader_accountIS_replace_name));
		assertEquals(str(R.string.net_info_ok), submit(logout, R.id.vc_reader_accountIS_logout_user));
		StartApp.idleUntil(logout::isFinishing);
		assertNull(prefs().getString("username", null));
		assertEquals(guestUid, prefs().getString("userid", null));
		assertEquals(guestUid, PaperReader.user.getUid());

		// The reader is now the pre-registered user itself: logging out clears it and pre-registers anew.
		UserLogoutActivity again = Robolectric.buildActivity(UserLogoutActivity.class).setup().get();
		assertEquals(str(R.string.net_info_ok), submit(again, R.id.vc_reader_accountIS_logout_user));
		String fresh = prefs().getString("userid", null);
		assertNotNull(fresh);
		assertNotEquals(guestUid, fresh);
		assertEquals(fresh, prefs().getString("peruid", null));
		assertEquals(fresh, PaperReader.user.getUid());
	}

	/** Runs the paper app's start screen (B1) and returns the pre-registered uid it stored. */
	static String startPaper() throws InterruptedException {
		Robolectric.buildActivity(StartPaperActivity.class).setup();
		StartApp.nextStartedActivity();
		return prefs().getString("userid", null);
	}

	/** A reader without an account who taps submit on the comment screen is sent to log in. */
	static UserLoginActivity openLoginFromWriteComment() {
		WriteCommentsActivity write = Robolectric.buildActivity(WriteCommentsActivity.class,
				new Intent().putExtra("newsId", 1)).setup().get();
		type(write, R.id.popup_comment_comment, "好");
		write.findViewById(R.id.newsfavilatelisttitle_rightbtn).performClick();
		Intent next = shadowOf(write).getNextStartedActivity();
		assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
	}

	static void logIn(UserLoginActivity login, String name, String password) throws InterruptedException {
		type(login, R.id.vc_reader_login_name, name);
		type(login, R.id.vc_reader_login_passwd, password);
		assertEquals(str(R.string.vc_reader_login_success), submit(login, R.id.newsfavilatelisttitle_rightbtn));
		assertTrue(login.isFinishing());
	}

	private static String register(UserRegisterActivity reg, String name, String email, String pwd, String again) throws InterruptedException {
		type(reg, R.id.vc_reader_register_name, name);
		type(reg, R.id.vc_reader_register_email, email);
		type(reg, R.id.vc_reader_register_passwd, pwd);
		type(reg, R.id.vc_reader_register_passwd_again, again);
		return submit(reg, R.id.newsfavilatelisttitle_rightbtn);
	}

	/** Clicks the view and returns the next toast the screen shows (checks toast at once, server answers after idling). */
	static String submit(Activity activity, int id) throws InterruptedException {
		int before = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		StartApp.idleUntil(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}
}
