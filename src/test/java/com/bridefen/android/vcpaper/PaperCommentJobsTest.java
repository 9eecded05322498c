package com.bridefen.android.vcpaper;

import static com.bridefen.android.vcpaper.PaperAccountJobsTest.str;
import static com.bridefen.android.vcpaper.PaperAccountJobsTest.submit;
import static com.bridefen.android.vcpaper.PaperAccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridefen.android.AppConfig;
import com.bridefen.android.pad.test.R;
import com.seltatix.bridefen.jiuyunping.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaperCommentJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	@After
	public void leave() {
		PaperReaderJobsTest.leavePaper();
	}

	@Before
	public void freshDevice() {
		AppConfig.clearUser(RuntimeEnvironment.getApplication());
		PaperReader.user = null;
	}

	/** B17: the detail page's comment button opens the news item's comments, newest first; an unknown item shows the 404 message. */
	@Test
	public void b17_seeComments() throws Exception {
		PaperReader reader = PaperReaderJobsTest.openPaper();
		ViewGroup detail = PaperReaderJobsTest.openDetail(reader, "婚博会下月开幕");
		PaperReaderJobsTest.actions(detail).get(1).performClick();
		Intent asked = shadowOf(reader).getNextStartedActivity();
		assertEquals(SeeCommentsActivity.class.getName(), asked.getComponent().getClassName());
		assertEquals(1, asked.getIntExtra("newsId", 0));
		SeeCommentsActivity see = open(asked);
		ListAdapter list = ((ListView) see.findViewById(R.id.comment_list)).getAdapter();
		assertTrue(list.getCount() > 0);
		assertEquals("好消息", row(see, list.getCount() - 1 - footers(see), R.id.comment_content));

		assertEquals(str(R.string.net_info_no_content_404), toastOnOpen(9999));
		// Pulling for more after the failed first load asks again from the start.
		SeeCommentsActivity unknown = Robolectric.buildActivity(SeeCommentsActivity.class, new Intent().putExtra("newsId", 9999)).setup().get();
		StartApp.idleUntil(() -> unknown.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
		int toasts = ShadowToast.shownToastCount();
		unknown.onLoadMore();
		StartApp.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(str(R.string.net_info_no_content_404), ShadowToast.getTextOfLatestToast());
	}

	/** B18: a logged-in reader writes a comment from the comment list; empty text is refused and the list reloads with it. */
	@Test
	public void b18_writeComment() throws Exception {
		PaperAccountJobsTest.startPaper();
		PaperAccountJobsTest.logIn(PaperAccountJobsTest.openLoginFromWriteComment(), "reader01", "123456");
		SeeCommentsActivity see = openComments(2);
		int before = ((ListView) see.findViewById(R.id.comment_list)).getAdapter().getCount();

		see.findViewById(R.id.newsfavilatelisttitle_rightbtn).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(see).getNextStartedActivityForResult();
		WriteCommentsActivity write = Robolectric.buildActivity(WriteCommentsActivity.class, asked.intent).setup().get();
		assertEquals(str(R.string.comment_is_null), submit(write, R.id.newsfavilatelisttitle_rightbtn));
		String text = "祝福新人 " + System.nanoTime();
		type(write, R.id.popup_comment_comment, text);
		assertEquals(str(R.string.net_info_ok), submit(write, R.id.newsfavilatelisttitle_rightbtn));
		assertTrue(write.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());

		shadowOf(see).receiveResult(asked.intent, Activity.RESULT_OK, null);
		ListView listView = see.findViewById(R.id.comment_list);
		StartApp.idleUntil(() -> listView.getAdapter().getCount() == before + 1);
		assertEquals(text, row(see, 0, R.id.comment_content));
		assertEquals("reader01", row(see, 0, R.id.comment_name));

		// The keyboard's Send action, which carries no key event, submits as well.
		WriteCommentsActivity sent = Robolectric.buildActivity(WriteCommentsActivity.class, asked.intent).setup().get();
		type(sent, R.id.popup_comment_comment, text + " 2");
		int toasts = ShadowToast.shownToastCount();
		((EditText) sent.findViewById(R.id.popup_comment_comment)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		StartApp.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(str(R.string.net_info_ok), ShadowToast.getTextOfLatestToast());
	}

	/** Opens the comment list the way PageActionView does (extra newsId) and waits for its load. */
	private static SeeCommentsActivity openComments(int newsId) throws InterruptedException {
		return open(new Intent().putExtra("newsId", newsId));
	}

	private static SeeCommentsActivity open(Intent intent) throws InterruptedException {
		SeeCommentsActivity see = Robolectric.buildActivity(SeeCommentsActivity.class, intent).setup().get();
		StartApp.idleUntil(() -> see.findViewById(R.id.loading_progress).getVisibility() != View.VISIBLE);
		return see;
	}

	private static String toastOnOpen(int newsId) throws InterruptedException {
		int before = ShadowToast.shownToastCount();
		Robolectric.buildActivity(SeeCommentsActivity.class, new Intent().putExtra("newsId", newsId)).setup();
		StartApp.idleUntil(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	private static int footers(SeeCommentsActivity see) {
		ListView l = see.findViewById(R.id.comment_list);
		return l.getFooterViewsCount() + l.getHeaderViewsCount();
	}

	private static String row(SeeCommentsActivity see, int position, int id) {
		ListView l = see.findViewById(R.id.comment_list);
		return ((TextView) l.getAdapter().getView(position + l.getHeaderViewsCount(), null, l).findViewById(id)).getText().toString();
	}
}
