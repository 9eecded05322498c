package com.bridefen.android.vcpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridefen.android.AppConfig;
import com.bridefen.android.db.NewsDao;
import com.bridefen.android.models.Channel;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.models.NewsList;
import com.bridefen.android.models.User;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.pad.test.StartPaperActivity;
import com.bridefen.android.reader.share.ShareActivity;
import com.bridefen.android.reader.storage.StoragePaths;
import com.bridefen.android.vcpaper.pages.PageDetailPopup;
import com.seltatix.bridefen.jiuyunping.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaperReaderJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@Before
	public void freshDevice() {
		AppConfig.clearUser(RuntimeEnvironment.getApplication());
		PaperReader.user = null;
		NewsCache.clearCaches();
	}

	/** B13: the paper logs in as the device's guest, loads channels and their news, fills the template and stores them. */
	@Test
	public void b13_readNewsPaper() throws Exception {
		PaperReader reader = openPaper();
		View page = reader.getWindow().getDecorView();
		assertNotNull(find(page, "集体婚礼报名开始"));
		assertNotNull(find(page, "集体婚礼报名开始的简介"));
		assertNotNull(find(page, "婚博会下月开幕"));
		assertNotNull(find(page, "头纱的搭配"));
		ChannelList stored = new NewsDao(reader).getChannelList();
		assertEquals(3, stored.getCount());
		assertEquals("NEWS01", stored.getChannels().get(0).getCode());
		assertEquals(3, stored.getChannels().get(0).getNewslist().getCount());
		assertEquals(3, stored.getChannels().get(0).getNewslist().getNews().get(0).getId());

		// the paper has no book name: a second start keeps the camera folder itself, with no segment added
		leavePaper();
		openPaper();
		assertEquals(StoragePaths.productDir + ".mycamera/", StoragePaths.cameraDir);
	}

	/** B13 error path: a stored account whose password no longer holds gets the access-error message. */
	@Test
	public void b13_loadFailureShowsAccessError() throws Exception {
		User stale = new User();
		stale.setUid("5001");
		stale.setName("reader01");
		stale.setPasswd("0");
		AppConfig.saveUser(RuntimeEnvironment.getApplication(), stale);
		openPaper();
		assertEquals(PaperAccountJobsTest.str(R.string.network_access_error), ShadowToast.getTextOfLatestToast());
	}

	/** B13 rule: the fresh channel list replaces the stored one only when codes, count or first news differ. */
	@Test
	public void b13_channelListChangeRule() {
		PaperReader reader = Robolectric.buildActivity(PaperReader.class).get();
		assertFalse(reader.isChannelListChanged(null, channels("A:1")));
		assertFalse(reader.isChannelListChanged(channels("A:1", "B:"), channels("A:1", "B:")));
		assertTrue(reader.isChannelListChanged(channels("A:1"), channels("A:1", "B:")));
		assertTrue(reader.isChannelListChanged(channels("A:1"), channels("B:1")));
		assertTrue(reader.isChannelListChanged(channels("A:1"), channels("A:2")));
		assertTrue(reader.isChannelListChanged(channels("A:1"), channels("A:")));
		assertTrue(reader.isChannelListChanged(channels("A:"), channels("A:1")));
	}

	/** B14: the channel list page shows its first pages, loads more from the server until a short batch, and a row opens its news. */
	@Test
	public void b14_channelNewsList() throws Exception {
		PaperReader reader = openPaper();
		ListView list = NewsCache.getPaperListViews().get("婚礼头条");
		android.widget.ListAdapter pages = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, pages.getCount());
		TextView more = find(list, PaperAccountJobsTest.str(R.string.load_more));
		more.performClick();
		StartApp.idleUntil(() -> pages.getCount() == 3);
		assertEquals(View.GONE, more.getVisibility());
		assertEquals("the next page starts after the cached entries", 3, reader.bookLoader.getChannel("婚礼头条").getNewslist().getNews().size());

		View row = pages.getView(2, null, list);
		((ViewGroup) row).getChildAt(0).performClick();
		StartApp.idleUntil(() -> true);
		ViewGroup detail = shownDetail();
		assertNotNull(find(detail, "婚博会下月开幕"));
	}

	/** B15: tapping a news title on the paper opens its detail page over the paper. */
	@Test
	public void b15_newsDetail() throws Exception {
		ViewGroup detail = openDetail(openPaper(), "婚礼新规出台");
		assertNotNull(find(detail, "婚礼新规出台"));
		assertNotNull(find(detail, "婚礼新规出台的简介"));
	}

	/** B16: the detail page's favourite button stores the news item once, however often it is tapped. */
	@Test
	public void b16_favouriteNews() throws Exception {
		PaperReader reader = openPaper();
		ViewGroup detail = openDetail(reader, "集体婚礼报名开始");
		View favourite = actions(detail).get(0);
		favourite.performClick();
		assertEquals(PaperAccountJobsTest.str(R.string.vc_reader_have_faviate), ShadowToast.getTextOfLatestToast());
		favourite.performClick();
		List<NewsContent> saved = new NewsDao(reader).getFavorites();
		assertEquals(1, saved.size());
		assertEquals(3, saved.get(0).getId());
		assertEquals("集体婚礼报名开始", saved.get(0).getTitle());
		assertEquals(3, NewsCache.getNewsList().get(0).getId());
	}

	/** B22: the detail page's share button opens the share screen with the news text for the template's service. */
	@Test
	public void b22_shareNewsItem() throws Exception {
		PaperReader reader = openPaper();
		ViewGroup detail = openDetail(reader, "集体婚礼报名开始");
		actions(detail).get(3).performClick();
		Intent share = shadowOf(reader).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(1, share.getIntExtra("ID", 0));
		assertEquals("集体婚礼报名开始的简介", share.getStringExtra("CONTENT"));
		ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		String text = ((TextView) screen.findViewById(R.id.edit_text)).getText().toString();
		assertTrue(text, text.startsWith("集体婚礼报名开始的简介"));
	}

	@After
	public void leave() {
		leavePaper();
	}

	private static ActivityController<PaperReader> shown;

	/** Runs the paper app from its start screen (B1) and waits until the reader has loaded its channels. */
	static PaperReader openPaper() throws InterruptedException {
		Robolectric.buildActivity(StartPaperActivity.class).setup();
		Intent next = StartApp.nextStartedActivity();
		shown = Robolectric.buildActivity(PaperReader.class, next).setup();
		PaperReader reader = shown.get();
		StartApp.idleUntil(() -> reader.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		StartApp.idleUntil(() -> true);
		return reader;
	}

	/** Leaves the reader as its user does: closes an open detail page, presses back, and the reader is destroyed. */
	static void leavePaper() {
		if (shown == null) return;
		if (PageDetailPopup.popupWindow != null && PageDetailPopup.popupWindow.isShowing()) {
			PageDetailPopup.popupWindow.dismiss();
		}
		shown.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shown.pause().stop().destroy();
		shown = null;
	}

	/** The detail page's action buttons, in template order: favourite, see comments, write comment, share. */
	static List<View> actions(ViewGroup detail) {
		List<View> found = new ArrayList<View>();
		for (int i = 0; i < detail.getChildCount(); i++) {
			View v = detail.getChildAt(i);
			if (v.getClass() == View.class || v.getClass() == ImageView.class) found.add(v);
		}
		return found;
	}

	private static ChannelList channels(String... codeAndFirstNews) {
		ChannelList list = new ChannelList();
		list.setChannels(new ArrayList<Channel>());
		for (String c : codeAndFirstNews) {
			Channel ch = new Channel();
			ch.setCode(c.split(":")[0]);
			NewsList news = new NewsList();
			news.news = new ArrayList<NewsContent>();
			if (!c.endsWith(":")) {
				NewsContent n = new NewsContent();
				n.setId(Integer.parseInt(c.split(":")[1]));
				news.news.add(n);
			}
			news.count = news.news.size();
			ch.setNewslist(news);
			list.getChannels().add(ch);
		}
		list.setCount(list.getChannels().size());
		return list;
	}

	/** Taps the news title on the paper page and returns the detail page the popup shows. */
	static ViewGroup openDetail(PaperReader reader, String title) throws InterruptedException {
		TextView text = find(reader.getWindow().getDecorView(), title);
		ViewGroup parent = (ViewGroup) text.getParent();
		parent.getChildAt(parent.indexOfChild(text) + 1).performClick();
		StartApp.idleUntil(() -> true);
		return shownDetail();
	}

	private static ViewGroup shownDetail() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
	}

	static TextView find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = find(g.getChildAt(i), text);
				if (t != null) return t;
			}
		}
		return null;
	}
}
