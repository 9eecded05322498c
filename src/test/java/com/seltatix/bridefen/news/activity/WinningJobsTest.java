package com.seltatix.bridefen.news.activity;

import static com.seltatix.bridefen.news.activity.ContestJobsTest.click;
import static com.seltatix.bridefen.news.activity.ContestJobsTest.clickItem;
import static com.seltatix.bridefen.news.activity.ContestJobsTest.performItemClick;
import static com.seltatix.bridefen.news.activity.ContestJobsTest.home;
import static com.seltatix.bridefen.news.activity.ContestJobsTest.loadComplete;
import static com.seltatix.bridefen.news.activity.ContestJobsTest.open;
import static com.seltatix.bridefen.news.activity.ContestJobsTest.pullUp;
import static com.seltatix.bridefen.news.activity.ContestJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.view.megagame.MyTitleGrideView;
import com.seltatix.bridefen.news.view.megagame.WinEntryListViewItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The finished contests' screens (J26, J29, J30), the personal show (J31) and the two screens nothing
 * starts (J32, J33). Seed: 11 finished contests, award category 银奖 holds 11 works.
 */
@RunWith(RobolectricTestRunner.class)
public class WinningJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J29: the showcase lists the award categories and the finished contests, five a page, until the total. */
	@Test
	public void j29_winningEntriesShowcase() throws Exception {
		WinningEntriesActivity a = showcase();
		RecyclerView awards = a.findViewById(R.id.recycleview_activity_winning_entries);
		StartApp.idleUntil(() -> awards.getAdapter().getItemCount() == 3);
		ViewGroup list = a.findViewById(R.id.ll_mylistview_award_opus_winning_entries);
		XRefreshView refresh = a.findViewById(R.id.xrefreshview__activity_winning_entries);
		assertFalse(loadComplete(refresh));
		pullUp(refresh);
		StartApp.idleUntil(() -> list.getChildCount() == 10);
		assertFalse(loadComplete(refresh));
		pullUp(refresh);
		StartApp.idleUntil(() -> list.getChildCount() == 11);
		assertTrue(loadComplete(refresh));

		// after 七夕主题设计赛 (voting over, results still to come) the newest one, 2015年度婚礼创意大赛, shows its works; one opens the product
		WinEntryListViewItem first = (WinEntryListViewItem) list.getChildAt(1);
		AdapterView<?> works = first.findViewById(R.id.item_gridview_vc_win_composition);
		StartApp.idleUntil(() -> works.getCount() == 3);
		assertEquals("2015年度婚礼创意大赛", ((android.widget.TextView) first.findViewById(R.id.tv_opus_name_winning_entry)).getText().toString());
		assertEquals(ProductDesActivity.class.getName(), clickItem(works, 0).getComponent().getClassName());
		// a contest without works hides its row
		StartApp.idleUntil(() -> list.getChildAt(10).getVisibility() == View.GONE);
	}

	/** J26: a finished contest's results: its page link and one grid of winners per award category. */
	@Test
	public void j26_contestResults() throws Exception {
		WinningEntriesActivity showcase = showcase();
		ViewGroup list = showcase.findViewById(R.id.ll_mylistview_award_opus_winning_entries);
		Intent intent = click(list.getChildAt(1).findViewById(R.id.view_mgg_winning_more));
		assertEquals(3, ((Contest) intent.getSerializableExtra("contest")).getContestid());
		MegagameDesResultActivity a = (MegagameDesResultActivity) open(intent);
		ViewGroup grids = a.findViewById(R.id.megagame_result_scrollview_lay_my);
		StartApp.idleUntil(() -> grids.getChildCount() == 3
				&& ((AdapterView<?>) grids.getChildAt(1).findViewById(R.id.mgrideView)).getCount() == 10);
		assertEquals("2015年度婚礼创意大赛", text(a, R.id.result_des_title_bar_name));
		MyTitleGrideView gold = (MyTitleGrideView) grids.getChildAt(0);
		assertEquals("金奖", ((android.widget.TextView) gold.findViewById(R.id.mgrideTitle)).getText().toString());
		Intent work = clickItem(gold.findViewById(R.id.mgrideView), 0);
		assertEquals("海边婚礼", ((Product) work.getSerializableExtra("product")).getTitle());
		Intent page = click(a.findViewById(R.id.mgg_result_view));
		assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("html_url").endsWith("/contest-3.html"));
	}

	/** J30: an award category's works: the first prize heads the page, the rest fill the grid, page by page. */
	@Test
	public void j30_worksOfAnAwardCategory() throws Exception {
		HomeActivity2 home = home();
		View tile = home.findViewById(R.id.view_mgg_winning_2);
		StartApp.idleUntil(tile::hasOnClickListeners);
		WinningCompositionDetailActivity a = (WinningCompositionDetailActivity) open(click(tile));
		RecyclerView grid = a.findViewById(R.id.recycleview_myriad_composition);
		StartApp.idleUntil(() -> grid.getAdapter().getItemCount() == 9);
		assertEquals("银奖", text(a, R.id.title_bar_text));
		assertEquals("森系婚礼", text(a, R.id.tv_vc_myriad_composition_title));
		assertEquals("第2名", text(a, R.id.tv_rank_vc_myriad_composition));
		assertEquals("2015年度婚礼创意大赛", text(a, R.id.tv_compitition_name_vc_myriad_composition));
		Intent cover = click(a.findViewById(R.id.iv_vc_first_myriad_composition));
		assertEquals("森系婚礼", ((Product) cover.getSerializableExtra("product")).getTitle());
		// a pull-up adds the next page's work to the grid; the header keeps the first prize
		XRefreshView refresh = a.findViewById(R.id.xrefreshview_myriad_composition);
		assertFalse(loadComplete(refresh));
		pullUp(refresh);
		StartApp.idleUntil(() -> grid.getAdapter().getItemCount() == 10);
		assertTrue(loadComplete(refresh));
		assertEquals("森系婚礼", text(a, R.id.tv_vc_myriad_composition_title));
	}

	/** J31: the personal show filters its works by kind (tabs) and by category (grid and popup). */
	@Test
	public void j31_personalShow() throws Exception {
		HomeActivity2 home = home();
		View more = home.findViewById(R.id.view_mgg_product_show_more);
		WinCompPersonalOpusShowActivity a = (WinCompPersonalOpusShowActivity) open(click(more));
		AdapterView<?> categories = a.findViewById(R.id.mygridview_person_opus_show_activity);
		AdapterView<?> works = a.findViewById(R.id.product_mygridview_person_opus_show_activity);
		StartApp.idleUntil(() -> categories.getCount() == 3 && works.getCount() == 3);

		a.findViewById(R.id.tv_opus_dmm_property_category_opus_show_activity).performClick();
		StartApp.idleUntil(() -> works.getCount() == 1);
		assertEquals("婚礼策划案例", ((Product) works.getItemAtPosition(0)).getTitle());
		// DMM works of 手绘请柬: none
		performItemClick(categories, 2);
		StartApp.idleUntil(() -> works.getCount() == 0);
		assertEquals("暂无作品", ((android.widget.TextView) a.findViewById(R.id.bridefen_hint_tv)).getText().toString());

		// the floating bar's popup: all kinds, then category 婚纱摄影
		a.findViewById(R.id.ll_floating_window_personal_opus_show).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_popup_opus_all_property_category_opus_show_activity).performClick();
		StartApp.idleUntil(() -> works.getCount() == 1 && "手绘请柬集".equals(((Product) works.getItemAtPosition(0)).getTitle()));
		a.findViewById(R.id.ll_floating_window_personal_opus_show).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		performItemClick(popup.getContentView().findViewById(R.id.gridview_popup_popup_person_opus_show), 0);
		StartApp.idleUntil(() -> works.getCount() == 1 && "婚纱照精选".equals(((Product) works.getItemAtPosition(0)).getTitle()));
		assertEquals("婚纱摄影", text(a, R.id.tv_floating_window_person_opus_show));

		View row = works.getAdapter().getView(0, null, works);
		Intent work = click(row.findViewById(R.id.item_recyclerview_product_detail_person_opus_show));
		assertEquals("婚纱照精选", ((Product) work.getSerializableExtra("product")).getTitle());
	}

	/** J32: the recommended list (mock) opens with its eight sample works; back closes it. */
	@Test
	public void j32_recommendedListMock() throws Exception {
		RecommendMagameListActivity a = Robolectric.buildActivity(RecommendMagameListActivity.class).setup().get();
		assertEquals("精品推荐", text(a, R.id.title_bar2_text));
		assertEquals(8, ((AdapterView<?>) a.findViewById(R.id.recommend_listview)).getCount());
		a.findViewById(R.id.title_bar2_left).performClick();
		assertTrue(a.isFinishing());
	}

	/** J33: the VC community screen (empty) opens with its title. */
	@Test
	public void j33_vcCommunityEmpty() throws Exception {
		VcCommunityActivity a = Robolectric.buildActivity(VcCommunityActivity.class).setup().get();
		assertEquals("Vc社区", text(a, R.id.title_bar_text));
	}

	private static WinningEntriesActivity showcase() throws Exception {
		HomeActivity2 home = home();
		WinningEntriesActivity a = (WinningEntriesActivity) open(click(home.findViewById(R.id.view_mgg_winning_more)));
		ViewGroup list = a.findViewById(R.id.ll_mylistview_award_opus_winning_entries);
		StartApp.idleUntil(() -> list.getChildCount() == 5);
		return a;
	}
}
