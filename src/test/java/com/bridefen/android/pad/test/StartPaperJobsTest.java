package com.bridefen.android.pad.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bridefen.android.AppConfig;
import com.bridefen.android.models.User;
import com.bridefen.android.vcpaper.PaperReader;
import com.seltatix.bridefen.jiuyunping.StartApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartPaperJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** The stored user is cached statically: each test starts as a fresh device. */
	@Before
	public void freshDevice() {
		AppConfig.clearUser(RuntimeEnvironment.getApplication());
	}

	/** B1: the paper app pre-registers the device, stores the id as its own pre-registered id and opens the paper template. */
	@Test
	public void b01_startPaperPreregistersAndOpensReader() throws Exception {
		Intent next = start();
		assertEquals(PaperReader.class.getName(), next.getComponent().getClassName());
		assertEquals("singlenews", next.getStringExtra("rootPath"));
		SharedPreferences prefs = prefs();
		String uid = prefs.getString("userid", null);
		assertNotNull(uid);
		assertEquals(uid, prefs.getString("peruid", null));
		assertEquals(null, prefs.getString("username", null));
	}

	/** B29 (B1's rule): the user stored in AppConfig's prefs is what the next start reads: it keeps it, only a device without one pre-registers. */
	@Test
	public void b29_storedUserIsKept() throws Exception {
		User known = new User();
		known.setUid("5001");
		known.setName("reader01");
		known.setPerUid("5002");
		AppConfig.saveUser(RuntimeEnvironment.getApplication(), known);
		start();
		assertEquals("5001", prefs().getString("userid", null));
		assertEquals("5002", prefs().getString("peruid", null));
	}

	private static Intent start() throws InterruptedException {
		Robolectric.buildActivity(StartPaperActivity.class).setup();
		return StartApp.nextStartedActivity();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}
}
