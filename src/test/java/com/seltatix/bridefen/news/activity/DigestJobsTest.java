package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.fragment.JournalTabTest;
import com.seltatix.bridefen.news.model.Category;
import com.seltatix.bridefen.news.model.Digest;
import com.seltatix.bridefen.news.view.ChosenView;
import com.seltatix.bridefen.news.view.ContentView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DigestJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** FindActivity, which nothing in the app starts: the host starts it after the app's own start. */
	static Activity find() throws Exception {
		StartApp.launch();
		return Robolectric.buildActivity(FindActivity.class).setup().get();
	}

	static ListView loaded(View page, int listId, int atLeast) throws Exception {
		ListView list = (ListView) page.findViewById(listId);
		StartApp.idleUntil(() -> list.getAdapter().getCount() >= atLeast);
		return list;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T page(ViewPager pager, int index, Class<T> type) throws Exception {
		pager.setCurrentItem(index);
		StartApp.idleUntil(() -> true);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (type.isInstance(pager.getChildAt(i))) return (T) pager.getChildAt(i);
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** J56: discover channels, the chosen tab (banner + recommended rows) and the content tab. */
	@Test
	public void j56_discoverChannels() throws Exception {
		Activity find = find();
		ViewPager pager = (ViewPager) find.findViewById(R.id.find_view_pager);
		ListView chosen = loaded(page(pager, 0, ChosenView.class), R.id.view_chosen_top_list, 2);
		// the header row comes first
		assertEquals("婚礼资讯 最新婚礼新闻 |婚纱 婚纱款式 |婚尚潮流 潮流趋势 |", JournalTabTest.shown(rowsOf(chosen)));
		chosen.performItemClick(null, 2, 2);
		Intent channel = StartApp.nextStartedActivity();
		assertEquals(ChaSubDeActivity.class.getName(), channel.getComponent().getClassName());
		assertEquals("婚纱", ((Category) channel.getSerializableExtra("channel")).getName());
		find.findViewById(R.id.view_chosen_top_2).performClick();
		assertEquals("婚尚潮流", ((Category) StartApp.nextStartedActivity().getSerializableExtra("channel")).getName());

		find.findViewById(R.id.find_tab_content_rb).performClick();
		ListView content = loaded(page(pager, 1, ContentView.class), R.id.view_content_list, 1);
		String rows = JournalTabTest.shown(content);
		assertTrue(rows, rows.startsWith("婚礼资讯") && rows.contains("家居") && !rows.contains("婚纱"));
		content.performItemClick(null, 0, 0);
		Intent sub = StartApp.nextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), sub.getComponent().getClassName());
		assertEquals(2, ((Category) sub.getSerializableExtra("channel")).getCategorylist().size());
	}

	/** J57: subscribe to a channel from its parent's list, unsubscribe from the chosen tab. */
	@Test
	public void j57_subscribeAndUnsubscribeChannel() throws Exception {
		Activity find = find();
		ViewPager pager = (ViewPager) find.findViewById(R.id.find_view_pager);
		ListView chosen = loaded(page(pager, 0, ChosenView.class), R.id.view_chosen_top_list, 2);
		find.findViewById(R.id.find_tab_content_rb).performClick();
		ListView content = loaded(page(pager, 1, ContentView.class), R.id.view_content_list, 1);
		content.performItemClick(null, 0, 0);
		Activity channels = Robolectric.buildActivity(ChannelActivity.class, StartApp.nextStartedActivity()).setup().get();
		ListView subs = (ListView) channels.findViewById(R.id.view_channel_list);
		StartApp.idleUntil(() -> subs.getChildCount() == 2);
		assertEquals("婚纱 |婚宴 |", JournalTabTest.shown(subs));
		View add = subs.getChildAt(0).findViewById(R.id.item_channel_sel);
		assertEquals(false, add.getTag());
		add.performClick();
		StartApp.idleUntil(() -> Boolean.TRUE.equals(add.getTag()));

		// the broadcast marks the channel on the chosen tab, whose button now unsubscribes
		View chosenAdd = chosenRow(chosen, "婚纱").findViewById(R.id.item_chosen_category_add);
		assertEquals(true, chosenAdd.getTag());
		chosenAdd.performClick();
		StartApp.idleUntil(() -> Boolean.FALSE.equals(chosenAdd.getTag()));
		assertEquals(false, chosenRow(chosen, "婚纱").findViewById(R.id.item_chosen_category_add).getTag());
	}

	/** From the chosen tab: the channel 婚礼资讯 (ChaSubDeActivity) once its digest cards are in. */
	static RecyclerView channelCards() throws Exception {
		Activity find = find();
		ListView chosen = loaded(page((ViewPager) find.findViewById(R.id.find_view_pager), 0, ChosenView.class), R.id.view_chosen_top_list, 2);
		chosen.performItemClick(null, 1, 1);
		Activity channel = Robolectric.buildActivity(ChaSubDeActivity.class, StartApp.nextStartedActivity()).setup().get();
		StartApp.idleUntil(() -> channel.findViewById(R.id.chesubde_recycler_view) != null
				&& ((RecyclerView) channel.findViewById(R.id.chesubde_recycler_view)).getChildCount() >= 2);
		return (RecyclerView) channel.findViewById(R.id.chesubde_recycler_view);
	}

	/** J56, J58 then a card: the digest 婚礼筹备时间表 (DigestDesActivity) with its page loaded. */
	static Activity digestPage() throws Exception {
		RecyclerView cards = channelCards();
		for (int i = 0; i < cards.getChildCount(); i++) {
			View card = cards.getChildAt(i);
			if ("婚礼筹备时间表".contentEquals(((TextView) card.findViewById(R.id.item_card_channel_title)).getText()))
				card.findViewById(R.id.item_channeldetail_cardview).performClick();
		}
		Activity des = Robolectric.buildActivity(DigestDesActivity.class, StartApp.nextStartedActivity()).setup().get();
		android.webkit.WebView web = (android.webkit.WebView) des.findViewById(R.id.degest_des_wv);
		StartApp.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getWebViewClient() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/page/digest-1.html"));
		// the device's part: the page finishes loading
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return des;
	}

	/** J58: a channel's digests as cards, newest first, page by page; a card opens the digest. */
	@Test
	public void j58_channelDigests() throws Exception {
		RecyclerView cards = channelCards();
		assertEquals("选婚庆公司的五个要点", text(cards.getChildAt(0), R.id.item_card_channel_title));
		assertEquals("婚礼筹备时间表", text(cards.getChildAt(1), R.id.item_card_channel_title));
		assertEquals("新娘网", text(cards.getChildAt(1), R.id.item_card_channel_from));
		// a pull-up asks for the next page; at the server total (2) load-more closes
		XRefreshView refresh = cards.getRootView().findViewById(R.id.chesubde_xrefreshview);
		assertFalse(ContestJobsTest.loadComplete(refresh));
		ContestJobsTest.pullUp(refresh);
		StartApp.idleUntil(() -> ContestJobsTest.loadComplete(refresh));
		assertEquals(3, cards.getAdapter().getItemCount()); // the two digests and the footer
		cards.getChildAt(1).findViewById(R.id.item_channeldetail_cardview).performClick();
		Intent des = StartApp.nextStartedActivity();
		assertEquals(DigestDesActivity.class.getName(), des.getComponent().getClassName());
		assertEquals("1", ((Digest) des.getSerializableExtra("mDigest")).getDigestid());
	}

	/** J59: a digest's page, source, related digests (one reloads in place) and its comments. */
	@Test
	public void j59_readDigest() throws Exception {
		Activity des = digestPage();
		android.webkit.WebView web = (android.webkit.WebView) des.findViewById(R.id.degest_des_wv);
		// after the load the page gets the saved font size
		assertEquals("javascript:changeFontSize('18')", shadowOf(web).getLastLoadedUrl());
		assertEquals("来源：新娘网", text(des, R.id.degest_des_form_source));
		assertEquals(View.VISIBLE, des.findViewById(R.id.view_degest_des_layout).getVisibility());
		ListView comments = loaded(des.findViewById(R.id.view_degest_des_comment_view), R.id.view_degest_des_list_view_comment, 1);
		assertTrue(JournalTabTest.shown(comments).contains("很实用的攻略"));
		assertEquals(String.valueOf(comments.getAdapter().getCount()), text(des, R.id.menu_bar_comments_num));
		ListView related = loaded(des.findViewById(R.id.view_degest_des_related_view), R.id.view_degest_des_list_view, 1);
		assertEquals("选婚庆公司的五个要点 婚礼周刊 |", JournalTabTest.shown(related));
		related.performItemClick(null, 0, 0);
		StartApp.idleUntil(() -> shadowOf(web).getLastLoadedUrl().endsWith("/files/page/digest-2.html"));
		assertEquals(View.GONE, des.findViewById(R.id.view_degest_des_layout).getVisibility());

		// the id-only entry fetches the digest first and titles the page with its source
		Intent byId = new Intent(RuntimeEnvironment.getApplication(), DigestDesActivity.class).putExtra("digest_id", "8");
		Activity other = Robolectric.buildActivity(DigestDesActivity.class, byId).setup().get();
		android.webkit.WebView web2 = (android.webkit.WebView) other.findViewById(R.id.degest_des_wv);
		StartApp.idleUntil(() -> shadowOf(web2).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web2).getLastLoadedUrl().endsWith("/files/page/digest-8.html"));
		assertEquals("旅行家", text(other.findViewById(R.id.degest_des_title_bar), R.id.title_bar_text));
	}

	/** The popup that the app opened last. */
	private static android.widget.PopupWindow popup() {
		android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(p);
		assertTrue(p.isShowing());
		return p;
	}

	/** J60: the title bar's reading settings apply font size and no-picture mode to the page and save them. */
	@Test
	public void j60_readingSettings() throws Exception {
		Activity des = digestPage();
		android.webkit.WebView web = (android.webkit.WebView) des.findViewById(R.id.degest_des_wv);
		des.findViewById(R.id.degest_des_title_bar).findViewById(R.id.title_bar_right).performClick();
		View settings = popup().getContentView();
		settings.findViewById(R.id.popup_setting_cb_size_big).performClick();
		assertEquals("javascript:changeFontSize('24')", shadowOf(web).getLastLoadedUrl());
		assertEquals(com.seltatix.bridefen.news.popup.PopupSetting.FondSize.BIG, com.seltatix.bridefen.news.dao.SettingPrefs.getFontSize());
		android.widget.CheckBox noPicture = (android.widget.CheckBox) settings.findViewById(R.id.popup_setting_cb_picture);
		boolean was = noPicture.isChecked();
		noPicture.performClick();
		assertEquals(was ? "javascript:closeNoPicModel()" : "javascript:openNoPicModel()", shadowOf(web).getLastLoadedUrl());
		assertEquals(!was, com.seltatix.bridefen.news.dao.SettingPrefs.isNoPicture());
		// a page opened later starts with the saved size
		Activity again = digestPage();
		assertEquals("javascript:changeFontSize('24')", shadowOf((android.webkit.WebView) again.findViewById(R.id.degest_des_wv)).getLastLoadedUrl());
		settings.findViewById(R.id.popup_setting_cb_night).performClick();
		assertTrue(com.seltatix.bridefen.news.dao.SettingPrefs.isNightMode());
	}

	/** J61: the menu's collect button favourites the digest (kept locally too), a second tap removes it. */
	@Test
	public void j61_favouriteDigest() throws Exception {
		Activity des = digestPage();
		android.widget.ImageView collect = (android.widget.ImageView) des.findViewById(R.id.menu_bar_collect);
		StartApp.idleUntil(() -> icon(collect) == R.drawable.menu_collect);
		collect.performClick();
		StartApp.idleUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.menu_collect_click, icon(collect));
		assertTrue(digestIds().contains("1"));
		// the server keeps it: a new page shows it collected
		Activity again = digestPage();
		android.widget.ImageView collect2 = (android.widget.ImageView) again.findViewById(R.id.menu_bar_collect);
		StartApp.idleUntil(() -> icon(collect2) == R.drawable.menu_collect_click);
		collect2.performClick();
		StartApp.idleUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(digestIds().contains("1"));
	}

	/** The resource that the collect icon shows, 0 while it has none. */
	private static int icon(android.widget.ImageView v) {
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static java.util.List<String> digestIds() {
		java.util.List<String> ids = new java.util.ArrayList<>();
		for (Digest d : com.seltatix.bridefen.news.dao.DigestDao.getAllDigests(RuntimeEnvironment.getApplication())) ids.add(d.getDigestid());
		return ids;
	}

	/** J62: the comment popup publishes a comment on the digest; an empty one gets the code's message. */
	@Test
	public void j62_commentOnDigest() throws Exception {
		Activity des = digestPage();
		des.findViewById(R.id.menu_bar_comment).performClick();
		View popup = popup().getContentView();
		popup.findViewById(R.id.popup_publish_btn).performClick();
		assertEquals("您输入的内容为空！！！", ShadowToast.getTextOfLatestToast());
		String mine = "婚期定了 " + System.nanoTime();
		((android.widget.EditText) popup.findViewById(R.id.popup_comment_et)).setText(mine);
		popup.findViewById(R.id.popup_publish_btn).performClick();
		StartApp.idleUntil(() -> "发布成功！！！".equals(ShadowToast.getTextOfLatestToast()));
		// the new comment heads the digest's comments
		Activity again = digestPage();
		ListView comments = loaded(again.findViewById(R.id.view_degest_des_comment_view), R.id.view_degest_des_list_view_comment, 1);
		assertTrue(JournalTabTest.shown(comments), JournalTabTest.shown(comments).split("\\|")[0].contains(mine));
	}

	/** J63: the menu's comments entry lists the digest's comments; its write bar publishes one. */
	@Test
	public void j63_browseDigestComments() throws Exception {
		Activity des = digestPage();
		des.findViewById(R.id.menu_bar_comments).performClick();
		Intent intent = StartApp.nextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
		Activity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
		ListView list = loaded(comments.getWindow().getDecorView(), R.id.comments_list_view, 1);
		assertTrue(JournalTabTest.shown(list).contains("很实用的攻略"));
		int before = list.getAdapter().getCount();
		comments.findViewById(R.id.ll_bottom_write_comment).performClick();
		View popup = popup().getContentView();
		String mine = "同问 " + System.nanoTime();
		((android.widget.EditText) popup.findViewById(R.id.popup_comment_et)).setText(mine);
		popup.findViewById(R.id.popup_publish_btn).performClick();
		StartApp.idleUntil(() -> list.getAdapter().getCount() == before + 1 && JournalTabTest.shown(list).contains(mine));
	}

	/** J59/J63 paging: past 10 comments the page adds a "more" row to the full list, which loads the rest on scrolling. */
	@Test
	public void j63_moreThanTenComments() throws Exception {
		StartApp.launch();
		for (int i = 0; i < 11; i++) {
			boolean[] done = {false};
			new com.seltatix.bridefen.news.request.DigestCommentPublishRequest(new com.seltatix.bridefen.news.network.RequestCallback() {
				public void onStart() { }
				public void onSuccess(Object o) { done[0] = true; }
				public void onFinished() { done[0] = true; }
				public void onError(com.seltatix.bridefen.news.model.NetError e) { throw new AssertionError(e.getResponseError()); }
			}, "8", null, null, "第" + i + "条").execute();
			StartApp.idleUntil(() -> done[0]);
		}
		Intent byId = new Intent(RuntimeEnvironment.getApplication(), DigestDesActivity.class).putExtra("digest_id", "8");
		Activity des = Robolectric.buildActivity(DigestDesActivity.class, byId).setup().get();
		ListView first = loaded(des.findViewById(R.id.view_degest_des_comment_view), R.id.view_degest_des_list_view_comment, 11);
		assertEquals(11, first.getAdapter().getCount());
		int total = Integer.parseInt(text(des, R.id.menu_bar_comments_num));
		assertTrue(total >= 11);
		View more = first.getAdapter().getView(10, null, first);
		more.findViewById(R.id.item_comment_more_text).performClick();
		Activity all = Robolectric.buildActivity(CommentsActivity.class, StartApp.nextStartedActivity()).setup().get();
		ListView list = loaded(all.getWindow().getDecorView(), R.id.comments_list_view, 10);
		assertEquals(10, list.getAdapter().getCount());
		// scrolled to the end, the user drags up
		list.setSelection(9);
		StartApp.idleUntil(() -> list.getLastVisiblePosition() == 9);
		list.scrollListBy(10000);
		pullUp(all.findViewById(R.id.comments_xrefreshview));
		StartApp.idleUntil(() -> list.getAdapter().getCount() == Math.min(total, 20));
	}

	/** The user's upward drag at the end of a list. */
	private static void pullUp(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, y - 100, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y - 200, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y - 200, 0));
	}

	/** J64: sharing a digest to a platform completes and reports the share for that digest. */
	@Test
	public void j64_shareDigest() throws Exception {
		Activity des = digestPage();
		int before = shares("1");
		des.findViewById(R.id.menu_bar_share).performClick();
		android.widget.PopupWindow share = popup();
		share.getContentView().findViewById(R.id.iv_sinaweibo_share).performClick();
		assertFalse(share.isShowing());
		StartApp.idleUntil(() -> shares("1") == before + 1);
	}

	/** The stand-in's share reports for a digest (read from its state, as a backend's log). */
	private static int shares(String digestId) {
		int n = 0;
		for (com.google.gson.JsonElement e : AccountJobsTest.serverList("shares")) {
			com.google.gson.JsonObject o = e.getAsJsonObject();
			if (o.get("type").getAsInt() == 0 && digestId.equals(o.get("cid").getAsString())) n++;
		}
		return n;
	}

	/** J65: the page's source link opens the source screen, which shows the server's source name. */
	@Test
	public void j65_digestSource() throws Exception {
		Activity des = digestPage();
		des.findViewById(R.id.degest_des_form_source).performClick();
		Intent intent = StartApp.nextStartedActivity();
		assertEquals(AppDesActivity.class.getName(), intent.getComponent().getClassName());
		Activity source = Robolectric.buildActivity(AppDesActivity.class, intent).setup().get();
		StartApp.idleUntil(() -> "新娘网".equals(text(source, R.id.app_des_name)));
		source.findViewById(R.id.app_des_download).performClick();
		assertEquals("下载地址：", ShadowToast.getTextOfLatestToast());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The chosen tab's row for this channel, as its adapter binds it now. */
	private static View chosenRow(ListView list, String name) {
		android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (name.equals(((Category) rows.getItem(i)).getName())) return rows.getView(i, null, list);
		throw new AssertionError("no row " + name);
	}

	/** The adapter behind a list with header rows (the header is not part of it). */
	private static AdapterView<?> rowsOf(ListView list) {
		ListView plain = new ListView(list.getContext());
		plain.setAdapter(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
		return plain;
	}
}
