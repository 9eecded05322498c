package com.seltatix.bridefen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.HomeActivity2;
import com.seltatix.bridefen.news.activity.MegagameDesCollectionActivity;
import com.seltatix.bridefen.news.activity.MegagameDesVoteActivity;
import com.seltatix.bridefen.news.model.Contest;
import com.seltatix.bridefen.widget.poster.AutoPosterView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/**
	 * A35: the contest tab's poster carousel shows the recommended contests, moves on by itself and
	 * wraps around; a tap opens the contest screen for the contest's stage.
	 */
	@Test
	public void a35_posterCarouselOpensContests() throws Exception {
		Activity home = StartApp.launch();
		if (!(home instanceof HomeActivity2)) {
			home = StartApp.launch();
		}
		home.findViewById(R.id.tab_rb_megagame).performClick();
		AutoPosterView posters = find(home.getWindow().getDecorView(), AutoPosterView.class);
		ViewPager pager = (ViewPager) posters.findViewById(R.id.view_poster_viewpager_auto);
		TextView title = (TextView) posters.findViewById(R.id.view_poster_viewpager_pointer_title);
		StartApp.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && shown(pager) != null);
		assertEquals("春季婚纱摄影大赛", title.getText().toString());
		assertEquals(MegagameDesCollectionActivity.class.getName(), open(pager, 1));

		StartApp.idleUntil(() -> { try { java.lang.reflect.Field f = pager.getClass().getDeclaredField("autoScrolling"); f.setAccessible(true); java.lang.reflect.Field g = pager.getClass().getDeclaredField("interval"); g.setAccessible(true); System.out.println("DBG item " + pager.getCurrentItem() + " auto " + f.get(pager) + " interval " + g.get(pager)); } catch (Exception e) { throw new RuntimeException(e); } return pager.getCurrentItem() == 2; });
		assertEquals("创意请柬设计大赛", title.getText().toString());
		assertEquals(MegagameDesVoteActivity.class.getName(), open(pager, 2));

		StartApp.idleUntil(() -> pager.getCurrentItem() == 1);
		assertEquals("春季婚纱摄影大赛", title.getText().toString());
	}

	/** Taps the poster page on show and returns the screen it starts, checking the contest it carries. */
	private static String open(ViewPager pager, int contestId) throws InterruptedException {
		StartApp.idleUntil(() -> shown(pager) != null);
		assertTrue(shown(pager).performClick());
		Intent next = StartApp.nextStartedActivity();
		assertEquals(contestId, ((Contest) next.getSerializableExtra("contest")).getContestid());
		return next.getComponent().getClassName();
	}

	private static View shown(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0) {
				return page;
			}
		}
		return null;
	}

	/**
	 * A36 (rule in SelectViewBar): "delete" with nothing selected only warns; the bar offers
	 * "cancel select all" only when every item is selected, and reports the selected count.
	 */
	@Test
	public void a36_selectBarRules() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SelectViewBar bar = new SelectViewBar(activity);
		int[] calls = new int[3];
		bar.setOnSelectBarListener(new SelectViewBar.SelectBarListener() {
			@Override
			public void onSelectAll() {
				calls[0]++;
			}

			@Override
			public void onCancelSelectAll() {
				calls[1]++;
			}

			@Override
			public void onDelete(int count) {
				calls[2] = count;
			}
		});
		TextView all = (TextView) bar.findViewById(R.id.select_bar_all);
		TextView delete = (TextView) bar.findViewById(R.id.select_bar_delete);
		delete.performClick();
		assertEquals("请选择删除项!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, calls[2]);
		all.performClick();
		assertEquals(1, calls[0]);

		bar.updateState(3, 2);
		assertEquals("全选", all.getText().toString());
		assertEquals("删除(2)", delete.getText().toString());
		delete.performClick();
		assertEquals(2, calls[2]);

		bar.updateState(3, 3);
		assertEquals("取消全选", all.getText().toString());
		all.performClick();
		assertEquals(1, calls[1]);
		bar.reset();
		assertEquals("删除", delete.getText().toString());
	}

	/**
	 * A36 (rule in WaitingDialog): while shown it dims its screen and, with the back key disabled,
	 * back does not close it; closing it restores the screen.
	 */
	@Test
	public void a36_waitingDialogHoldsBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WaitingDialog dialog = new WaitingDialog(activity, "正在保存...");
		dialog.setBackKeyEnabled(false);
		dialog.show();
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001f);
		assertEquals("正在保存...", ((TextView) dialog.findViewById(R.id.style_dialog_waiting_text)).getText().toString());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);

		WaitingDialog plain = new WaitingDialog(activity, "");
		plain.show();
		assertEquals(View.GONE, plain.findViewById(R.id.style_dialog_waiting_text).getVisibility());
		plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		plain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(plain.isShowing());
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(View view, Class<V> type) {
		if (type.isInstance(view)) {
			return (V) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
