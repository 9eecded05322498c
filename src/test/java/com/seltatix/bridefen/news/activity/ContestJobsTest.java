package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Contestproductgroups;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.view.megagame.MggDesCollectionProductionView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * A contest's screens (J24 to J28), each started from the view that starts it in the app.
 * Seed: contest 1 collects (12 works, 11 in group 1), contest 2 votes (group 3 holds 12 works),
 * 11 contests are under way.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J24: a contest in its collection stage shows its rules link, its works and the other contests. */
	@Test
	public void j24_contestInCollectionStage() throws Exception {
		MegagameDesCollectionActivity a = collection();
		assertEquals("春季婚纱摄影大赛", text(a, R.id.collect_des_title_bar_name));
		assertEquals("记录春天里最美的婚纱瞬间", text(a, R.id.view_mgg_des_collection_des));
		Intent rules = click(a.findViewById(R.id.view_mgg_des_collection_rule));
		assertEquals(HtmlActivity.class.getName(), rules.getComponent().getClassName());
		assertTrue(rules.getStringExtra("html_url").endsWith("/contest-1.html"));

		AdapterView<?> works = a.findViewById(R.id.view_mgg_des_collection_production_gv);
		// the preview shows four of the 12 works
		StartApp.idleUntil(() -> works.getCount() == 4);
		Intent work = clickItem(works, 0);
		assertEquals(ProductDesActivity.class.getName(), work.getComponent().getClassName());
		assertEquals(1, ((Product) work.getSerializableExtra("product")).getContestid());

		// other contests: contest 2 votes, so its row opens the vote screen
		ListView others = a.findViewById(R.id.view_mgg_des_collection_lv);
		StartApp.idleUntil(() -> others.getCount() == 10);
		Intent vote = clickItem(others, 1);
		assertEquals(MegagameDesVoteActivity.class.getName(), vote.getComponent().getClassName());
		assertEquals(2, ((Contest) vote.getSerializableExtra("contest")).getContestid());
	}

	/** J24/J25 rule: pulling up pages the other contests until the server total (11) is reached, then stops. */
	@Test
	public void otherContestsPageUntilTotal() throws Exception {
		MegagameDesCollectionActivity a = collection();
		ListView others = a.findViewById(R.id.view_mgg_des_collection_lv);
		StartApp.idleUntil(() -> others.getCount() == 10);
		XRefreshView refresh = a.findViewById(R.id.megagamecollection_xrefreshview);
		pullUp(refresh);
		StartApp.idleUntil(() -> others.getCount() == 11);
		assertTrue(loadComplete(refresh));
		pullUp(refresh);
		StartApp.idleUntil(() -> true);
		assertEquals(11, others.getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.megagame_collection_more_view).getVisibility());
	}

	/** J25: a contest in its voting stage shows its rule, groups and works; a group opens its works. */
	@Test
	public void j25_contestInVotingStage() throws Exception {
		MegagameDesVoteActivity a = vote();
		assertEquals("创意请柬设计大赛", text(a, R.id.vote_des_title_bar_name));
		assertEquals("投票期间每件作品每人限投一票。", text(a, R.id.view_vote_rule));
		// the poster keeps its 750:522 shape at the screen's width
		ViewGroup.LayoutParams poster = a.findViewById(R.id.mgg_vote_top).getLayoutParams();
		assertEquals(poster.width * 522 / 750, poster.height);
		AdapterView<?> works = a.findViewById(R.id.view_mgg_des_vote_production_gv);
		StartApp.idleUntil(() -> works.getCount() == 4);
		// the hot works come most votes first
		assertEquals("婚礼手册", ((Product) works.getItemAtPosition(0)).getTitle());
		assertEquals(ProductDesActivity.class.getName(), clickItem(works, 0).getComponent().getClassName());

		Intent group = groupIntent(a);
		assertEquals(GameVoteDetailsActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("H5组", ((Contestproductgroups) group.getSerializableExtra("Contestproductgroups")).getName());
		assertEquals(2, ((Contest) group.getSerializableExtra("mContest")).getContestid());
	}

	/** J27: a contest's works page by page, then by the group picked in the sort popup; "更多" tapped before the contest info arrived opens an empty grid. */
	@Test
	public void j27_contestWorksByGroup() throws Exception {
		MegagameDesCollectionActivity c = collection();
		View early = new MggDesCollectionProductionView(c); // its contest info has not arrived
		Activity none = open(click(early.findViewById(R.id.moreproduct)));
		assertEquals(0, ((AdapterView<?>) none.findViewById(R.id.mgg_des_works_gv)).getCount());
		TextView more = c.findViewById(R.id.moreproduct);
		StartApp.idleUntil(() -> more.getVisibility() == View.VISIBLE);
		MggDesWorksMoreActivity a = (MggDesWorksMoreActivity) open(click(more));
		AdapterView<?> grid = a.findViewById(R.id.mgg_des_works_gv);
		StartApp.idleUntil(() -> grid.getCount() == 10);
		XRefreshView refresh = a.findViewById(R.id.mgg_des_works_refresh);
		pullUp(refresh);
		StartApp.idleUntil(() -> grid.getCount() == 12);
		assertTrue(loadComplete(refresh));

		a.findViewById(R.id.mgg_des_works_classify).performClick();
		StartApp.idleUntil(() -> shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView groups = popup.getContentView().findViewById(R.id.popup_works_sort_lv);
		// 全部 is the current title's entry, so the popup lists the two real groups
		assertEquals(2, groups.getCount());
		assertEquals("婚纱组", ((Contestproductgroups) groups.getItemAtPosition(0)).getName());
		performItemClick(groups, 0);
		assertEquals("婚纱组", text(a, R.id.mgg_des_works_classify_name));
		StartApp.idleUntil(() -> grid.getCount() == 10 && "婚纱组".equals(((Product) grid.getItemAtPosition(0)).getGroupname()));
		assertTrue(!loadComplete(refresh));
		pullUp(refresh);
		StartApp.idleUntil(() -> grid.getCount() == 11);
		for (int i = 0; i < 11; i++) {
			assertEquals("婚纱组", ((Product) grid.getItemAtPosition(i)).getGroupname());
		}
		assertTrue(loadComplete(refresh));
		assertEquals(ProductDesActivity.class.getName(), clickItem(grid, 10).getComponent().getClassName());
	}

	/** J28: a vote group's works with their count, paged until the total is reached. */
	@Test
	public void j28_voteGroupWorks() throws Exception {
		GameVoteDetailsActivity a = (GameVoteDetailsActivity) open(groupIntent(vote()));
		AdapterView<?> grid = a.findViewById(R.id.view_mgg_details_vote_gride);
		StartApp.idleUntil(() -> grid.getCount() == 10);
		assertEquals("12", text(a, R.id.vote_num));
		assertEquals("用H5与杂志讲述你们的故事", text(a, R.id.explain_game));
		XRefreshView refresh = a.findViewById(R.id.votedetails_xrefreshview);
		assertTrue(!loadComplete(refresh));
		pullUp(refresh);
		StartApp.idleUntil(() -> grid.getCount() == 12);
		assertTrue(loadComplete(refresh));
		Intent work = clickItem(grid, 11);
		assertEquals("H5组", ((Product) work.getSerializableExtra("product")).getGroupname());
	}

	// ---------------------------------------------------------------- shared steps

	/** Starts the app and returns its home screen. */
	public static HomeActivity2 home() throws Exception {
		Activity a = StartApp.launch();
		if (!(a instanceof HomeActivity2)) {
			a = StartApp.launch();
		}
		return (HomeActivity2) a;
	}

	/** Home → the banner's contest in the given class. */
	static Activity fromBanner(Class<?> screen) throws Exception {
		HomeActivity2 home = home();
		ViewGroup pager = home.findViewById(R.id.view_poster_viewpager_auto);
		StartApp.idleUntil(() -> pager.getChildCount() > 0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				Intent intent = click(pager.getChildAt(i));
				if (intent.getComponent().getClassName().equals(screen.getName())) {
					return open(intent);
				}
			}
		}
		throw new AssertionError("no banner opens " + screen);
	}

	static MegagameDesCollectionActivity collection() throws Exception {
		MegagameDesCollectionActivity a = (MegagameDesCollectionActivity) fromBanner(MegagameDesCollectionActivity.class);
		StartApp.idleUntil(() -> text(a, R.id.collect_des_title_bar_name).length() > 0);
		return a;
	}

	static MegagameDesVoteActivity vote() throws Exception {
		MegagameDesVoteActivity a = (MegagameDesVoteActivity) fromBanner(MegagameDesVoteActivity.class);
		StartApp.idleUntil(() -> text(a, R.id.vote_des_title_bar_name).length() > 0);
		return a;
	}

	/** The vote screen's first group tile, clicked. */
	static Intent groupIntent(MegagameDesVoteActivity a) throws Exception {
		AdapterView<?> groups = a.findViewById(R.id.view_mgg_des_vote_group_gv);
		StartApp.idleUntil(() -> groups.getCount() == 2);
		return clickItem(groups, 0);
	}

	public static Activity open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		StartApp.idleUntil(() -> true);
		return a;
	}

	public static Intent click(View v) throws Exception {
		assertTrue(v.performClick());
		return StartApp.nextStartedActivity();
	}

	public static Intent clickItem(View list, int position) throws Exception {
		performItemClick((AdapterView<?>) list, position);
		return StartApp.nextStartedActivity();
	}

	static void performItemClick(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The user pulls the list up at its end (XRefreshView's own load-more start). */
	public static void pullUp(XRefreshView v) throws Exception {
		Method m = XRefreshView.class.getDeclaredMethod("startLoadMore");
		m.setAccessible(true);
		m.invoke(v);
	}

	/** Whether the screen has told its refresh view that every page is loaded. */
	public static boolean loadComplete(XRefreshView v) {
		return ReflectionHelpers.<Boolean>getField(v, "loadComplete");
	}
}
