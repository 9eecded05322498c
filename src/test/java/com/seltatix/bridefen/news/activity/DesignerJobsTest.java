package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.model.User;
import com.seltatix.bridefen.news.view.megagame.MyTitleListview;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Designers (J44-J48): hot designers, a category's list, a designer's home, profile and works. */
@RunWith(RobolectricTestRunner.class)
public class DesignerJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J44: "more" on the contest home's hot designers lists each designer category with its designers. */
	@Test
	public void j44_hotDesigners() throws Exception {
		Activity top = topDesigners();
		MyTitleListview photographers = category(top, 0), designers = category(top, 1);
		assertEquals("摄影师", text(photographers, R.id.item_mgg_designers_win_title));
		assertEquals("设计师", text(designers, R.id.item_mgg_designers_win_title));
		assertEquals(5, list(photographers).getCount()); // 12 photographers, five shown
		assertEquals(View.VISIBLE, photographers.findViewById(R.id.tem_mgg_designers_moreBtn).getVisibility());
		assertEquals("lisheji", ((User) list(designers).getItemAtPosition(0)).getUsername());
		assertEquals(View.GONE, designers.findViewById(R.id.tem_mgg_designers_moreBtn).getVisibility());

		shadowOf(list(designers)).performItemClick(0);
		Intent home = StartApp.nextStartedActivity();
		assertEquals(DesignersHomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("1002", ((User) home.getSerializableExtra("user")).getUserid());
	}

	/** J45: a category's "more" lists all its designers, 10 a page, and stops after the last page. */
	@Test
	public void j45_designersOfCategory() throws Exception {
		category(topDesigners(), 0).findViewById(R.id.tem_mgg_designers_moreBtn).performClick();
		Activity list = Robolectric.buildActivity(VcDesignersListActivity.class, StartApp.nextStartedActivity()).setup().get();
		assertEquals("摄影师", text(list, R.id.title_bar_text));
		AbsListView users = list.findViewById(R.id.vc_designers_list_view);
		StartApp.idleUntil(() -> users.getCount() == 10);
		ProductJobsTest.scrollToEnd(users);
		StartApp.idleUntil(() -> users.getCount() == 12);
		assertEquals("没有更多数据了", ProductJobsTest.footerText(list.findViewById(R.id.vc_designers_xrefreshview)));

		shadowOf(users).performItemClick(11);
		assertEquals("1014", ((User) StartApp.nextStartedActivity().getSerializableExtra("user")).getUserid());
	}

	/** J46: a designer's home shows the profile, published works and contest works, each opening the work. */
	@Test
	public void j46_designerHome() throws Exception {
		Activity home = designerHome("1004");
		assertEquals("yunping", text(home, R.id.view_designers_home_top_name));
		assertEquals("云屏官方工作室", text(home, R.id.view_designers_home_top_sign));
		assertEquals("云屏设计者", text(home, R.id.view_designers_home_top_vcstate));
		AdapterView<?> published = home.findViewById(R.id.view_designers_home_production_gv);
		AdapterView<?> contest = home.findViewById(R.id.view_designers_home_production_gv_mgg);
		StartApp.idleUntil(() -> published.getCount() == 3 && contest.getCount() == 2);
		assertEquals("[婚尚 2016春, 婚礼策划案例, 婚尚 2015冬]", titles(published).toString());
		assertEquals("[婚礼手册, 复古婚礼]", titles(contest).toString());

		shadowOf(contest).performItemClick(1);
		Intent work = StartApp.nextStartedActivity();
		assertEquals(ProductDesActivity.class.getName(), work.getComponent().getClassName());
		assertEquals(9, ((Product) work.getSerializableExtra("product")).getProductid());

		Robolectric.buildActivity(DesignersHomeActivity.class, new Intent().putExtra("user", user("9999"))).setup();
		StartApp.idleUntil(() -> "请检查您的网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** J47: the designer's basic info, with a placeholder where the designer left a field empty. */
	@Test
	public void j47_designerBasicInfo() throws Exception {
		Activity home = designerHome("1004");
		home.findViewById(R.id.view_designers_home_top_personal).performClick();
		Activity info = Robolectric.buildActivity(PersonalInforActivity.class, StartApp.nextStartedActivity()).setup().get();
		assertEquals("Ta的基本资料", text(info, R.id.title_bar_text));
		assertEquals("云屏工作室", text(info, R.id.dtv_user_info_nickname));
		assertEquals("团体", text(info, R.id.dtv_user_info_gender));
		assertEquals("云屏官方工作室", text(info, R.id.dtv_user_info_signature));
		assertEquals("Ta还什么也没留下~", text(info, R.id.dtv_user_info_statement));
		assertEquals("Ta还什么也没留下~", text(info, R.id.dtv_user_info_contactinfo));
	}

	/** J48: "more" on the designer's home opens two tabs, published and contest works, each opening the work. */
	@Test
	public void j48_designerWorksTabs() throws Exception {
		Activity home = designerHome("1002");
		home.findViewById(R.id.view_designers_home_production_more).performClick();
		Intent intent = StartApp.nextStartedActivity();
		assertEquals(DesignerMoreProductActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("1002", ((User) intent.getSerializableExtra("user")).getUserid());
		Activity more = Robolectric.buildActivity(DesignerMoreProductActivity.class, intent).setup().get();
		assertEquals("他的作品", text(more, R.id.title_bar_text));
		ViewPager pager = more.findViewById(R.id.designer_works_viewpager);
		assertEquals("发布作品", pager.getAdapter().getPageTitle(0));
		assertEquals("参赛作品", pager.getAdapter().getPageTitle(1));
		AdapterView<?> published = more.findViewById(R.id.designer_sends_listview);
		AdapterView<?> contest = more.findViewById(R.id.designer_mgg_listview);
		StartApp.idleUntil(() -> published.getCount() == 2 && contest.getCount() == 10);
		assertEquals("[手绘请柬集, 新家布置]", titles(published).toString());
		assertEquals("[花间写真, 我们的故事, 鹊桥相会, 森系婚礼]", titles(contest).subList(0, 4).toString());
		JournalJobsTest.pagesToTotal(more.findViewById(R.id.designer_mgg_refresh), contest, 11);

		shadowOf(published).performItemClick(0);
		Intent work = StartApp.nextStartedActivity();
		assertEquals(ProductDesActivity.class.getName(), work.getComponent().getClassName());
		assertEquals(13, ((Product) work.getSerializableExtra("product")).getProductid());
	}

	// ---------------------------------------------------------------- shared steps

	/** The app's start, the contest home tab, and "more" on its hot designers. */
	private static Activity topDesigners() throws Exception {
		Activity home = StartApp.launch();
		if (!(home instanceof HomeActivity2)) {
			home = StartApp.launch();
		}
		home.findViewById(R.id.top_designers_more).performClick();
		Activity top = Robolectric.buildActivity(TopDesignersActivity.class, StartApp.nextStartedActivity()).setup().get();
		ViewGroup root = top.findViewById(R.id.top_designers_root_layout);
		StartApp.idleUntil(() -> root.getChildCount() == 2 && list((MyTitleListview) root.getChildAt(0)).getCount() > 0
				&& list((MyTitleListview) root.getChildAt(1)).getCount() > 0);
		return top;
	}

	private static MyTitleListview category(Activity top, int index) {
		return (MyTitleListview) ((ViewGroup) top.findViewById(R.id.top_designers_root_layout)).getChildAt(index);
	}

	private static AdapterView<?> list(MyTitleListview category) {
		return category.findViewById(R.id.item_mgg_designers_win_listview);
	}

	private static Activity designerHome(String userid) throws Exception {
		Activity home = Robolectric.buildActivity(DesignersHomeActivity.class, new Intent().putExtra("user", user(userid))).setup().get();
		StartApp.idleUntil(() -> text(home, R.id.designers_des_title_bar_name).length() > 0); // the designer has loaded
		return home;
	}

	private static User user(String userid) {
		User user = new User();
		user.setUserid(userid);
		return user;
	}

	private static List<String> titles(AdapterView<?> list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add(((Product) list.getItemAtPosition(i)).getTitle());
		}
		return titles;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}
}
