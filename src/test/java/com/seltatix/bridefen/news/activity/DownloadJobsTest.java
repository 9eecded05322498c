package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridefen.android.online.a.OnlineDownloader;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.storage.StoragePaths;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.dao.TaskDao;
import com.seltatix.bridefen.news.popup.LoadManagePopup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Reading a journal online (J41), downloading it (J42) and the offline manager (J43). */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J41, B24: the play button of a DMM journal offers online reading; the key and content.opf fetched from onlinedmm open the reader online. */
	@Test
	public void j41_readJournalOnline_b24_fetchOnlineKeyAndOpf() throws Exception {
		Activity des = ProductJobsTest.openWork("1004", false, "婚尚 2016春");
		des.findViewById(R.id.works_details_play).performClick();
		PopupWindow popup = ProductJobsTest.latestPopup();
		assertTrue(popup instanceof LoadManagePopup);
		popup.getContentView().findViewById(R.id.scanNowtextView).performClick();
		Intent reader = started(des);
		assertEquals(Reader.class.getName(), reader.getComponent().getClassName());
		assertTrue(reader.getBooleanExtra("online", false));
		assertEquals("14", reader.getStringExtra("CONTENTID"));
		assertEquals("", reader.getStringExtra("key")); // journals carry no securekey
		assertTrue(new File(StoragePaths.shelfDir + "14/content.opf").exists());
		assertEquals("http://client.reader.example/openapi/dmmservices", OnlineDownloader.baseUrl);
	}

	/** J41 rules: a ticked "don't ask again" reads online at once next time; an H5 work opens its page. */
	@Test
	public void playButtonBranches() throws Exception {
		Activity des = ProductJobsTest.openWork("1004", false, "婚尚 2015冬");
		des.findViewById(R.id.works_details_play).performClick();
		PopupWindow popup = ProductJobsTest.latestPopup();
		((CheckBox) popup.getContentView().findViewById(R.id.mcheckView)).setChecked(true);
		popup.getContentView().findViewById(R.id.canceltextView).performClick();
		StartApp.idleUntil(() -> !popup.isShowing());
		assertNull(shadowOf(des).getNextStartedActivity());

		des.findViewById(R.id.works_details_play).performClick();
		assertSame(popup, ProductJobsTest.latestPopup());
		assertEquals("15", started(des).getStringExtra("CONTENTID"));

		Activity h5 = ProductJobsTest.openWork("1001", false, "婚纱照精选");
		h5.findViewById(R.id.works_details_play).performClick();
		Intent page = shadowOf(h5).getNextStartedActivity();
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.service.example/files/h5/11.html", page.getStringExtra("html_url"));
	}

	/** J42: the download button queues the journal; the .dmm lands on storage and the button shows it is offline. */
	@Test
	public void j42_downloadJournalOffline() throws Exception {
		Activity des = download("婚尚 2015冬");
		File dmm = new File(com.seltatix.bridefen.jiuyunping.StoragePaths.getProductPath() + "15/婚尚 2015冬.dmm");
		assertTrue(dmm.length() > 0);
		assertEquals(R.drawable.yixiazai2x, shadowOf(((ImageView) des.findViewById(R.id.downloadView)).getDrawable()).getCreatedFromResId());

		assertTrue(ShadowToast.showedToast("婚尚 2015冬下载完成"));

		// a recorded task opens the progress popup straight away, without the choice dialog
		PopupWindow first = ProductJobsTest.latestPopup();
		des.findViewById(R.id.downloadView).performClick();
		assertNull(des.getFragmentManager().findFragmentByTag("dialogfragment"));
		assertNotSame(first, ProductJobsTest.latestPopup());
		assertEquals("作品已离线", ((TextView) ProductJobsTest.latestPopup().getContentView().findViewById(R.id.works_load_num)).getText().toString());
	}

	/** J43, B4: the offline manager lists the downloaded journal; a tap unzips the .dmm into the shelf and opens the reader offline. */
	@Test
	public void j43_offlineManager_b4_unzipDmmPackage() throws Exception {
		Activity manager = offlineManager("婚礼策划案例");
		ListView done = manager.findViewById(R.id.view_download_lv);
		View row = done.getAdapter().getView(0, null, done);
		assertEquals("婚礼策划案例", ((TextView) row.findViewById(R.id.item_downloaded_textview_name)).getText().toString());

		row.findViewById(R.id.item_downloaded).performClick();
		Intent reader = started(manager);
		assertEquals(Reader.class.getName(), reader.getComponent().getClassName());
		assertEquals("12", reader.getStringExtra("NAME"));
		assertFalse(reader.getBooleanExtra("online", true));
		assertNull(reader.getStringExtra("key"));
		assertTrue(new File(StoragePaths.shelfDir + "12/content.opf").exists());
		assertFalse("package removed after unzipping", new File(com.seltatix.bridefen.jiuyunping.StoragePaths.getProductPath() + "12/婚礼策划案例.dmm").exists());
		assertTrue(TaskDao.isExtract(manager, 12));
	}

	/** J43 rules: editing needs something to edit; deleting needs a selection, then removes the task and its file. */
	@Test
	public void offlineManagerEditAndDelete() throws Exception {
		Activity manager = offlineManager("婚尚 2016春");
		ViewPager pager = manager.findViewById(R.id.download_viewpager);
		View edit = manager.findViewById(R.id.title_bar2_right);
		pager.setCurrentItem(1);
		edit.performClick();
		assertEquals("没有可编辑的内容", ShadowToast.getTextOfLatestToast());

		pager.setCurrentItem(0);
		edit.performClick();
		manager.findViewById(R.id.select_bar_delete).performClick();
		assertEquals("请选择删除项!", ShadowToast.getTextOfLatestToast());
		ListView done = manager.findViewById(R.id.view_download_lv);
		done.getAdapter().getView(0, null, done).findViewById(R.id.item_downloaded_check_box).performClick();
		manager.findViewById(R.id.select_bar_delete).performClick();
		StartApp.idleUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, done.getCount());
		assertFalse(new File(com.seltatix.bridefen.jiuyunping.StoragePaths.getProductPath() + "14/婚尚 2016春.dmm").exists());
	}

	// ---------------------------------------------------------------- shared steps

	/** J42's download, then "下载管理" in its progress popup opens the offline manager listing it. */
	private static Activity offlineManager(String title) throws Exception {
		Activity des = download(title);
		ProductJobsTest.latestPopup().getContentView().findViewById(R.id.works_loadManage).performClick();
		Intent intent = shadowOf(des).getNextStartedActivity();
		Activity manager = Robolectric.buildActivity(DownLoadManagerActivity.class, intent).setup().get();
		ListView done = manager.findViewById(R.id.view_download_lv);
		StartApp.idleUntil(() -> done.getCount() == 1);
		return manager;
	}

	/** From the designer's page to the journal, then download button, choice dialog and progress popup until done. */
	private static Activity download(String title) throws Exception {
		Activity des = ProductJobsTest.openWork("1004", false, title);
		des.findViewById(R.id.downloadView).performClick();
		StartApp.idleUntil(() -> des.getFragmentManager().findFragmentByTag("dialogfragment") != null);
		DialogFragment choice = (DialogFragment) des.getFragmentManager().findFragmentByTag("dialogfragment");
		choice.getDialog().findViewById(R.id.choice_loadManage).performClick();
		assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
		TextView state = ProductJobsTest.latestPopup().getContentView().findViewById(R.id.works_load_num);
		StartApp.idleUntil(() -> "作品已离线".equals(state.getText().toString()));
		return des;
	}

	private static Intent started(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		StartApp.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
