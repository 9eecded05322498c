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
	 * A35: the home tab's poster carousel shows the recommended contests, moves on by itself and
	 * wraps around to the first; a tap opens the contest screen for the contest's stage.
	 */
	@Test
	public void a35_posterCarouselOpensContests() throws Exception {
		Activity home = StartApp.launch();
		if (!(home instanceof HomeActivity2)) {
			home = StartApp.launch();
		}
		AutoPosterView posters = find(home.getWindow().getDecorView(), AutoPosterView.class);
		ViewPager pager = (ViewPager) posters.findViewById(R.id.view_poster_viewpager_auto);
		TextView title = (TextView) posters.findViewById(R.id.view_poster_viewpager_pointer_title);
		// A move sets the title and the current page as it starts, before the pager has scrolled.
		int[] state = new int[1];
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int scrollState) {
				state[0] = scrollState;
			}
		});
		StartApp.idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0 && settled(pager, state[0]));
		String first = openShown(pager, title);
		StartApp.idleUntil(() -> frame(posters) && !first.equals(title.getText().toString()) && settled(pager, state[0]));
		openShown(pager, title);
		StartApp.idleUntil(() -> frame(posters) && first.equals(title.getText().toString()) && settled(pager, state[0]));
		assertEquals(1, pager.getCurrentItem());
	}

	/** The screen draws a frame, which moves a sliding pager on. */
	private static boolean frame(View view) {
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()),
				android.graphics.Bitmap.Config.ARGB_8888)));
		return true;
	}

	private static boolean settled(ViewPager pager, int scrollState) {
		View page = shown(pager);
		return page != null && scrollState == ViewPager.SCROLL_STATE_IDLE && pager.getCurrentItem() >= 1 && pager.getCurrentItem() <= 2;
	}

	/**
	 * Taps the poster on show and checks the screen it starts against the contest in its title:
	 * the stage-3 contest opens its collection screen, the stage-4 one its vote screen.
	 */
	private static String openShown(ViewPager pager, TextView title) throws InterruptedException {
		String shownTitle = title.getText().toString();
		assertTrue(shown(pager).performClick());
		Intent next = StartApp.nextStartedActivity();
		int contest = ((Contest) next.getSerializableExtra("contest")).getContestid();
		if (shownTitle.equals("春季婚纱摄影大赛")) {
			assertEquals(1, contest);
			assertEquals(MegagameDesCollectionActivity.class.getName(), next.getComponent().getClassName());
		} else {
			assertEquals("创意请柬设计大赛", shownTitle);
			assertEquals(2, contest);
			assertEquals(MegagameDesVoteActivity.class.getName(), next.getComponent().getClassName());
		}
		return shownTitle;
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
	 * back does not close it; closing it restores the screen; without text the label is hidden.
	 */
	@Test
	public void a36_waitingDialogHoldsBack() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WaitingDialog dialog = new WaitingDialog(activity, "正在保存...");
		dialog.setBackKeyEnabled(false);
		dialog.show();
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001f);
		assertEquals("正在保存...", ((TextView) dialog.findViewById(R.id.style_dialog_waiting_text)).getText().toString());
		back(dialog);
		assertTrue(dialog.isShowing());
		dialog.setBackKeyEnabled(true);
		back(dialog);
		assertFalse(dialog.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);

		WaitingDialog plain = new WaitingDialog(activity, "");
		assertEquals(View.GONE, plain.findViewById(R.id.style_dialog_waiting_text).getVisibility());
	}

	private static void back(android.app.Dialog dialog) {
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		dialog.dispatchKeyEvent(down);
		dialog.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
		shadowOf(android.os.Looper.getMainLooper()).idle();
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
