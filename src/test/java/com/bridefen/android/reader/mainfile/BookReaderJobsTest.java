package com.bridefen.android.reader.mainfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridefen.android.reader.common.trade.Trade;
import com.bridefen.android.reader.storage.StoragePaths;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.dao.TaskDao;
import com.seltatix.bridefen.news.down.DownloadManager;
import com.seltatix.bridefen.news.down.DownloadState;
import com.seltatix.bridefen.news.model.TaskInfo;
import com.seltatix.bridefen.news.view.DownLoadItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookReaderJobsTest {

	static final int JOURNAL = 14;
	public static final String TITLE = "婚尚 2016春";

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** B2: Reader opens the downloaded journal at its first page, turns pages and returns its bookmark on back. */
	@Test
	public void b2_openDownloadedBook() throws Exception {
		Reader reader = openJournal();
		assertEquals(4, reader.viewPager.getAdapter().getCount());
		assertTrue(texts(Reader.currentLayout).contains(TITLE + " · 第1页"));
		turnTo(reader, 1);
		assertTrue(texts(Reader.currentLayout).contains(TITLE + " · 第2页"));
		assertEquals(1, reader.currentIndex);
		back(reader);
		StartApp.idleUntil(reader::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reader).getResultCode());
		assertEquals(1, shadowOf(reader).getResultIntent().getIntExtra("defaultBookMark", -1));
	}

	/** B2 rule: a book name that leads out of the shelf is refused; Reader ends without opening anything. */
	@Test
	public void b2_bookNameOutsideShelfIsRefused() throws Exception {
		Intent intent = downloadAndTap(JOURNAL, TITLE);
		intent.putExtra("NAME", "../" + JOURNAL);
		Reader reader = Robolectric.buildActivity(Reader.class, intent).setup().get();
		assertTrue(reader.isFinishing());
		assertNull(reader.viewPager);
	}

	/** B4 error path: a listed download whose package is gone is dropped from the list and nothing opens. */
	@Test
	public void b4_missingPackageDropsTask() throws Exception {
		freshProcess();
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TaskInfo task = new TaskInfo();
		task.setTaskID(15);
		task.setName("婚尚 2015冬");
		task.setState(DownloadState.FINISHED);
		new TaskDao(host).saveOrUpdateTask(task);
		tap(host, task);
		StartApp.idleUntil(() -> !TaskDao.hasTaskRecord(host, 15));
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	/** B6: the figure's hotspot jumps to the next page, the title's opens the hidden notes page, the toc button goes to the first page, page 3's text to its sub-page. */
	@Test
	public void b6_jumpHotspotsHiddenPageAndToc() throws Exception {
		Reader reader = openJournal();
		hotspots(Reader.currentLayout).get(0).performClick();
		settle(reader, () -> reader.currentIndex == 1 && texts(Reader.currentLayout).contains(TITLE + " · 第2页"));
		hotspots(Reader.currentLayout).get(1).performClick();
		assertEquals("notes", reader.currentPageItem.getId());
		assertTrue(texts(Reader.currentLayout).contains("编者按：本期聚焦春季婚礼。"));
		assertEquals(1, reader.hiddenPageStack.size());
		reader.openPageById("page2"); // back to the page it was opened from
		assertEquals("page2", reader.currentPageItem.getId());
		assertTrue(reader.hiddenPageStack.isEmpty());
		List<View> buttons = actionButtons(Reader.currentLayout);
		buttons.get(buttons.size() - 1).performClick(); // 首页
		settle(reader, () -> reader.currentIndex == 0 && texts(Reader.currentLayout).contains(TITLE + " · 第1页"));
		assertEquals("page1", reader.currentPageItem.getId());
		turnTo(reader, 2);
		hotspots(Reader.currentLayout).get(2).performClick(); // page 3's body text leads to its sub-page
		settle(reader, () -> texts(Reader.currentLayout).contains("第3页续：春季花艺的更多细节。"));
		assertEquals("page3-2", reader.currentPageItem.getId());
		assertEquals(1, reader.currentScrollLayout.getCurScreen());
	}

	/** B7: the first page's buttons call, text, open the trade page, order (unpaid); share is B9, photo B8. */
	@Test
	public void b7_inPageActions() throws Exception {
		Reader reader = openJournal();
		List<View> buttons = actionButtons(Reader.currentLayout);
		assertEquals(7, buttons.size());
		buttons.get(1).performClick();
		Intent call = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4008001234", call.getDataString());
		buttons.get(2).performClick();
		Intent sms = shadowOf(reader).getNextStartedActivity();
		assertEquals("smsto:4008001234", sms.getDataString());
		assertEquals(TITLE, sms.getStringExtra("sms_body"));
		buttons.get(3).performClick();
		Intent trade = shadowOf(reader).getNextStartedActivity();
		assertEquals(Trade.class.getName(), trade.getComponent().getClassName());
		assertTrue(trade.getStringExtra("url").endsWith("url=" + java.net.URLEncoder.encode("http://client.reader.example/openapi/trade")));
		buttons.get(4).performClick(); // the order stand-in answers unpaid: nothing is started
		assertNull(shadowOf(reader).getNextStartedActivity());
	}

	/** B26: with ads switched on (the reader's test options), leaving a page reports its ad's display time to the ad engine. */
	@Test
	public void b26_adReporting() throws Exception {
		// the shipped options (strings_readerA) with ADContorl on; the sd-card book mode as for a book name
		Intent intent = downloadAndTap(JOURNAL, TITLE).putExtra("isReadTest", true).putExtra("readerOption",
				"{phone_or_pad:true,readFromSdcard:true,Image_Zoom_Out:true,menu_visible:true,log_path:'log/reader.log',display_mode:'0',ADContorl:true}");
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.bridefen.android.ad.AdEngineService.class),
				Robolectric.setupService(com.bridefen.android.ad.AdEngineService.class).onBind(null));
		com.bridefen.android.ad.AdEngineService.reports.clear();
		Reader reader = Robolectric.buildActivity(Reader.class, intent).setup().get();
		StartApp.idleUntil(() -> Reader.adService != null);
		turnTo(reader, 1);
		String report = com.bridefen.android.ad.AdEngineService.reports.get(0);
		assertTrue(report, report.startsWith("time ad-" + JOURNAL + "-1 "));
		long duration = Long.parseLong(report.split(" ")[3]);
		assertTrue(duration > 0 && duration <= 300000);
		ReaderConfig.adEnabled = false; // the shipped option, for the tests after this one
		Reader.adService = null;
	}

	/** B12: the clear-cache dialog shows the news folder's size and empties it. */
	@Test
	public void b12_clearCache() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		File news = new File(com.bridefen.android.AppConfig.getNewsDir(host), "pic");
		news.mkdirs();
		java.nio.file.Files.write(new File(news, "a.jpg").toPath(), new byte[3 * 512 * 1024]);
		com.bridefen.android.reader.dialog.ClearCacheDialog dialog = new com.bridefen.android.reader.dialog.ClearCacheDialog(host, 0);
		dialog.show();
		assertEquals("确定清除缓存吗？缓存大小：1.5M", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.positiveButton).performClick();
		StartApp.idleUntil(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, new File(com.bridefen.android.AppConfig.getNewsDir(host)).list().length);
	}

	// ---------------------------------------------------------------- shared steps

	/** A swipe to the page: the pager scrolls there frame by frame (the host draws the frames) and settles. */
	public static void turnTo(Reader reader, int page) throws InterruptedException {
		reader.viewPager.setCurrentItem(page, true);
		settle(reader, () -> reader.currentIndex == page);
	}

	/** Runs the app (drawing the pager's frames) until the condition holds. */
	static void settle(Reader reader, java.util.function.BooleanSupplier condition) throws InterruptedException {
		StartApp.idleUntil(() -> {
			reader.viewPager.computeScroll();
			return condition.getAsBoolean();
		});
	}

	/** The downloaded journal as its user opens it: download, tap its row, Reader from the started intent. */
	public static Reader openJournal() throws Exception {
		Intent intent = downloadAndTap(JOURNAL, TITLE);
		Reader reader = Robolectric.buildActivity(Reader.class, intent).setup().get();
		StartApp.idleUntil(() -> reader.viewPager != null && Reader.currentLayout != null);
		return reader;
	}

	/** Downloads the journal with the app's DownloadManager and taps its row in the downloads list. */
	static Intent downloadAndTap(int id, String title) throws Exception {
		freshProcess();
		StartApp.hostServices();
		// the xUtils database outlives a test: start from no record of this journal, as on a fresh install
		TaskDao.deleteTaskById(RuntimeEnvironment.getApplication(), id);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		TaskInfo task = new TaskInfo();
		task.setTaskID(id);
		task.setName(title);
		task.setUserName("u");
		task.setProducttype(2);
		new DownloadManager(host.getPackageName(), host).addTask(task);
		StartApp.idleUntil(() -> task.getState() == DownloadState.FINISHED.value());
		tap(host, task);
		return startedReader();
	}

	/** A tap on the task's row in the downloads list (DownLoadView's rows). */
	private static void tap(Activity host, TaskInfo task) {
		DownLoadItem item = new DownLoadItem(host);
		item.bind(task, false, false);
		item.setCheckBoxListener(new DownLoadItem.CheckListener() {
			public void onChecked(TaskInfo info) { }
			public void onUnchecked(TaskInfo info) { }
			public boolean isPositionSelected(int position) { return false; }
			public Activity getActivity() { return host; }
		});
		item.findViewById(R.id.item_downloaded).performClick();
	}

	/** A fresh process: the statics as they are before any Reader has run (Robolectric keeps statics between tests). */
	public static void freshProcess() throws Exception {
		Reader.shareTypes = null;
		java.lang.reflect.Field f = com.bridefen.share.ServiceFactory.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		freshProcessPaths();
	}

	static void freshProcessPaths() throws java.io.IOException {
		// a card path as short as a device's: xUtils' download lock hashes the save path, and on
		// Robolectric's long temp paths page1.xml and page2.xml get the same lock
		java.nio.file.Path card = java.nio.file.Files.createTempDirectory("sd");
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(card)) {
				all.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			} catch (java.io.IOException e) {
				// left for the system's temp cleaning
			}
		}));
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(card);
		StoragePaths.rootDir = com.seltatix.bridefen.jiuyunping.StoragePaths.getRootPath();
		StoragePaths.setProductDir(com.seltatix.bridefen.jiuyunping.StoragePaths.getProductPath());
	}

	/** The Reader intent the app started (other started screens are passed over). */
	static Intent startedReader() throws Exception {
		Intent[] next = new Intent[1];
		StartApp.idleUntil(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			return i != null && Reader.class.getName().equals(i.getComponent().getClassName()) && (next[0] = i) != null;
		});
		return next[0];
	}

	static void back(Reader reader) {
		reader.onKeyUp(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
	}

	public static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out, null);
		return out;
	}

	/** The hotspot areas of a page, in page order (ItemClickHandler's clickable TextViews without text). */
	static List<View> hotspots(View page) {
		List<View> out = new ArrayList<>();
		collect(page, null, v -> v.getClass() == TextView.class && v.hasOnClickListeners() && ((TextView) v).length() == 0 ? out.add(v) : false);
		return out;
	}

	/** The action buttons of a page (ActionLayer: focusable clickable ImageViews), in toc order. */
	public static List<View> actionButtons(View page) {
		List<View> out = new ArrayList<>();
		collect(page, null, v -> v instanceof ImageView && v.isFocusable() && v.hasOnClickListeners() ? out.add(v) : false);
		return out;
	}

	private static void collect(View v, List<String> texts, java.util.function.Predicate<View> pick) {
		if (texts != null && v instanceof TextView && ((TextView) v).length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (pick != null) {
			pick.test(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts, pick);
			}
		}
	}
}
