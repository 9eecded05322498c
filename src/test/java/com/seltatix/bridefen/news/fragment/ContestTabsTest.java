package com.seltatix.bridefen.news.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.ContestJobsTest;
import com.seltatix.bridefen.news.activity.HomeActivity2;
import com.seltatix.bridefen.news.activity.MegagameDesCollectionActivity;
import com.seltatix.bridefen.news.activity.MegagameDesVoteActivity;
import com.seltatix.bridefen.news.activity.MegagameSearchActivity;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.activity.WinCompPersonalOpusShowActivity;
import com.seltatix.bridefen.news.activity.WinningCompositionDetailActivity;
import com.seltatix.bridefen.news.activity.WinningEntriesActivity;
import com.seltatix.bridefen.news.dao.MggHomeCache;
import com.seltatix.bridefen.news.model.AwardCategory;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Product;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The contest tabs of the home screen (J21, J22) and the search they open (J23). */
@RunWith(RobolectricTestRunner.class)
public class ContestTabsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J21: the contest home tab shows the server's home page, caches it, and opens each section's screen. */
	@Test
	public void j21_contestHomeTab() throws Exception {
		HomeActivity2 home = ContestJobsTest.home();
		View tile = home.findViewById(R.id.view_mgg_winning_1);
		StartApp.idleUntil(tile::hasOnClickListeners);
		assertEquals("春季婚纱摄影大赛", text(home, R.id.view_poster_viewpager_pointer_title));
		assertNotNull(MggHomeCache.getHomePageResponse());

		// the banner holds the two recommended contests: 1 collects, 2 votes
		ViewGroup pager = home.findViewById(R.id.view_poster_viewpager_auto);
		java.util.Set<String> opened = new java.util.HashSet<>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			Intent poster = ContestJobsTest.click(pager.getChildAt(i));
			opened.add(poster.getComponent().getClassName() + ((Contest) poster.getSerializableExtra("contest")).getContestid());
		}
		assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(
				MegagameDesCollectionActivity.class.getName() + 1, MegagameDesVoteActivity.class.getName() + 2)), opened);

		Intent award = ContestJobsTest.click(tile);
		assertEquals(WinningCompositionDetailActivity.class.getName(), award.getComponent().getClassName());
		assertEquals("金奖", ((AwardCategory) award.getSerializableExtra("award_cateory")).getName());
		assertEquals(WinningEntriesActivity.class.getName(),
				ContestJobsTest.click(home.findViewById(R.id.view_mgg_winning_more)).getComponent().getClassName());
		Intent ad = ContestJobsTest.click(home.findViewById(R.id.view_mgg_topdesigners_ad));
		assertTrue(ad.getStringExtra("html_url").endsWith("/contestad.html"));
		assertEquals(WinCompPersonalOpusShowActivity.class.getName(),
				ContestJobsTest.click(home.findViewById(R.id.view_mgg_product_show_more)).getComponent().getClassName());

		// the hot works are the contest works with the most votes
		Intent product = ContestJobsTest.clickItem(home.findViewById(R.id.view_mgg_product_show_gv), 0);
		assertEquals(ProductDesActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("复古婚礼", ((Product) product.getSerializableExtra("product")).getTitle());
		assertEquals(MegagameSearchActivity.class.getName(),
				ContestJobsTest.click(home.findViewById(R.id.megagame_title_bar_search)).getComponent().getClassName());
	}

	/** J22: the match tab loads the contest home page; load-more appends the contests under way and then stops. */
	@Test
	public void j22_matchTab() throws Exception {
		HomeActivity2 home = ContestJobsTest.home();
		home.findViewById(R.id.tab_rb_megagame).performClick();
		StartApp.idleUntil(() -> home.findViewById(R.id.fragment_match_finish_view) != null
				&& ((ListView) home.findViewById(R.id.match_finish_lv)).getCount() > 0);
		View winning = home.findViewById(R.id.fragment_match_winning);
		assertEquals(View.VISIBLE, winning.getVisibility());
		ListView finished = home.findViewById(R.id.match_finish_lv);
		int shown = finished.getCount();

		XRefreshView refresh = home.findViewById(R.id.fragment_match_xrefreshview);
		ContestJobsTest.pullUp(refresh);
		// 11 contests are under way (seed): one request for page 1 adds 10 rows, which reach the total
		StartApp.idleUntil(() -> finished.getCount() > shown);
		assertEquals(shown + 10, finished.getCount());
		assertTrue(ContestJobsTest.loadComplete(refresh));
		assertEquals(MegagameSearchActivity.class.getName(),
				ContestJobsTest.click(home.findViewById(R.id.match_title_bar).findViewById(R.id.title_bar_right)).getComponent().getClassName());
	}

	/** J23: search (mock) opens with its history screen, suggests while typing and shows results on search. */
	@Test
	public void j23_searchMock() throws Exception {
		HomeActivity2 home = ContestJobsTest.home();
		MegagameSearchActivity search = (MegagameSearchActivity) ContestJobsTest.open(
				ContestJobsTest.click(home.findViewById(R.id.megagame_title_bar_search)));
		assertNotNull(fragment(search, "init"));
		TextView button = search.findViewById(R.id.tv_search_title_megagame_search_activity);

		// blank input: the button reads 取消 and searches nothing
		((EditText) search.findViewById(R.id.edit_text_title_megagame_search_activity)).setText("  ");
		assertEquals("取消", button.getText().toString());
		button.performClick();
		StartApp.idleUntil(() -> true);
		assertNull(fragment(search, "result"));

		((EditText) search.findViewById(R.id.edit_text_title_megagame_search_activity)).setText("婚纱");
		StartApp.idleUntil(() -> fragment(search, "fuzzy") != null);
		assertEquals("搜索", button.getText().toString());
		button.performClick();
		StartApp.idleUntil(() -> fragment(search, "result") != null && fragment(search, "result").getView() != null);
		assertEquals("婚纱", fragment(search, "result").getArguments().getString("search"));
		assertFalse(fragment(search, "result").isHidden());
	}

	private static Fragment fragment(MegagameSearchActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static String text(HomeActivity2 a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
