package com.seltatix.bridefen.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.HomeActivity2;
import com.seltatix.bridefen.news.view.PopularityListView;
import com.seltatix.bridefen.news.view.megagame.JournalsBoutiqurRec;
import com.seltatix.bridefen.news.view.megagame.JournalsTimeFree;
import com.seltatix.bridefen.news.view.megagame.JournalsTypeOfRead;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JournalTabTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** Opens the journals tab from the app's start and returns its section column once loaded. */
	public static LinearLayout journalsTab() throws Exception {
		Activity home = StartApp.launch();
		if (!(home instanceof HomeActivity2)) home = StartApp.launch();
		return openTab(home);
	}

	private static LinearLayout openTab(Activity home) throws Exception {
		home.findViewById(R.id.tab_rb_journals).performClick();
		StartApp.idleUntil(() -> home.findViewById(R.id.Journals_rootview) != null
				&& ((LinearLayout) home.findViewById(R.id.Journals_rootview)).getChildCount() > 0);
		return (LinearLayout) home.findViewById(R.id.Journals_rootview);
	}

	/** The texts that an adapter view's rows show, row after row. */
	public static String shown(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts(list.getAdapter().getView(i, null, list), b);
			b.append('|');
		}
		return b.toString();
	}

	/** The titles of the products that an adapter view holds. */
	public static String titles(AdapterView<?> list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(((com.seltatix.bridefen.news.model.Product) list.getAdapter().getItem(i)).getTitle()).append('|');
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), b);
	}

	/** J49: the journals tab shows the server's recommended sections by style, categories second. */
	@Test
	public void j49_journalsTabShowsServerSections() throws Exception {
		LinearLayout root = journalsTab();
		assertEquals(4, root.getChildCount());
		JournalsBoutiqurRec boutique = (JournalsBoutiqurRec) root.getChildAt(0);
		assertEquals("婚尚杂志", ((TextView) boutique.findViewById(R.id.boutique_title)).getText().toString());
		String grid = shown((AdapterView<?>) boutique.findViewById(R.id.boutique_gride));
		assertTrue(grid, grid.indexOf("婚尚 2015冬") >= 0 && grid.indexOf("婚尚 2015冬") < grid.indexOf("婚尚 2016春"));
		JournalsTypeOfRead types = (JournalsTypeOfRead) root.getChildAt(1);
		String cats = shown((AdapterView<?>) types.findViewById(R.id.typeread_grideview));
		assertTrue(cats, cats.contains("婚尚杂志") && cats.contains("旅行蜜月") && cats.contains("家居生活"));
		JournalsTimeFree timeFree = (JournalsTimeFree) root.getChildAt(2);
		assertEquals("旅行蜜月", ((TextView) timeFree.findViewById(R.id.timefree_title)).getText().toString());
		// This adapter binds covers only, so its rows are read from the adapter.
		assertEquals("马尔代夫蜜月|蜜月游记10|蜜月游记9|蜜月游记8|", titles((AdapterView<?>) timeFree.findViewById(R.id.timefree_listview)));
		PopularityListView popular = (PopularityListView) root.getChildAt(3);
		assertEquals("家居生活", ((TextView) popular.findViewById(R.id.view_popularity_title)).getText().toString());
		AdapterView<?> rank = (AdapterView<?>) popular.findViewById(R.id.view_popularity_list_view);
		assertTrue(shown(rank).contains("新家布置"));
		assertEquals(4, rank.getChildCount());
	}

	/** J49 error path: offline, the tab says so and shows its built-in sample sections instead. */
	@Test
	public void j49_offlineShowsSampleSections() throws Exception {
		Activity home = StartApp.launch();
		if (!(home instanceof HomeActivity2)) home = StartApp.launch();
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		LinearLayout root = openTab(home);
		assertEquals("没有网络哦，亲", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(5, root.getChildCount());
		assertEquals("推荐标题0", ((TextView) root.getChildAt(0).findViewById(R.id.boutique_title)).getText().toString());
		assertTrue(root.getChildAt(1) instanceof JournalsTypeOfRead);
		assertTrue(root.getChildAt(4) instanceof PopularityListView);
	}
}
