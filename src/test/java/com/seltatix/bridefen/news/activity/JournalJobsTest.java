package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.fragment.JournalTabTest;
import com.seltatix.bridefen.news.model.JournalClassify;
import com.seltatix.bridefen.news.model.Product;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JournalJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** Clicks the view with this id inside the tab's section at index, and returns the started intent. */
	private static Intent clickInSection(LinearLayout root, int index, int id) throws Exception {
		root.getChildAt(index).findViewById(id).performClick();
		return StartApp.nextStartedActivity();
	}

	/** Starts the intent's activity and waits until the list with this id has rows. */
	private static AdapterView<?> listOf(Intent intent, int listId) throws Exception {
		Activity a = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(listId);
		StartApp.idleUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) throws Exception {
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}

	/** J50: each recommended section's "more" opens its full list of that category's journals. */
	@Test
	public void j50_recommendedSectionLists() throws Exception {
		LinearLayout root = JournalTabTest.journalsTab();
		Intent boutique = clickInSection(root, 0, R.id.boutique_more);
		assertEquals(JournalsBoutiqueListActivity.class.getName(), boutique.getComponent().getClassName());
		assertEquals(1, boutique.getIntExtra("remmandcategoryid", -1));
		assertEquals("婚尚杂志", boutique.getStringExtra("title"));
		AdapterView<?> journals = listOf(boutique, R.id.boutiquelist_listview);
		String rows = JournalTabTest.shown(journals);
		assertTrue(rows, rows.contains("婚尚 2016春") && rows.contains("婚尚 2015冬") && !rows.contains("马尔代夫蜜月"));
		assertFalse(rows, rows.contains("少时诵诗书"));
		assertEquals(10, journals.getAdapter().getCount());
		pagesToTotal(journals.getRootView().findViewById(R.id.boutiquelist_worksbox_refresh), journals, 11);

		Intent fresh = clickInSection(root, 2, R.id.timefree_more);
		assertEquals(JournalsNewListActivity.class.getName(), fresh.getComponent().getClassName());
		// every row it loads, ten a page, until the server total (11)
		AdapterView<?> newest = listOf(fresh, R.id.newlist_listview);
		assertEquals("马尔代夫蜜月|蜜月游记10|蜜月游记9|蜜月游记8|蜜月游记7|蜜月游记6|蜜月游记5|蜜月游记4|蜜月游记3|蜜月游记2|", JournalTabTest.titles(newest));
		// a load more that fails (no network) adds no rows, and the next one goes on
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo on = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		ContestJobsTest.pullUp(newest.getRootView().findViewById(R.id.newlist_worksbox_refresh));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, newest.getAdapter().getCount());
		shadowOf(net).setActiveNetworkInfo(on);
		pagesToTotal(newest.getRootView().findViewById(R.id.newlist_worksbox_refresh), newest, 11);

		Intent popular = clickInSection(root, 3, R.id.view_popularity_list_more);
		assertEquals(JournalsPopularityListActivity.class.getName(), popular.getComponent().getClassName());
		AdapterView<?> list = listOf(popular, R.id.popularity_listview);
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(JournalTabTest.shown(list).contains("新家布置"));
		Product first = (Product) list.getAdapter().getItem(0);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(first.getUsername(), ((TextView) row.findViewById(R.id.item_popularity_list_main_top_username)).getText().toString());
		assertFalse(first.getUsername().equals(first.getTitle()));
		pagesToTotal(list.getRootView().findViewById(R.id.popularity_worksbox_refresh), list, 11);
	}

	/** J51: the categories block's "more" shows every journal category; a cell opens its list. */
	@Test
	public void j51_allJournalCategories() throws Exception {
		LinearLayout root = JournalTabTest.journalsTab();
		Intent all = clickInSection(root, 1, R.id.typeread_more);
		Activity types = Robolectric.buildActivity(JournalsTypeActivity.class, all).setup().get();
		AdapterView<?> grid = (AdapterView<?>) types.findViewById(R.id.journals_type_gv);
		assertEquals("婚尚杂志 |旅行蜜月 |家居生活 |", JournalTabTest.shown(grid));
		grid.performItemClick(null, 2, 2);
		Intent one = StartApp.nextStartedActivity();
		assertEquals(JournalsTypeListActivity.class.getName(), one.getComponent().getClassName());
		JournalClassify c = one.getParcelableExtra("JournalClassify");
		assertEquals(3, c.getCategoryid());
		assertEquals("家居生活", c.getName());

		// 旅行蜜月's list pages up to the server total
		grid.performItemClick(null, 1, 1);
		Activity travel = Robolectric.buildActivity(JournalsTypeListActivity.class, StartApp.nextStartedActivity()).setup().get();
		AdapterView<?> rows = (AdapterView<?>) travel.findViewById(R.id.journals_type_list_view);
		StartApp.idleUntil(() -> rows.getAdapter().getCount() == 10);
		pagesToTotal(travel.findViewById(R.id.journals_type_list_view_refresh), rows, 11);
	}

	/** Pulls up once: the list reaches the server total, and its load-more closes. */
	public static void pagesToTotal(XRefreshView refresh, AdapterView<?> list, int total) throws Exception {
		assertFalse(ContestJobsTest.loadComplete(refresh));
		ContestJobsTest.pullUp(refresh);
		StartApp.idleUntil(() -> list.getAdapter().getCount() == total);
		assertTrue(ContestJobsTest.loadComplete(refresh));
	}

	/** J52: a category's journals, newest first, re-sorted by clicks through the title bar's popup. */
	@Test
	public void j52_categoryJournalsSorted() throws Exception {
		LinearLayout root = JournalTabTest.journalsTab();
		AdapterView<?> cells = (AdapterView<?>) root.getChildAt(1).findViewById(R.id.typeread_grideview);
		cells.performItemClick(null, 0, 0);
		Intent intent = StartApp.nextStartedActivity();
		Activity a = Robolectric.buildActivity(JournalsTypeListActivity.class, intent).setup().get();
		AdapterView<?> list = (AdapterView<?>) a.findViewById(R.id.journals_type_list_view);
		StartApp.idleUntil(() -> list.getAdapter().getCount() > 0);
		String older = "婚尚增刊9|婚尚增刊8|婚尚增刊7|婚尚增刊6|婚尚增刊5|婚尚增刊4|婚尚增刊3|婚尚增刊2|";
		assertEquals("婚尚 2016春|婚尚 2015冬|" + older, JournalTabTest.titles(list));

		pickSort(a, R.id.popup_journals_type_hot);
		StartApp.idleUntil(() -> ("婚尚 2015冬|婚尚 2016春|" + older).equals(JournalTabTest.titles(list)));
		pickSort(a, R.id.popup_journals_type_new);
		StartApp.idleUntil(() -> ("婚尚 2016春|婚尚 2015冬|" + older).equals(JournalTabTest.titles(list)));

		list.performItemClick(null, 1, 1);
		assertEquals("婚尚 2015冬", ShadowToast.getTextOfLatestToast());
	}

	private static void pickSort(Activity a, int choice) {
		a.findViewById(R.id.title_bar_jt_tag).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(choice).performClick();
		assertFalse(popup.isShowing());
	}

}
