package com.bridefen.android.reader.share;

import static org.junit.Assert.assertEquals;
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
import com.bridefen.share.ServiceFactory;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReaderShareJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** B9: the page's share button lists the services; Sina opens ShareActivity with the page text and screenshot, binding goes through AuthActivity, then it sends. */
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
		assertEquals(BookReaderJobsTest.TITLE + "（来自" + share.getString(R.string.app_name) + "）",
				((EditText) share.findViewById(R.id.edit_text)).getText().toString());
		assertEquals("未绑定", ((TextView) share.findViewById(R.id.Bind)).getText().toString());
		share.findViewById(R.id.weibo_share).performClick();
		bindAccount(started(AuthActivity.class));
		assertTrue(ServiceFactory.getInstance().getShare(share, 1).isValid());
		share.findViewById(R.id.weibo_share).performClick();
		Dialog sending = ShadowDialog.getLatestDialog();
		assertTrue(sending instanceof android.app.ProgressDialog && sending.isShowing());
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

	/** B11: switching a service on in the share settings binds it through its login page; the switch then shows it bound. */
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
		shadowOf(settings).receiveResult(auth, Activity.RESULT_CANCELED, null);
		assertTrue(qq.isChecked());
	}

	/** The service's login page in AuthActivity; the service redirects to its callback address with a token. */
	private static void bindAccount(Intent auth) {
		auth.setClass(org.robolectric.RuntimeEnvironment.getApplication(), AuthActivity.class);
		AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
		WebView web = activity.findViewById(R.id.simple_webview);
		String callback = ServiceFactory.getInstance().getShare(activity, auth.getIntExtra("key", 0)).getBaseUrl();
		shadowOf(web).getWebViewClient().onPageStarted(web, callback + "#access_token=t0k", null);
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
