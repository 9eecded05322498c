package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.dao.UserDao;
import com.seltatix.bridefen.news.fragment.JournalFragment;
import com.seltatix.bridefen.news.fragment.MatchFragment;
import com.seltatix.bridefen.news.fragment.MegagameFragment;
import com.seltatix.bridefen.news.fragment.MineFragment;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.reader.act.AllTemplateActivity;
import com.seltatix.bridefen.reader.act.TempletListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** The xUtils DB and Session are static, so they outlive a test's application: start logged out. */
	@Before
	public void loggedOut() {
		UserDao.clearUsers();
		Session.clearSession();
	}

	/** J01: the splash binds an anonymous id and routes to the guide on a version's first run, home after. */
	@Test
	public void j01_splashBindsAndRoutes() throws Exception {
		assertEquals(GuideActivity.class, StartApp.launch().getClass());
		String bound = UserDao.getUserId();
		assertFalse(bound.isEmpty());
		assertEquals(bound, Session.cachedUserId);
		assertEquals(HomeActivity2.class, StartApp.launch().getClass());
		assertEquals("the stored anonymous id is bound again, not replaced", bound, UserDao.getUserId());
	}

	/** J02: the guide's last page starts home, stores the first-install flag and closes. */
	@Test
	public void j02_guideStartsHome() throws Exception {
		Activity guide = StartApp.launch();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.activity_guide_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		StartApp.idleUntil(() -> guide.findViewById(R.id.tv_guide2_start_experience) != null);
		assertTrue(((android.widget.LinearLayout) guide.findViewById(R.id.activity_guide_ll)).getChildAt(0).isEnabled());
		assertFalse(((android.widget.LinearLayout) guide.findViewById(R.id.activity_guide_ll)).getChildAt(2).isEnabled());
		guide.findViewById(R.id.tv_guide2_start_experience).performClick();
		assertEquals(HomeActivity2.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertFalse(guide.getSharedPreferences("isFirstInstall", Context.MODE_PRIVATE).getBoolean("isFirstInstall", true));
	}

	/** J03: the home tabs switch their fragments, and Back twice within 1.5 s closes home. */
	@Test
	public void j03_homeTabsAndDoubleBack() throws Exception {
		StartApp.launch();
		FragmentActivity home = (FragmentActivity) StartApp.launch();
		assertTrue(shown(home) instanceof MegagameFragment);
		int[] tabs = {R.id.tab_rb_journals, R.id.tab_rb_megagame, R.id.tab_rb_mine, R.id.tab_rb_home2};
		Class<?>[] fragments = {JournalFragment.class, MatchFragment.class, MineFragment.class, MegagameFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			home.findViewById(tabs[i]).performClick();
			StartApp.idleUntil(() -> true);
			assertEquals(fragments[i], shown(home).getClass());
		}
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	/** J04: the create tab's popup opens the editor's template screens. */
	@Test
	public void j04_startACreation() throws Exception {
		StartApp.launch();
		Activity home = StartApp.launch();
		home.findViewById(R.id.tab_rb_create).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.popup_creation_type_free).performClick();
		Intent free = StartApp.nextStartedActivity();
		assertEquals(AllTemplateActivity.class.getName(), free.getComponent().getClassName());
		assertEquals("createProduct", free.getStringExtra("action"));

		home.findViewById(R.id.tab_rb_create).performClick();
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.popup_creation_type_2).performClick();
		Intent list = StartApp.nextStartedActivity();
		assertEquals(TempletListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("祝福贺卡", list.getStringExtra("title"));
		assertFalse(popup.isShowing());
		org.robolectric.Robolectric.buildActivity(TempletListActivity.class, list).setup();
	}

	private static Fragment shown(FragmentActivity home) {
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}
}
