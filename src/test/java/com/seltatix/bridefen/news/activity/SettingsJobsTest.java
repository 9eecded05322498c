package com.seltatix.bridefen.news.activity;

import static com.seltatix.bridefen.news.activity.AccountJobsTest.open;
import static com.seltatix.bridefen.news.activity.AccountJobsTest.serverList;
import static com.seltatix.bridefen.news.activity.AccountJobsTest.text;
import static com.seltatix.bridefen.news.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.jiuyunping.StoragePaths;
import com.seltatix.bridefen.news.dao.SettingPrefs;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.util.FileUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@Before
	public void loggedOut() {
		UserDao.clearUsers();
		Session.clearSession();
	}

	/** J17: night mode is stored and the screen recreated; the image cache size is shown and cleared. */
	@Test
	public void j17_nightModeAndClearCache() throws Exception {
		File cache = new File(StoragePaths.getImageCachePath());
		cache.mkdirs();
		Files.write(new File(cache, "a.jpg").toPath(), new byte[1536]);
		Activity settings = AccountJobsTest.settings(AccountJobsTest.home());
		assertEquals(FileUtils.formatStorageSize(1536), text(settings, R.id.csetting_achenum));
		assertEquals(View.GONE, settings.findViewById(R.id.account_setting_exit).getVisibility());
		settings.findViewById(R.id.setting_clear_cache).performClick();
		StartApp.idleUntil(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(cache, "a.jpg").exists());
		assertEquals(FileUtils.formatStorageSize(0), text(settings, R.id.csetting_achenum));

		((CheckBox) settings.findViewById(R.id.setting_tab_setting_cb_night)).setChecked(true);
		assertTrue(SettingPrefs.isNightMode());
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(((CheckBox) again.findViewById(R.id.setting_tab_setting_cb_night)).isChecked());
	}

	/** J18: the settings' version row and about find the newer version, whose dialog opens the download; about shows the version and hotline. */
	@Test
	public void j18_aboutUpdateHotlineTerms() throws Exception {
		ActivityController<SettingActivity> shown = Robolectric.buildActivity(SettingActivity.class).setup();
		Activity settings = shown.get();
		StartApp.idleUntil(() -> settings.findViewById(R.id.setting_version_new).getVisibility() == View.VISIBLE);
		settings.findViewById(R.id.setting_version_btn).performClick();
		StartApp.idleUntil(() -> settings.getFragmentManager().findFragmentByTag("updatedialog") != null);
		DialogFragment fromRow = (DialogFragment) settings.getFragmentManager().findFragmentByTag("updatedialog");
		assertEquals("2.1.0", textIn(fromRow.getDialog().getWindow().getDecorView(), R.id.version_number_dialog_update));
		// the screen turned: the system makes the dialog again, with the same version
		Activity turned = shown.recreate().get();
		DialogFragment again = (DialogFragment) turned.getFragmentManager().findFragmentByTag("updatedialog");
		assertEquals("2.1.0", textIn(again.getDialog().getWindow().getDecorView(), R.id.version_number_dialog_update));
		turned.findViewById(R.id.setting_about_us).performClick();
		Activity about = open(StartApp.nextStartedActivity(), AboutActivity.class);
		assertEquals("1.0", text(about, R.id.about_us_version_number));
		StartApp.idleUntil(() -> "2.1.0".equals(text(about, R.id.tv_about_update_version)));

		about.findViewById(R.id.about_us_telephone_number).performClick();
		Intent dial = StartApp.nextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4001234567", dial.getDataString());

		about.findViewById(R.id.rl_version_update).performClick();
		StartApp.idleUntil(() -> about.getFragmentManager().findFragmentByTag("updatedialog") != null);
		DialogFragment dialog = (DialogFragment) about.getFragmentManager().findFragmentByTag("updatedialog");
		View box = dialog.getDialog().getWindow().getDecorView();
		assertEquals("2.1.0", textIn(box, R.id.version_number_dialog_update));
		assertNotEquals(FileUtils.formatSize(0), textIn(box, R.id.version_apk_file_size_dialog_update));
		box.findViewById(R.id.immediately_update_dialog_update).performClick();
		Intent download = StartApp.nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().endsWith("/files/app/bridefen-2.1.0.apk"));

		about.findViewById(R.id.rl_service_clause).performClick();
		assertEquals("服务条款", StartApp.nextStartedActivity().getStringExtra("html_name"));
	}

	/** J19: feedback needs content and contact; sent, the form gives way to the thanks panel. */
	@Test
	public void j19_sendFeedback() throws Exception {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_feedback).performClick();
		Activity feedback = open(StartApp.nextStartedActivity(), FeedbackActivity.class);
		type(feedback, R.id.fead_back_et_input_content, "页面打不开 " + System.nanoTime());
		type(feedback, R.id.fead_back_et_input_email_telephone, "   ");
		feedback.findViewById(R.id.fead_back_tv_commit).performClick();
		assertEquals("反馈内容和联系方式不能为空！！！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.fead_back_et_input_email_telephone, "me@example.com");
		feedback.findViewById(R.id.fead_back_tv_commit).performClick();
		StartApp.idleUntil(() -> feedback.findViewById(R.id.rv_fead_back_commit_success).getVisibility() == View.VISIBLE);
		String sent = text(feedback, R.id.fead_back_et_input_content).trim();
		boolean stored = false;
		for (JsonElement f : serverList("feedback")) {
			stored |= sent.equals(f.getAsJsonObject().get("description").getAsString());
		}
		assertTrue(stored);
	}

	/** J20: the register screen's terms link opens the web page with its title; a followed link loads in place. */
	@Test
	public void j20_openWebPage() throws Exception {
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.register_protocol_link).performClick();
		Activity html = open(StartApp.nextStartedActivity(), HtmlActivity.class);
		WebView web = (WebView) html.findViewById(R.id.html_wv);
		assertEquals("http://client.example/static/htm/pact.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("示例阅读用户服务协议", text(html, R.id.title_bar_text));
		String link = "http://client.example/static/htm/other.html";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		assertEquals(link, text(html, R.id.title_bar_text));
	}

	private static String textIn(View root, int id) {
		return ((android.widget.TextView) root.findViewById(id)).getText().toString();
	}
}
