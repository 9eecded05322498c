package com.seltatix.bridefen.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.reader.act.AllTemplateActivity;
import com.seltatix.bridefen.reader.act.EditPreviewActivity;
import com.seltatix.bridefen.reader.act.ProductSettingActivity;
import com.seltatix.bridefen.reader.act.TemplateJobsTest;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import com.seltatix.bridefen.news.activity.MyproductsActivity;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** A16: the editor opened on a picked template shows the template's page as the work's one page. */
	@Test
	public void a16_openEditor() throws Exception {
		Activity editor = editor(TemplateJobsTest.editorFromTemplate());
		assertEquals("1/1", pageIndicator(editor));
		// Leaving a new, changed work asks first; "不保存" leaves for the user's works.
		editor.findViewById(R.id.main_reader_back).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否保存已编辑内容", ((TextView) ask.findViewById(R.id.zz_dialog_confirm_message)).getText().toString());
		ask.findViewById(R.id.zz_dialog_confirm_cancel).performClick();
		assertEquals(MyproductsActivity.class.getName(), StartApp.nextStartedActivity().getComponent().getClassName());
		assertTrue(editor.isFinishing());
	}

	/** A17: saving uploads the edited work; reopening it from its settings brings the saved page back. */
	@Test
	public void a17_saveEditedWorkAndReopen() throws Exception {
		Intent open = TemplateJobsTest.editorFromTemplate();
		String id = open.getStringExtra("ProductID");
		Activity editor = editor(open);
		editor.findViewById(R.id.main_reader_save).performClick();
		StartApp.idleUntil(editor::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(560, shadowOf(editor).getResultCode());
		assertTrue(new File(ReaderPaths.getWorkDir(Session.currentUser.getUserid(), id), "h5.opf").exists());

		Intent settingsOpen = new Intent().putExtra("ProductID", id).putExtra("type", 1);
		Activity settings = Robolectric.buildActivity(ProductSettingActivity.class, settingsOpen).setup().get();
		StartApp.idleUntil(() -> ((TextView) settings.findViewById(R.id.productsetting_title_pro)).length() > 0);
		settings.findViewById(R.id.productsetting_product_edit).performClick();
		Intent[] reopen = new Intent[1];
		StartApp.idleUntil(() -> (reopen[0] = shadowOf(settings).getNextStartedActivity()) != null);
		assertEquals(H5ReaderActivity.class.getName(), reopen[0].getComponent().getClassName());
		H5DataModel<?> saved = (H5DataModel<?>) reopen[0].getSerializableExtra("H5DataModel");
		assertEquals(1, saved.getPageSize());
		assertTrue(saved.getForm().get(0).getBgpic().endsWith("/bg-s1.png"));
		Activity reopened = editor(reopen[0]);
		// Nothing changed since it was opened: saving uploads nothing and says it is up to date.
		reopened.findViewById(R.id.main_reader_save).performClick();
		assertEquals("已保存为最新", ShadowToast.getTextOfLatestToast());
		assertEquals(560, shadowOf(reopened).getResultCode());
	}

	/** A18: preview saves the work first and shows it online. */
	@Test
	public void a18_saveAndPreviewOnline() throws Exception {
		Intent open = TemplateJobsTest.editorFromTemplate();
		Activity editor = editor(open);
		editor.findViewById(R.id.created_h5_bottommenue_preview).performClick();
		Intent next = StartApp.nextStartedActivity();
		assertEquals(EditPreviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Activity preview = Robolectric.buildActivity(EditPreviewActivity.class, next).setup().get();
		WebView web = (WebView) preview.findViewById(R.id.edit_preview_webview);
		StartApp.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/h5/" + open.getStringExtra("ProductID") + ".html"));
	}

	/** A19: the template menu lists recommended pages; a tap adds that page to the work. */
	@Test
	public void a19_addPageFromTemplate() throws Exception {
		Activity editor = editor(TemplateJobsTest.editorFromTemplate());
		editor.findViewById(R.id.created_h5_bottommenue_template).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.id_templepage_recyclerview);
		StartApp.idleUntil(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 1);
		list.getChildAt(0).findViewById(R.id.bottomenutemplet_recyc_img).performClick();
		StartApp.idleUntil(() -> pages(editor) == 2);
		assertEquals("1/2", pageIndicator(editor));
	}

	/** A19 with A1's other branch: the menu's "more" cell opens the full template list, whose pick comes back as a new page. */
	@Test
	public void a19_addPageFromFullTemplateList() throws Exception {
		Activity editor = editor(TemplateJobsTest.editorFromTemplate());
		editor.findViewById(R.id.created_h5_bottommenue_template).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.id_templepage_recyclerview);
		StartApp.idleUntil(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() == list.getAdapter().getItemCount());
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.item_templet_moreview).performClick();
		ShadowActivity.IntentForResult open = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(33333, open.requestCode);
		Activity all = Robolectric.buildActivity(AllTemplateActivity.class, open.intent).setup().get();
		GridView[] grid = new GridView[1];
		StartApp.idleUntil(() -> (grid[0] = (GridView) all.findViewById(R.id.item_all_template_gv)) != null
				&& grid[0].getAdapter().getCount() > 1);
		grid[0].performItemClick(grid[0].getChildAt(1), 1, 1);
		assertEquals(33333, shadowOf(all).getResultCode());
		shadowOf(editor).receiveResult(open.intent, 33333, shadowOf(all).getResultIntent());
		StartApp.idleUntil(() -> pages(editor) == 2);
	}

	/** Opens the editor as the caller's intent says and waits until it holds one page and has drawn it. */
	private static Activity editor(Intent open) throws Exception {
		Activity editor = Robolectric.buildActivity(H5ReaderActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		StartApp.idleUntil(() -> pages(editor) == 1 && "1/1".equals(pageIndicator(editor)));
		return editor;
	}

	/** The work's pages in the editor's pager, less its trailing end page. */
	private static int pages(Activity editor) {
		return find(editor.getWindow().getDecorView(), ViewPager.class).getAdapter().getCount() - 1;
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static String pageIndicator(Activity editor) {
		return ((TextView) editor.findViewById(R.id.created_h5_bottommenue_page)).getText().toString();
	}
}
