package com.bridefen.android.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.online.models.MainData;
import com.bridefen.android.online.models.Task;
import com.bridefen.android.online.models.Turn;
import com.bridefen.android.online.service.DownloadCallback;
import com.bridefen.android.online.service.OnlineControl;
import com.bridefen.android.online.service.OnlineService;
import com.bridefen.android.reader.mainfile.BookReaderJobsTest;
import com.bridefen.android.reader.storage.StoragePaths;
import com.seltatix.bridefen.jiuyunping.MyApplication;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.model.CacheBook;
import com.seltatix.bridefen.news.reader.BookLauncher;
import com.seltatix.bridefen.news.reader.OnlineReaderConnection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnlineEngineTest {

	static final int JOURNAL = 17; // 新家布置, 2 pages, the second with a text-only sub-page

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** B23 (+B25): the online service, given the app's task, fetches content.opf, every page (a text-only sub-page counts as done) and picture, and records the book finished. */
	@Test
	public void b23_downloadWholeBookInService() throws Exception {
		downloadWholeBook();
		for (String name : new String[] { "page1.xml", "page2.xml", "page2-2.xml", "bg1.png", "fig1.png", "bg2.png", "fig2.png" }) {
			assertTrue(name, new File(StoragePaths.shelfDir + JOURNAL + "/" + name).isFile());
		}
		assertEquals("100", ((MainData) OnLineFile.loadOnline(StoragePaths.shelfDir, JOURNAL, "manifest")).getPercent());
	}

	/** B25: the finished state persisted under online/ is what a new engine (next app start) reads: the book counts as done, no task restarts. */
	@Test
	public void b25_persistedStateSurvivesRestart() throws Exception {
		downloadWholeBook();
		OnlineControl engine = new OnlineControl();
		Task task = new Task();
		task.setTaskId(JOURNAL);
		task.setContentId(JOURNAL);
		task.setSavePath(StoragePaths.shelfDir);
		engine.addTasks(Collections.singletonList(task));
		assertEquals(JOURNAL + ";100", engine.getProgress(JOURNAL));
		assertEquals(0, engine.getUnfinishedCount());
	}

	/** B23 error path: a book whose content.opf the server does not have; the failed fetch reaches the service's listener as an error. */
	@Test
	public void b23_missingContentReportsError() throws Exception {
		BookReaderJobsTest.freshProcess();
		OnlineDownloader.baseUrl = "http://client.reader.example/openapi/dmmservices";
		List<Integer> errors = new ArrayList<Integer>();
		DownloadCallback listener = (DownloadCallback) Proxy.newProxyInstance(DownloadCallback.class.getClassLoader(), new Class<?>[] { DownloadCallback.class },
				(proxy, method, args) -> {
					if ("onError".equals(method.getName())) errors.add((Integer) args[0]);
					return null;
				});
		OnlineControl engine = new OnlineControl();
		engine.open(listener, StoragePaths.shelfDir, 999, 999);
		Turn first = new Turn();
		first.setPageID(0);
		engine.sendTurn(first);
		StartApp.idleUntil(() -> !errors.isEmpty());
		assertEquals(Integer.valueOf(400), errors.get(0));
	}

	/** The app's BookLauncher.addServiceTask hands the journal to the bound online service, which downloads it all. */
	private static void downloadWholeBook() throws Exception {
		BookReaderJobsTest.freshProcess(); // a device-short card path, see there
		OnlineService service = Robolectric.setupService(OnlineService.class);
		new OnlineReaderConnection().onServiceConnected(null, service.onBind(null));
		OnlineDownloader.baseUrl = "http://client.reader.example/openapi/dmmservices"; // as OnlineBookLoader sets it from onlinedmm
		CacheBook book = new CacheBook();
		book.setPkgId(JOURNAL);
		BookLauncher.addServiceTask(book);
		StartApp.idleUntil(() -> {
			MainData data = (MainData) OnLineFile.loadOnline(StoragePaths.shelfDir, JOURNAL, "manifest");
			return data != null && data.isFinish();
		});
		MyApplication.getInstance().onlineService = null;
	}
}
