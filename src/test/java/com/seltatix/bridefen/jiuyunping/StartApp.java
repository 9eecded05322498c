package com.seltatix.bridefen.jiuyunping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridefen.android.online.service.OnlineService;
import com.seltatix.bridefen.news.activity.MainActivity;
import com.seltatix.bridefen.news.down.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

/**
 * The app's host here: starts the API stand-in, then lets Robolectric create the real MyApplication
 * and the launcher activity, runs the main looper until the splash has routed on, and prints the
 * screen it lands on. Launched twice: the first run shows the guide, the second the home screen.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static ApiServer server;

	@Test
	public void start() throws Exception {
		startServer();
		print(launch());
		print(launch());
	}

	/**
	 * Starts the API stand-in once per JVM, on the port that the proxy settings point at. The JVM's
	 * default security policy refuses what Android allows (the app's FileUtils asks a
	 * SecurityManager before deleting), so the host allows all, as a device does.
	 */
	public static synchronized void startServer() throws java.io.IOException {
		if (server == null) {
			Policy.setPolicy(new Policy() {
				@Override
				public boolean implies(ProtectionDomain domain, Permission permission) {
					return true;
				}
			});
			server = ApiServer.start(Integer.getInteger("http.proxyPort", 18080));
		}
	}

	/** The running API stand-in, for tests that look at its state. */
	public static ApiServer server() {
		return server;
	}

	/** Starts the launcher and returns the activity that it routes to. */
	public static Activity launch() throws InterruptedException {
		hostServices();
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent next = nextStartedActivity();
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) classOf(next), next).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return activity;
	}

	/**
	 * Runs the main looper (its clock moving 100 ms a step) until the app starts an activity, and
	 * returns that intent; fails after 30 s of app time. Background HTTP work posts back meanwhile.
	 */
	public static Intent nextStartedActivity() throws InterruptedException {
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until the condition holds, in bounded steps; fails when it never does. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("condition not reached");
	}

	/** The host's part of bindService: it hands the app the binder of its own declared service. */
	public static void hostServices() {
		Application app = RuntimeEnvironment.getApplication();
		OnlineService online = Robolectric.setupService(OnlineService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OnlineService.class),
				new ComponentName(app, OnlineService.class), online.onBind(null));
		DownloadService download = Robolectric.setupService(DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
				new ComponentName(app, DownloadService.class), download.onBind(null));
		// A device's shared storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = "";
		if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
			line = "#" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (!line.isEmpty()) {
			System.out.println(indent + line.trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), line.isEmpty() ? indent : indent + "  ");
			}
		}
	}
}
