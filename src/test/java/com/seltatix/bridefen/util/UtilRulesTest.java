package com.seltatix.bridefen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonElement;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.AccountJobsTest;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.network.Session;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/**
	 * A37: the upload BindExecutor builds lists installed user apps (not system ones) as Base64 JSON;
	 * on a first start with no account the app binds and keeps the user id the server gives back.
	 */
	@Test
	public void a37_uploadInstalledAppsOnFirstStart() throws Exception {
		install("com.example.weddingcam", "婚礼相机", "2.1", 0);
		install("com.example.systemclock", "时钟", "1.0", ApplicationInfo.FLAG_SYSTEM);

		assertEquals("", UserDao.getUserId());
		StartApp.launch();
		StartApp.idleUntil(() -> !UserDao.getUserId().isEmpty());
		assertEquals(Session.cachedUserId, UserDao.getUserId());

		// what the bind call sent, as the stand-in keeps it for the user it gave back
		String sent = null;
		for (JsonElement u : AccountJobsTest.serverList("users"))
			if (UserDao.getUserId().equals(u.getAsJsonObject().get("userid").getAsString())) sent = u.getAsJsonObject().get("extrainfo").getAsString();
		String json = new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8);
		assertTrue(json, json.contains("\"packagename\":\"com.example.weddingcam\"") && json.contains("婚礼相机") && json.contains("\"2.1\""));
		assertFalse(json, json.contains("com.example.systemclock"));
	}

	/**
	 * A38 (rules in FileUtils, CountdownTimer and StringUtils): cache sizes and their display, a folder's
	 * removal, the time left until a contest deadline, md5, blank text and unparsable numbers. (Phone and
	 * password rules: AccountJobsTest.loginChecksPhoneAndPassword, through the login form.)
	 */
	@Test
	public void a38_miscUtilRules() throws Exception {
		assertEquals("0", FileUtils.formatSize(0));
		assertEquals("1.5K", FileUtils.formatSize(1536));
		assertEquals("3M", FileUtils.formatSize(3145728));
		assertEquals("1.50KB", FileUtils.formatSizeWithUnit(1536));

		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a38");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
			out.write(new byte[1000]);
		}
		assertEquals(1000, FileUtils.getFolderSize(dir));
		assertTrue(FileUtils.deleteDirectory(dir.getPath()));
		assertFalse(dir.exists());

		// a deadline 1d 2h 3m 4s after the next whole second, read within this second (else tried again)
		long left = ((1 * 24 + 2) * 60 + 3) * 60_000L + 4_000L;
		List<Long> remaining;
		long second;
		do {
			second = System.currentTimeMillis() / 1000;
			String deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((second + 1) * 1000 + left));
			remaining = CountdownTimer.parseRemaining(deadline);
		} while (System.currentTimeMillis() / 1000 != second);
		assertEquals(Arrays.asList(1L, 2L, 3L, 4L), remaining);
		String past = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000L));
		assertEquals(Arrays.asList(0L, 0L, 0L, 0L), CountdownTimer.parseRemaining(past));
		// the running countdown's first tick takes 1m 0s to 59s
		List<Object> ticks = new ArrayList<>();
		CountdownTimer.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ticks.add(msg.obj);
			}
		});
		CountdownTimer.getInstance().start(0, 0, 1, 0);
		StartApp.idleUntil(() -> !ticks.isEmpty());
		CountdownTimer.stop();
		assertEquals("0,0,0,59", ticks.get(0));

		assertEquals("25d55ad283aa400af464c76d713c07ad", StringUtils.md5("12345678"));
		assertTrue(StringUtils.isBlank("  "));
		assertEquals(-1, StringUtils.parseInt("x"));
	}

	/** The host installs a package, as the device's other apps are. */
	private static void install(String name, String label, String version, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.flags = flags;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}
}
