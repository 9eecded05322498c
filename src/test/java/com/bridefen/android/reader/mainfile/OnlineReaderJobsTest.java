package com.bridefen.android.reader.mainfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.online.models.MainData;
import com.bridefen.android.reader.storage.StoragePaths;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.HomeActivity2;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.model.Product;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OnlineReaderJobsTest {

	static final int JOURNAL = 16;
	static final String TITLE = "马尔代夫蜜月";

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** B3: Reader shows the online journal while the online service brings its pages; left while pages still download, the book folder and key are deleted and the stopped download makes no folder again. A journal with a hidden page, read online to its end, gets that page too and shows it. */
	@Test
	public void b3_readOnlineBook() throws Exception {
		Reader reader = Robolectric.buildActivity(Reader.class, playOnline(JOURNAL)).setup().get();
		StartApp.idleUntil(() -> reader.viewPager != null && Reader.currentLayout != null);
		assertTrue(BookReaderJobsTest.texts(Reader.currentLayout).contains(TITLE + " · 第1页"));
		BookReaderJobsTest.turnTo(reader, 2);
		BookReaderJobsTest.settle(reader, () -> BookReaderJobsTest.texts(Reader.currentLayout).contains(TITLE + " · 第3页"));
		// leave while the service still brings pages
		MainData data = (MainData) OnLineFile.loadOnline(StoragePaths.shelfDir, JOURNAL, "manifest");
		BookReaderJobsTest.back(reader);
		BookReaderJobsTest.back(reader);
		StartApp.idleUntil(() -> reader.isFinishing() && !new File(StoragePaths.shelfDir + JOURNAL).exists());
		shadowOf(getMainLooper()).idle(); // the answers of the stopped download that came in after the exit
		data.setFinish(true); // and a late save of it
		assertFalse(new File(StoragePaths.shelfDir + JOURNAL).exists());
		assertNull(OnLineFile.loadDmm(JOURNAL));
		// a journal with a hidden page (14's notes, in no layout queue) is read online to its end
		Reader notes = Robolectric.buildActivity(Reader.class, playOnline(BookReaderJobsTest.JOURNAL)).setup().get();
		StartApp.idleUntil(() -> {
			MainData d = (MainData) OnLineFile.loadOnline(StoragePaths.shelfDir, BookReaderJobsTest.JOURNAL, "manifest");
			return d != null && d.isFinish();
		});
		assertEquals("100", ((MainData) OnLineFile.loadOnline(StoragePaths.shelfDir, BookReaderJobsTest.JOURNAL, "manifest")).getPercent());
		assertTrue(new File(StoragePaths.shelfDir + BookReaderJobsTest.JOURNAL + "/notes.xml").isFile());
		BookReaderJobsTest.turnTo(notes, 1);
		BookReaderJobsTest.settle(notes, () -> BookReaderJobsTest.texts(Reader.currentLayout).contains(BookReaderJobsTest.TITLE + " · 第2页"));
		BookReaderJobsTest.hotspots(Reader.currentLayout).get(1).performClick();
		assertEquals("notes", notes.currentPageItem.getId());
		assertTrue(BookReaderJobsTest.texts(Reader.currentLayout).contains("编者按：本期聚焦春季婚礼。"));
	}

	/**
	 * From the app's start (the home screen binds the online service) to a tap on a journal's play
	 * button with "don't ask again" set; returns the Reader intent it starts.
	 */
	private Intent playOnline(int id) throws Exception {
		BookReaderJobsTest.freshProcess();
		if (!(StartApp.launch() instanceof HomeActivity2)) {
			StartApp.launch();
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("checkedxml", Context.MODE_PRIVATE).edit().putBoolean("state", true).commit();
		Product product = new com.google.gson.Gson().fromJson("{productid:" + id + ",producttype:2,type:2}", Product.class);
		Activity des = Robolectric.buildActivity(ProductDesActivity.class, new Intent().putExtra("product", product)).setup().get();
		StartApp.idleUntil(() -> des.findViewById(R.id.works_details_play).isShown());
		des.findViewById(R.id.works_details_play).performClick();
		return BookReaderJobsTest.startedReader();
	}
}
