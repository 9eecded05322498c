package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.model.response.VerifycodeResponse;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.UserLoginExecutor;
import com.seltatix.bridefen.news.request.UserRegisterExecutor;
import com.seltatix.bridefen.news.request.UserVerifycodeExecutor;
import com.seltatix.bridefen.util.StringUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L);

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@Before
	public void loggedOut() {
		UserDao.clearUsers();
		Session.clearSession();
		signedOutOfPlatforms();
	}

	/** J05: from the Mine tab's login gate, phone and password log in and the card turns to the logged-in one. */
	@Test
	public void j05_logInWithPhoneAndPassword() throws Exception {
		String phone = freshPhone();
		registered(phone, "secret123");
		loggedOut();
		FragmentActivity home = home();
		mineTab(home).findViewById(R.id.mine_setting_product).performClick();
		Activity login = open(StartApp.nextStartedActivity(), LoginActivity.class);

		type(login, R.id.login_phone_no, phone);
		type(login, R.id.login_phone_pswd, "secret124");
		login.findViewById(R.id.login_btn).performClick();
		StartApp.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Session.currentUser);

		type(login, R.id.login_phone_pswd, "secret123");
		login.findViewById(R.id.login_btn).performClick();
		StartApp.idleUntil(login::isFinishing);
		assertEquals(phone, Session.currentUser.getPhone());
		assertEquals(StringUtils.md5("secret123"), UserDao.getUser().getPswd());
		assertNotNull(Session.token);
		StartApp.idleUntil(() -> home.findViewById(R.id.view_account_logged).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.view_account_login2).getVisibility());
		assertEquals(phone, text(home, R.id.view_account_logged_name));
	}

	/** The login form's checks: phone must be 11 chars starting with 1, password 8 to 16 chars. */
	@Test
	public void loginChecksPhoneAndPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		String[][] cases = {{"", "secret123", "请输入正确的手机号"}, {"23800000000", "secret123", "请输入正确的手机号"},
				{"1380000000", "secret123", "请输入正确的手机号"}, {"13800000000", "", "请输入正确的密码"},
				{"13800000000", "short7c", "请输入正确的密码"}, {"13800000000", "seventeen_chars_x", "请输入正确的密码"}};
		for (String[] c : cases) {
			ShadowToast.reset();
			type(login, R.id.login_phone_no, c[0]);
			type(login, R.id.login_phone_pswd, c[1]);
			login.findViewById(R.id.login_btn).performClick();
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** J06: a platform sign-in from the login screen logs in through thirdlogin (https). */
	@Test
	public void j06_logInWithWeChat() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.activity_login_wx).performClick();
		StartApp.idleUntil(login::isFinishing);
		assertEquals(login.getString(R.string.toast_account_login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("wechat", Session.currentUser.getTtype());
		assertNotNull(Session.currentUser.getUserid());
		assertNotNull(Session.token);
		assertEquals(Session.currentUser.getUserid(), UserDao.getUser().getUserid());
	}

	/** J07: register from the login screen with an SMS code; the new account is logged in and login closes. */
	@Test
	public void j07_registerWithSmsCode() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_register).performClick();
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		Activity register = open(started.intent, RegisterActivity.class);
		String phone = freshPhone();
		type(register, R.id.register_phone_no, phone);
		register.findViewById(R.id.register_btn_verifycode_voice).performClick();
		StartApp.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((TextView) register.findViewById(R.id.register_phone_code_btn)).getText().toString().startsWith("重新发送"));
		type(register, R.id.register_phone_code, smsCode(phone));
		type(register, R.id.register_pswd, "secret123");
		register.findViewById(R.id.register_btn).performClick();
		StartApp.idleUntil(register::isFinishing);
		assertEquals(1000, shadowOf(register).getResultCode());
		assertEquals(phone, Session.currentUser.getPhone());
		assertEquals(phone, UserDao.getUser().getPhone());
		shadowOf(login).receiveResult(started.intent, 1000, null);
		assertTrue(login.isFinishing());
	}

	/** The register form's checks and the server's "phone exists" code, shown through ErrorCodeHandler. */
	@Test
	public void registerChecksCodePasswordProtocolAndKnownPhone() throws Exception {
		String known = freshPhone();
		registered(known, "secret123");
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_phone_no, "2380000000");
		register.findViewById(R.id.register_phone_code_btn).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_phone_no, known);
		register.findViewById(R.id.register_phone_code_btn).performClick();
		StartApp.idleUntil(() -> "手机号码已经存在".equals(ShadowToast.getTextOfLatestToast()));

		String phone = freshPhone();
		type(register, R.id.register_phone_no, phone);
		register.findViewById(R.id.register_phone_code_btn).performClick();
		StartApp.idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		String code = smsCode(phone);
		String wrong = code.equals("000000") ? "111111" : "000000";
		String[][] cases = {{"", "secret123", "true", "请输入正确的短信验证码"}, {wrong, "secret123", "true", "请输入正确的短信验证码"},
				{code, "short", "true", "请输入正确的密码"}, {code, "secret123", "false", "请同意《示例阅读用户服务协议》"}};
		for (String[] c : cases) {
			type(register, R.id.register_phone_code, c[0]);
			type(register, R.id.register_pswd, c[1]);
			((CheckBox) register.findViewById(R.id.register_protocol_checkbox)).setChecked(Boolean.parseBoolean(c[2]));
			register.findViewById(R.id.register_btn).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(!register.isFinishing());
	}

	/** J08: forgotten password from the login screen: code, new password, and login closes; the new password logs in. */
	@Test
	public void j08_resetForgottenPassword() throws Exception {
		String phone = freshPhone();
		registered(phone, "secret123");
		loggedOut();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_find_pswd).performClick();
		ShadowActivity.IntentForResult toFind = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(666, toFind.requestCode);
		Activity find = open(toFind.intent, FindPswdActivity.class);
		type(find, R.id.find_pswd_phone_no, phone);
		find.findViewById(R.id.find_pswd_next).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		find.findViewById(R.id.find_pswd_phone_code_btn).performClick();
		StartApp.idleUntil(() -> !find.findViewById(R.id.find_pswd_phone_code_btn).isEnabled());
		String code = smsCode(phone);
		type(find, R.id.find_pswd_phone_code, code.equals("000000") ? "111111" : "000000");
		find.findViewById(R.id.find_pswd_next).performClick();
		assertEquals("请输入正确的短信验证码", ShadowToast.getTextOfLatestToast());
		type(find, R.id.find_pswd_phone_code, code);
		find.findViewById(R.id.find_pswd_next).performClick();
		ShadowActivity.IntentForResult toReset = shadowOf(find).getNextStartedActivityForResult();
		assertEquals(888, toReset.requestCode);
		assertEquals(phone, toReset.intent.getStringExtra("phone"));

		Activity reset = open(toReset.intent, ResetPswdActivity.class);
		type(reset, R.id.reset_pswd_one, "newsecret9");
		reset.findViewById(R.id.reset_pswd_btn).performClick();
		StartApp.idleUntil(reset::isFinishing);
		shadowOf(find).receiveResult(toReset.intent, shadowOf(reset).getResultCode(), null);
		assertTrue(find.isFinishing());
		shadowOf(login).receiveResult(toFind.intent, shadowOf(find).getResultCode(), null);
		assertTrue(login.isFinishing());
		assertEquals(phone, loggedIn(phone, "newsecret9").getPhone());
	}

	/** A reset for a phone that has no account: the code cannot be sent. */
	@Test
	public void resetOfUnknownPhoneCannotSendCode() throws Exception {
		Activity find = Robolectric.buildActivity(FindPswdActivity.class).setup().get();
		type(find, R.id.find_pswd_phone_no, freshPhone());
		find.findViewById(R.id.find_pswd_phone_code_btn).performClick();
		StartApp.idleUntil(() -> "验证码发送失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
	}


	/** J09: the account manager's password row: old password, then new; saved, logged out, login shown. */
	@Test
	public void j09_changePassword() throws Exception {
		String phone = freshPhone();
		registered(phone, "secret123");
		Activity settings = settings(home());
		settings.findViewById(R.id.setting_accountmanager_btn).performClick();
		Activity manager = open(StartApp.nextStartedActivity(), AccountManagerActivity.class);
		manager.findViewById(R.id.rl_account_manage_pass_set).performClick();
		Activity old = open(StartApp.nextStartedActivity(), PassWordSettingActivity.class);
		String[][] cases = {{"", "输入密码不能为空!"}, {"short", "请输入格式的密码!"}, {"secret124", "请输入正确的密码!"}};
		for (String[] c : cases) {
			type(old, R.id.edt_old_passwold_account_set, c[0] + " ");
			old.findViewById(R.id.tv_next_step_password_setting).performClick();
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		type(old, R.id.edt_old_passwold_account_set, "secret123");
		old.findViewById(R.id.tv_next_step_password_setting).performClick();
		Activity save = open(StartApp.nextStartedActivity(), SaveResetPwdActivity.class);
		type(save, R.id.edt_new_input_pwd_account_reset, "short");
		save.findViewById(R.id.tv_save_reset_password_setting).performClick();
		assertEquals("请输入格式的密码！！！", ShadowToast.getTextOfLatestToast());
		type(save, R.id.edt_new_input_pwd_account_reset, "newsecret9");
		save.findViewById(R.id.tv_save_reset_password_setting).performClick();
		StartApp.idleUntil(save::isFinishing);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
		assertNull(Session.currentUser);
		assertNull(UserDao.getUser());
		assertTrue(old.isFinishing() && manager.isFinishing() && settings.isFinishing());
		assertEquals(phone, loggedIn(phone, "newsecret9").getPhone());
	}

	/** J10, J11: binding toggles a platform's authorisation, each label shows its state on opening; the phone row opens the (stub) bind-phone screen. */
	@Test
	public void j10_bindAndUnbindPlatform_j11_bindPhoneScreen() throws Exception {
		String phone = freshPhone();
		registered(phone, "secret123");
		Activity manager = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		assertEquals(phone, text(manager, R.id.tv_account_manage_tel_num));
		manager.findViewById(R.id.account_mng_bind_qq).performClick();
		StartApp.idleUntil(() -> ShareSDK.getPlatform(QQ.NAME).isAuthValid());
		StartApp.idleUntil(() -> text(manager, R.id.account_mng_bind_qq).equals(manager.getString(R.string.thrid_account_bind_cancel)));
		Activity again = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		assertEquals(again.getString(R.string.thrid_account_bind_cancel), text(again, R.id.account_mng_bind_qq));
		assertEquals(again.getString(R.string.thrid_account_bind_click), text(again, R.id.account_mng_bind_wx));
		again.findViewById(R.id.account_mng_bind_qq).performClick();
		assertTrue(!ShareSDK.getPlatform(QQ.NAME).isAuthValid());
		assertEquals(again.getString(R.string.thrid_account_bind_click), text(again, R.id.account_mng_bind_qq));

		manager.findViewById(R.id.rl_account_manage_tel).performClick();
		Activity tel = open(StartApp.nextStartedActivity(), TelephoneActivity.class);
		type(tel, R.id.edt_input_num, "1");
		type(tel, R.id.edt_input_num, "");
		assertEquals("输入的电话号不能为空", ShadowToast.getTextOfLatestToast());
	}

	/** J12: the settings' exit row logs out; the Mine card turns to the logged-out panel. */
	@Test
	public void j12_logOut() throws Exception {
		registered(freshPhone(), "secret123");
		FragmentActivity home = home();
		Activity settings = settings(home);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.account_setting_exit).getVisibility());
		settings.findViewById(R.id.account_setting_exit).performClick();
		assertTrue(settings.isFinishing());
		assertNull(Session.currentUser);
		assertNull(UserDao.getUser());
		StartApp.idleUntil(() -> home.findViewById(R.id.view_account_login2).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.view_account_logged).getVisibility());
	}


	/** J13: the profile loads from the server; nickname (commit screen), gender (popup) and birthday (picker) are saved. */
	@Test
	public void j13_viewAndEditProfile() throws Exception {
		User me = registered(freshPhone(), "secret123");
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_personal_data_btn).performClick();
		Activity info = open(StartApp.nextStartedActivity(), UserInforActivity.class);
		StartApp.idleUntil(() -> !text(info, R.id.tv_user_info_invitation_code).isEmpty());
		assertEquals("INV" + me.getUserid(), text(info, R.id.tv_user_info_invitation_code));

		info.findViewById(R.id.rl_user_info_nickname).performClick();
		ShadowActivity.IntentForResult toCommit = shadowOf(info).getNextStartedActivityForResult();
		Activity commit = open(toCommit.intent, UserInfoCommitActivity.class);
		commit.findViewById(R.id.title_bar2_right).performClick();
		assertEquals("您输入的不能为空", ShadowToast.getTextOfLatestToast());
		type(commit, R.id.ed_user_info_commit_nickname, "新昵称abc");
		commit.findViewById(R.id.title_bar2_right).performClick();
		StartApp.idleUntil(() -> shadowOf(commit).getResultCode() == 101);
		shadowOf(info).receiveResult(toCommit.intent, 101, shadowOf(commit).getResultIntent());
		assertEquals("新昵称abc", text(info, R.id.tv_user_info_nickname));
		assertEquals("新昵称abc", Session.currentUser.getNickname());
		assertEquals("新昵称abc", UserDao.getUser().getNickname());

		info.findViewById(R.id.rl_user_info_gender).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView genders = (ListView) popup.getContentView().findViewById(R.id.listview_popup_selectgender);
		genders.performItemClick(genders.getAdapter().getView(1, null, genders), 1, 1);
		StartApp.idleUntil(() -> text(info, R.id.tv_user_info_gender).equals("女"));

		info.findViewById(R.id.rl_user_info_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1990, 0, 9);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.idleUntil(() -> text(info, R.id.tv_user_info_birthday).equals("1990-1-9"));

		Activity again = Robolectric.buildActivity(UserInforActivity.class).setup().get();
		StartApp.idleUntil(() -> text(again, R.id.tv_user_info_birthday).equals("1990-1-9"));
		assertEquals("新昵称abc", text(again, R.id.tv_user_info_nickname));
		assertEquals("女", text(again, R.id.tv_user_info_gender));
	}

	/** The commit screen's length rules: a short nickname is only warned about; a signature is cut at 100. */
	@Test
	public void profileCommitLengthRules() throws Exception {
		Activity nick = Robolectric.buildActivity(UserInfoCommitActivity.class,
				new Intent().putExtra("infoflag", "NickName")).setup().get();
		type(nick, R.id.ed_user_info_commit_nickname, "abc");
		assertEquals("请输入4~16个字符", ShadowToast.getTextOfLatestToast());
		Activity sign = Robolectric.buildActivity(UserInfoCommitActivity.class,
				new Intent().putExtra("infoflag", "Signature")).setup().get();
		EditText edit = (EditText) sign.findViewById(R.id.ed_user_info_commit_signature);
		edit.setText(new String(new char[100]).replace('\0', 'x'));
		edit.setSelection(100);
		edit.getText().insert(100, "y"); // typed at the end
		assertEquals("您输入的文字已经超过了100个字符!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(100, edit.getText().length());
		assertEquals("100", text(sign, R.id.tv_user_info_commit_signature_number));
	}

	/** J14: the card's icon: camera photo, crop, one upload; the stored user and the server get the new head. */
	@Test
	public void j14_changeAvatar() throws Exception {
		User me = registered(freshPhone(), "secret123");
		FragmentActivity home = mineTab(home());
		StartApp.idleUntil(() -> home.findViewById(R.id.view_account_logged).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.view_account_logged_icon).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.popup_avatar_camera).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		File out = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
		assertTrue(new File(crop.intent.getData().getPath()).isFile());
		try (FileOutputStream o = new FileOutputStream(out)) { // the crop app writes its output
			photo.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK, null);
		StartApp.idleUntil(() -> out.getAbsolutePath().equals(UserDao.getUser().getUsericonurl()));
		StartApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the last upload's waiting dialog
		assertEquals(1, serverUploads().stream().filter(n -> n.endsWith("head_temp.jpg")).count());
		for (JsonElement u : serverList("users")) {
			if (me.getUserid().equals(u.getAsJsonObject().get("userid").getAsString())) {
				assertTrue(u.getAsJsonObject().get("usericonurl").getAsString().contains("/files/"));
			}
		}
	}

	/** J15, J16: the Mine card: the logged-out panel signs in, the card and rows of the user, the designer walkthrough. */
	@Test
	public void j15_mineTabCard_j16_becomeVcDesigner() throws Exception {
		FragmentActivity home = mineTab(home());
		assertEquals(View.VISIBLE, home.findViewById(R.id.view_account_login2).getVisibility());
		home.findViewById(R.id.view_account_login_phone).performClick();
		assertEquals(LoginActivity.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.view_account_login_wx).performClick();
		StartApp.idleUntil(() -> home.findViewById(R.id.view_account_logged).getVisibility() == View.VISIBLE);
		User me = Session.currentUser;
		assertEquals("wechat", me.getTtype());
		StartApp.idleUntil(() -> home.getString(R.string.account_public_user).equals(text(home, R.id.view_account_logged_type)));
		assertEquals("the synced user's name", me.getUsername(), text(home, R.id.view_account_logged_name));
		int[] rows = {R.id.mine_setting_product, R.id.mine_setting_collent, R.id.mine_setting_down};
		Class<?>[] opened = {MyproductsActivity.class, CollectionActivity.class, DownLoadManagerActivity.class};
		for (int i = 0; i < rows.length; i++) {
			home.findViewById(rows[i]).performClick();
			assertEquals(opened[i].getName(), StartApp.nextStartedActivity().getComponent().getClassName());
		}
		home.findViewById(R.id.view_account_logged).performClick();
		Intent designer = StartApp.nextStartedActivity();
		assertEquals(DesignersHomeActivity.class.getName(), designer.getComponent().getClassName());
		assertEquals(me.getUserid(), ((User) designer.getSerializableExtra("user")).getUserid());

		home.findViewById(R.id.view_account_logged_to_designer).performClick();
		Activity vc = open(StartApp.nextStartedActivity(), BecomeVCDesignerActivity.class);
		int[] steps = {R.id.becomevc_btn, R.id.bindphone_next_btn, R.id.setpassword_next_btn, R.id.connection_complete_btn};
		String[] titles = {"绑定手机号", "绑定手机号", "设置联系方式", "成为VC设计者"};
		for (int i = 0; i < steps.length; i++) {
			vc.findViewById(steps[i]).performClick();
			assertEquals(titles[i], text(vc, R.id.becomevc_des_title_bar_name));
		}
		assertEquals(View.VISIBLE, vc.findViewById(R.id.vcdesigner_layout).getVisibility());
		vc.findViewById(R.id.publicity_layout_adress).performClick();
		assertEquals(HtmlActivity.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
	}

	/** J68: the Mine page as its own screen, started by its host: the logged-out panel and the rows. */
	@Test
	public void j68_minePageAsItsOwnScreen() throws Exception {
		Activity mine = Robolectric.buildActivity(YunMineActivity.class).setup().get();
		StartApp.idleUntil(() -> mine.findViewById(R.id.view_account_login2) != null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.view_account_login2).getVisibility());
		mine.findViewById(R.id.mine_setting_setting).performClick();
		assertEquals(SettingActivity.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
		mine.findViewById(R.id.mine_setting_product).performClick();
		assertEquals(LoginActivity.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- shared steps

	/** The ShareSDK stand-in keeps its platforms across tests' applications: sign them all out. */
	public static void signedOutOfPlatforms() {
		for (String name : new String[]{Wechat.NAME, QQ.NAME, SinaWeibo.NAME}) {
			ShareSDK.getPlatform(name).removeAccount();
		}
	}

	/** A phone number no test has used in this JVM. */
	public static String freshPhone() {
		return "13" + String.format("%09d", PHONES.incrementAndGet() % 1_000_000_000L);
	}

	/** Registers an account through the app's own executors; the app is then logged in as it. */
	public static User registered(String phone, String password) throws InterruptedException {
		Object[] got = new Object[1];
		new UserVerifycodeExecutor(into(got), Session.getCurrentUserId(), phone, 1, 1).execute();
		StartApp.idleUntil(() -> got[0] != null);
		String code = ((VerifycodeResponse) got[0]).getVerifycode();
		got[0] = null;
		new UserRegisterExecutor(into(got), null, StringUtils.md5(password), phone, code, "-1").execute();
		StartApp.idleUntil(() -> got[0] != null);
		assertEquals(phone, Session.currentUser.getPhone());
		return Session.currentUser;
	}

	/** Logs in through the app's own executor and returns the session user. */
	public static User loggedIn(String phone, String password) throws InterruptedException {
		Object[] got = new Object[1];
		new UserLoginExecutor(into(got), phone, StringUtils.md5(password)).execute();
		StartApp.idleUntil(() -> got[0] != null);
		if (got[0] instanceof NetError) {
			throw new AssertionError(((NetError) got[0]).getResponseError());
		}
		return Session.currentUser;
	}

	/** A callback that keeps the result, or the error, in got[0]. */
	public static RequestCallback into(Object[] got) {
		return new RequestCallback() {
			public void onStart() {}
			public void onSuccess(Object object) { got[0] = object; }
			public void onFinished() {}
			public void onError(NetError error) { got[0] = error; }
		};
	}

	/** Launches the app to its home screen. */
	public static FragmentActivity home() throws Exception {
		StartApp.launch();
		return (FragmentActivity) StartApp.launch();
	}

	/** Opens the settings from the Mine tab's settings row. */
	public static Activity settings(FragmentActivity home) throws InterruptedException {
		mineTab(home).findViewById(R.id.mine_setting_setting).performClick();
		return open(StartApp.nextStartedActivity(), SettingActivity.class);
	}

	/** Opens the Mine tab of home. */
	public static FragmentActivity mineTab(FragmentActivity home) throws InterruptedException {
		home.findViewById(R.id.tab_rb_mine).performClick();
		StartApp.idleUntil(() -> home.findViewById(R.id.mine_setting_product) != null);
		return home;
	}

	/** Starts the activity an intent names, checking that it is the expected one. */
	public static <T extends Activity> T open(Intent intent, Class<T> expected) {
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The latest code the stand-in "sent by SMS" to a phone, as the user reads it. */
	public static String smsCode(String phone) throws Exception {
		String code = null;
		for (JsonElement c : serverList("codes")) {
			JsonObject o = c.getAsJsonObject();
			if (phone.equals(o.get("mobile").getAsString())) {
				code = o.get("code").getAsString();
			}
		}
		return code;
	}

	/** The names of the files uploaded to the stand-in. */
	public static List<String> serverUploads() {
		Path dir = ReflectionHelpers.getField(ReflectionHelpers.getField(StartApp.server(), "store"), "uploadDir");
		return Arrays.asList(dir.toFile().list());
	}

	/** A collection of the stand-in's state (its outbox of codes, its logs). */
	public static JsonArray serverList(String name) {
		Object st = ReflectionHelpers.getField(StartApp.server(), "store");
		synchronized (st) {
			JsonObject o = ReflectionHelpers.getField(st, "db");
			return o.has(name) ? o.getAsJsonArray(name).deepCopy() : new JsonArray();
		}
	}
}
