package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.fragment.JournalTabTest;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.request.FavoriteAddRequest;
import com.seltatix.bridefen.news.view.CollectProductListView;
import com.seltatix.bridefen.news.view.MyProductWorkBox;
import com.seltatix.bridefen.news.view.MyProductWorkofGame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyContentJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/**
	 * From the app's start: the Mine tab's entry with this id; when it asks for a login, logs in as
	 * the seed reader 13800000003 through LoginActivity and clicks the entry again. Returns the
	 * started intent.
	 */
	static Intent openFromMine(int entry) throws Exception {
		Activity home = StartApp.launch();
		if (!(home instanceof HomeActivity2)) home = StartApp.launch();
		home.findViewById(R.id.tab_rb_mine).performClick();
		StartApp.idleUntil(() -> true);
		if (AccountManager.isLoggedIn() && !"1003".equals(Session.getCurrentUserId()))
			AccountManager.logout(RuntimeEnvironment.getApplication());
		home.findViewById(entry).performClick();
		Intent next = StartApp.nextStartedActivity();
		if (!next.getComponent().getClassName().equals(LoginActivity.class.getName())) return next;
		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		((EditText) login.findViewById(R.id.login_phone_no)).setText("13800000003");
		((EditText) login.findViewById(R.id.login_phone_pswd)).setText("12345678");
		login.findViewById(R.id.login_btn).performClick();
		StartApp.idleUntil(AccountManager::isLoggedIn);
		home.findViewById(entry).performClick();
		return StartApp.nextStartedActivity();
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T page(ViewPager pager, int index, Class<T> type) throws Exception {
		pager.setCurrentItem(index);
		StartApp.idleUntil(() -> true);
		for (int i = 0; i < pager.getChildCount(); i++)
			if (type.isInstance(pager.getChildAt(i))) return (T) pager.getChildAt(i);
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** The position of the product with this title. */
	static int at(AdapterView<?> list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (title.equals(((Product) list.getAdapter().getItem(i)).getTitle())) return i;
		throw new AssertionError("no " + title + " in " + JournalTabTest.titles(list));
	}

	static AdapterView<?> rows(View page, int listId) throws Exception {
		AdapterView<?> list = (AdapterView<?>) page.findViewById(listId);
		StartApp.idleUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** J53: my products, by tab (box, contests, templates), after a login asked by the Mine tab. */
	@Test
	public void j53_myProducts() throws Exception {
		Intent intent = openFromMine(R.id.mine_setting_product);
		assertEquals(MyproductsActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(MyproductsActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.myproduct_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		AdapterView<?> box = rows(page(pager, 0, MyProductWorkBox.class), R.id.myproduct_listview);
		// newest first (other tests may add works of this user)
		assertTrue(JournalTabTest.titles(box), JournalTabTest.titles(box).contains("草稿请柬|我的婚礼相册|"));
		AdapterView<?> game = rows(page(pager, 2, MyProductWorkofGame.class), R.id.myproduct_game_listview);
		assertTrue(JournalTabTest.titles(game).contains("甜蜜时光|"));
		assertFalse(JournalTabTest.titles(game).contains("草稿请柬"));
		box.performItemClick(null, at(box, "我的婚礼相册"), 0);
		Intent detail = StartApp.nextStartedActivity();
		assertEquals(ProductDesActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(18, ((Product) detail.getSerializableExtra("product")).getProductid());
		// the draft's settings entry opens the editor's settings for a result that reloads the tabs
		View draft = box.getAdapter().getView(at(box, "草稿请柬"), null, box);
		draft.findViewById(R.id.myproduct_setting).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult settings = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
		assertEquals(1314, settings.requestCode);
		assertEquals("19", settings.intent.getStringExtra("ProductID"));
		assertEquals(1, settings.intent.getIntExtra("type", 0));
	}

	/** J54: a product's statistics and its form submissions, from the box row's "data" entry. */
	@Test
	public void j54_productStatisticsAndForms() throws Exception {
		Activity a = Robolectric.buildActivity(MyproductsActivity.class, openFromMine(R.id.mine_setting_product)).setup().get();
		AdapterView<?> box = rows(page((ViewPager) a.findViewById(R.id.myproduct_viewpager), 0, MyProductWorkBox.class), R.id.myproduct_listview);
		Product album = (Product) box.getAdapter().getItem(at(box, "我的婚礼相册"));
		View row = box.getAdapter().getView(at(box, "我的婚礼相册"), null, box);
		row.findViewById(R.id.myproduct_data).performClick();
		Intent intent = StartApp.nextStartedActivity();
		Activity data = Robolectric.buildActivity(MyProductsDataActivity.class, intent).setup().get();
		AdapterView<?> forms = (AdapterView<?>) data.findViewById(R.id.form_product_listview);
		StartApp.idleUntil(() -> forms.getAdapter().getCount() > 0);
		assertEquals(String.valueOf(album.getPageviewcount()), text(data, R.id.myroduct_genera_scan));
		assertTrue(text(data, R.id.myroduct_genera_share).matches("\\d+"));
		assertEquals(View.VISIBLE, data.findViewById(R.id.myproduct_data_title_2).getVisibility());
		assertEquals("2", text(data, R.id.products_form_total));
		forms.performItemClick(null, 0, 0);
		Activity form = Robolectric.buildActivity(MyProductFormDataActity.class, StartApp.nextStartedActivity()).setup().get();
		LinearLayout pairs = (LinearLayout) form.findViewById(R.id.root_form_myproduct);
		assertEquals(3, pairs.getChildCount());
		assertEquals("姓名", text(pairs.getChildAt(0), R.id.item_myroduct_form_data_title_form));
		assertEquals("钱女士", text(pairs.getChildAt(0), R.id.item_myroduct_form_data_context_form));
	}

	/** J55: my favourite products, then a batch delete of a selected one in edit mode. */
	@Test
	public void j55_myFavouritesAndBatchDelete() throws Exception {
		Intent intent = openFromMine(R.id.mine_setting_collent);
		favourite(3, "3");
		favourite(3, "7");
		assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
		CollectProductListView page = page((ViewPager) a.findViewById(R.id.collect_viewpager), 0, CollectProductListView.class);
		AdapterView<?> list = rows(page, R.id.collect_product_list_view);
		assertTrue(JournalTabTest.titles(list), JournalTabTest.titles(list).contains("海边婚礼|") && JournalTabTest.titles(list).contains("我们的故事|"));
		TextView edit = (TextView) a.findViewById(R.id.collection_title_bar).findViewById(R.id.title_bar2_right);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		View bar = page.findViewById(R.id.collect_product_selectview_bar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.findViewById(R.id.select_bar_delete).performClick();
		assertEquals("请选择删除项!", ShadowToast.getTextOfLatestToast());
		StartApp.idleUntil(() -> list.getChildCount() > at(list, "海边婚礼"));
		list.getChildAt(at(list, "海边婚礼")).findViewById(R.id.cb_select_collect_product_listview).performClick();
		assertEquals("删除(1)", text(bar, R.id.select_bar_delete));
		bar.findViewById(R.id.select_bar_delete).performClick();
		StartApp.idleUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(JournalTabTest.titles(list).contains("我们的故事|") && !JournalTabTest.titles(list).contains("海边婚礼"));
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, bar.getVisibility());
		Activity again = Robolectric.buildActivity(CollectionActivity.class, intent).setup().get();
		AdapterView<?> stored = rows(page((ViewPager) again.findViewById(R.id.collect_viewpager), 0, CollectProductListView.class), R.id.collect_product_list_view);
		assertTrue(JournalTabTest.titles(stored), JournalTabTest.titles(stored).contains("我们的故事|"));
		assertTrue(!JournalTabTest.titles(stored).contains("海边婚礼"));

		// offline, a delete sends nothing and keeps the selection
		again.findViewById(R.id.collection_title_bar).findViewById(R.id.title_bar2_right).performClick();
		View bar2 = again.findViewById(R.id.collect_product_selectview_bar);
		bar2.findViewById(R.id.select_bar_all).performClick();
		String selected = text(bar2, R.id.select_bar_delete);
		assertEquals("删除(" + stored.getAdapter().getCount() + ")", selected);
		int kept = stored.getAdapter().getCount();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) again.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		bar2.findViewById(R.id.select_bar_delete).performClick();
		StartApp.idleUntil(() -> true);
		assertEquals(selected, text(bar2, R.id.select_bar_delete));
		assertEquals(View.VISIBLE, bar2.getVisibility());
		assertEquals(kept, stored.getAdapter().getCount());
	}

	/** J66 (mock, started by nothing): my fans opens with its 20 sample fans. */
	@Test
	public void j66_myFans() throws Exception {
		StartApp.launch();
		Activity fans = Robolectric.buildActivity(FansActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) fans.findViewById(R.id.fans_list);
		assertEquals(20, list.getAdapter().getCount());
		assertTrue(JournalTabTest.shown(list).startsWith("name0 |name1 |"));
	}

	/** J67 (mock, started by nothing): the message board expands replies, opens a comment's detail, offers a reply box. */
	@Test
	public void j67_messageBoard() throws Exception {
		StartApp.launch();
		Activity board = Robolectric.buildActivity(MessageBoardActivity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) board.findViewById(R.id.board_list);
		assertEquals(16, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		row.findViewById(R.id.msg_back_btnamore).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.msg_back_intent).getVisibility());
		assertEquals(10, ((AdapterView<?>) row.findViewById(R.id.itemlistview)).getAdapter().getCount());
		row.findViewById(R.id.msg_back_intent).performClick();
		Intent detail = StartApp.nextStartedActivity();
		assertEquals(DesignerCommentDetaActivity.class.getName(), detail.getComponent().getClassName());
		Activity deta = Robolectric.buildActivity(DesignerCommentDetaActivity.class, detail).setup().get();
		AdapterView<?> replies = (AdapterView<?>) deta.findViewById(R.id.commentdatail_list);
		assertEquals(16, replies.getAdapter().getCount());

		row.findViewById(R.id.msg_back_btn_up).performClick();
		android.widget.PopupWindow reply = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(reply.isShowing());
		reply.getContentView().findViewById(R.id.btn_send).performClick();
		assertEquals("button is pressed", ShadowToast.getTextOfLatestToast());
	}

	private static void favourite(int type, String cid) throws Exception {
		boolean[] done = {false};
		new FavoriteAddRequest(new RequestCallback() {
			public void onStart() { }
			public void onSuccess(Object o) { done[0] = true; }
			public void onFinished() { }
			public void onError(NetError e) { throw new AssertionError(e.getResponseError()); }
		}, type, cid).execute();
		StartApp.idleUntil(() -> done[0]);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
