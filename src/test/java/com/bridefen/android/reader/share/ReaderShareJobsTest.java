package com.bridefen.android.reader.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bridefen.android.reader.mainfile.BookReaderJobsTest;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.reader.view.MySwitch;
import com.bridefen.android.vcpaper.ShareSettingActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.AccountJobsTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReaderShareJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** B9: the page's share button lists the services; Sina opens ShareActivity with the page text and screenshot, binding goes through AuthActivity, which closes with RESULT_OK and turns the screen to bound, then it sends: the platform keeps the text and picture, the dialog closes and the screen finishes. */
	@Test
	public void b9_sharePage() throws Exception {
		Reader reader = BookReaderJobsTest.openJournal();
		BookReaderJobsTest.actionButtons(Reader.currentLayout).get(0).performClick();
		ListView services = ShadowDialog.getLatestDialog().findViewById(R.id.share_linearLayout);
		assertEquals(7, services.getCount());
		shadowOf(services).performItemClick(0);
		Intent intent = started(ShareActivity.class);
		assertEquals(1, intent.getIntExtra("ID", 0));
		assertEquals(StoragePaths.shotsDir + "shots.jpg", intent.getStringExtra("IMAGE"));
		assertTrue(new File(StoragePaths.shotsDir + "shots.jpg").length() > 0);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		String text = BookReaderJobsTest.TITLE + "（来自" + share.getString(R.string.app_name) + "）";
		assertEquals(text, ((EditText) share.findViewById(R.id.edit_text)).getText().toString());
		assertEquals("未绑定", ((TextView) share.findViewById(R.id.Bind)).getText().toString());
		share.findViewById(R.id.weibo_share).performClick();
		Intent auth = started(AuthActivity.class);
		String token = bindAccount(auth);
		shadowOf(share).receiveResult(auth, Activity.RESULT_OK, null);
		assertEquals("已绑定", ((TextView) share.findViewById(R.id.Bind)).getText().toString());
		assertEquals("分享", ((TextView) share.findViewById(R.id.weibo_share)).getText().toString());
		share.findViewById(R.id.weibo_share).performClick();
		Dialog sending = ShadowDialog.getLatestDialog();
		assertTrue(sending instanceof android.app.ProgressDialog && sending.isShowing());
		StartApp.idleUntil(() -> !sending.isShowing());
		assertTrue(share.isFinishing());
		// what the platform keeps for the bound account
		JsonArray posts = AccountJobsTest.serverList("shareposts");
		assertEquals(1, posts.size());
		JsonObject post = posts.get(0).getAsJsonObject();
		assertEquals(token, post.get("token").getAsString());
		assertEquals(text, post.get("text").getAsString());
		assertArrayEquals(Files.readAllBytes(new File(StoragePaths.shotsDir + "shots.jpg").toPath()), get(post.get("pic").getAsString()));
	}

	/** B9 rule: with no picture, an empty text is refused with the code's message. */
	@Test
	public void b9_emptyTextWithoutPictureIsRefused() throws Exception {
		BookReaderJobsTest.freshProcess();
		bindAccount(new Intent().putExtra("key", 2));
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("ID", 2)).setup().get();
		((EditText) share.findViewById(R.id.edit_text)).setText("");
		share.findViewById(R.id.weibo_share).performClick();
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** B10: a screenshot of the page goes to the system chooser as an image with the text. */
	@Test
	public void b10_systemChooserShare() throws Exception {
		Reader reader = BookReaderJobsTest.openJournal();
		new ScreenshotShare().shareScreenshot(reader);
		Intent intent = started(DefaultShareActivity.class);
		DefaultShareActivity share = Robolectric.buildActivity(DefaultShareActivity.class, intent).setup().get();
		share.findViewById(R.id.weibo_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(new File(StoragePaths.shotsDir + "shots.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.isFinishing());
	}

	/** B11: switching a service on in the share settings binds it through its login page; the switch then shows it bound; switched off, it stays unbound when the screen reopens. */
	@Test
	public void b11_bindShareAccounts() throws Exception {
		BookReaderJobsTest.freshProcess();
		ShareSettingActivity settings = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
		android.view.ViewGroup list = settings.findViewById(R.id.setting_share_layout);
		assertEquals(2, list.getChildCount());
		MySwitch qq = list.getChildAt(1).findViewById(R.id.share_setting_switch);
		qq.performClick();
		Intent auth = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(2, auth.getIntExtra("key", 0));
		bindAccount(auth);
		shadowOf(settings).receiveResult(auth, Activity.RESULT_OK, null);
		assertTrue(qq.isChecked());
		qq.performClick();
		assertFalse(qq.isChecked());
		settings = Robolectric.buildActivity(ShareSettingActivity.class).setup().get();
		list = settings.findViewById(R.id.setting_share_layout);
		assertFalse(((MySwitch) list.getChildAt(1).findViewById(R.id.share_setting_switch)).isChecked());
	}

	/**
	 * The service's login page in AuthActivity: the page it loads (the platform's authorize address)
	 * redirects to the callback address with a token the platform issued, and that address goes to
	 * the page's client as a device's web view hands it on; the screen then closes with RESULT_OK.
	 * Returns the token.
	 */
	private static String bindAccount(Intent auth) throws IOException {
		auth.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AuthActivity.class);
		AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
		WebView web = activity.findViewById(R.id.simple_webview);
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		page.setInstanceFollowRedirects(false);
		String callback = page.getHeaderField("Location");
		shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return callback.substring(callback.indexOf("access_token=") + 13);
	}

	private static byte[] get(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static Intent started(Class<?> screen) throws InterruptedException {
		Intent[] next = new Intent[1];
		StartApp.idleUntil(() -> {
			Intent i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i != null && screen.getName().equals(i.getComponent().getClassName()) && (next[0] = i) != null;
		});
		return next[0];
	}
}
