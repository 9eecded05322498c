package com.seltatix.bridefen.news.theme;

import static com.seltatix.bridefen.news.activity.AccountJobsTest.serverList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.jiuyunping.StoragePaths;
import com.seltatix.bridefen.news.activity.AccountJobsTest;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.down.DownloadService;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.share.ProductShare;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashAndStatsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J69: an uncaught exception is written to the crash log, which the next home start uploads and deletes. */
	@Test
	@SuppressWarnings("removal")
	public void j69_crashCapturedThenUploaded() throws Exception {
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof CrashHandler);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() { // the process end is refused, so the test JVM lives on
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom-" + System.nanoTime()));
			throw new AssertionError("the handler went on past the process end");
		} catch (SecurityException expected) {
			assertEquals("exit 1", expected.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		File log = new File(StoragePaths.getLogPath() + "crash_log_history_record.txt");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		assertTrue(text.contains("versionName=1.0"));
		assertTrue(text.contains("IllegalStateException: boom-"));

		int logs = serverList("crashlogs").size();
		StartApp.launch();
		StartApp.launch(); // the second start is the home screen, which reports the stored log
		StartApp.idleUntil(() -> !log.exists());
		JsonArray uploaded = serverList("crashlogs");
		assertEquals(logs + 1, uploaded.size());
		JsonObject last = uploaded.get(uploaded.size() - 1).getAsJsonObject();
		assertEquals("crash_log_history_record.txt", last.get("name").getAsString());
		assertEquals(text.getBytes(StandardCharsets.UTF_8).length, last.get("size").getAsInt());
	}

	/** J70: a product page's view is reported for its contest, and a share for the product and platform. */
	@Test
	public void j70_pageviewAndShareReports() throws Exception {
		Product product = new Gson().fromJson("{productid:3,contestid:2,producttype:1,type:3}", Product.class); // as a list hands it on
		Application app = RuntimeEnvironment.getApplication(); // the OS's part of bindService
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.setupService(DownloadService.class).onBind(null));
		int views = serverList("pageviews").size();
		Robolectric.buildActivity(ProductDesActivity.class, new Intent().putExtra("product", product)).setup();
		StartApp.idleUntil(() -> hasNew("pageviews", views, "3", "2", null));

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		int shares = serverList("shares").size();
		new ProductShare(product, null).share(RuntimeEnvironment.getApplication(), true, WechatMoments.NAME);
		StartApp.idleUntil(() -> hasNew("shares", shares, String.valueOf(product.getType()), "3", "wechat"));
	}

	/** Whether the stand-in's list got, after its first n entries, one of that type, cid (and ttype). */
	private static boolean hasNew(String list, int n, String type, String cid, String ttype) {
		try {
			JsonArray a = serverList(list);
			for (int i = n; i < a.size(); i++) {
				JsonObject o = a.get(i).getAsJsonObject();
				if (type.equals(o.get("type").getAsString()) && cid.equals(o.get("cid").getAsString())
						&& (ttype == null || ttype.equals(o.get("ttype").getAsString()))) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
