package com.seltatix.bridefen.reader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.HomeActivity2;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.reader.H5ReaderActivity;
import com.seltatix.bridefen.news.model.Template;
import com.seltatix.bridefen.reader.model.H5DataModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** A1: the create tab's free card lists single-page templates; a tap creates a work and opens the editor. */
	@Test
	public void a01_pickSinglePageTemplate() throws Exception {
		Intent editor = editorFromTemplate();
		assertEquals(H5ReaderActivity.class.getName(), editor.getComponent().getClassName());
		assertTrue(editor.getBooleanExtra("iscreate", false));
		assertEquals("s1", ((Template) editor.getSerializableExtra("template")).getId());
		assertTrue(Integer.parseInt(editor.getStringExtra("ProductID")) > 19);
	}

	/** Runs A1: the free card, the first category's first template; returns the editor's intent. */
	public static Intent editorFromTemplate() throws Exception {
		Intent open = createMenuCard(R.id.popup_creation_type_free);
		assertEquals("createProduct", open.getStringExtra("action"));
		Activity list = Robolectric.buildActivity(AllTemplateActivity.class, open).setup().get();
		GridView[] shown = new GridView[1];
		StartApp.idleUntil(() -> (shown[0] = (GridView) list.findViewById(R.id.item_all_template_gv)) != null
				&& shown[0].getAdapter().getCount() > 0);
		GridView grid = shown[0];
		if (!AccountManager.isLoggedIn()) {
			click(grid, 0);
			logIn(StartApp.nextStartedActivity());
		}
		click(grid, 0);
		Intent editor = StartApp.nextStartedActivity();
		assertTrue(list.isFinishing());
		return editor;
	}

	/** A2: the music-album card lists whole-work templates of that type; a tap previews one. */
	@Test
	public void a02_browseWholeWorkTemplates() throws Exception {
		Intent open = createMenuCard(R.id.popup_creation_type_1);
		assertEquals("音乐相册", open.getStringExtra("title"));
		Activity list = Robolectric.buildActivity(TempletListActivity.class, open).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.templet_list_gridview);
		StartApp.idleUntil(() -> grid.getAdapter().getCount() > 0);
		assertEquals(2, grid.getAdapter().getCount());
		click(grid, 1);
		Intent preview = StartApp.nextStartedActivity();
		assertEquals(TempletPreviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals("2", preview.getStringExtra("templateId"));
		assertEquals("musicalbum", preview.getStringExtra("templeType"));
		assertTrue(preview.getStringExtra("html5_url").endsWith("/2.html"));
	}

	/** A3: a previewed greeting-card template asks a logged-out user to log in, then fetches its content for the card screen. */
	@Test
	public void a03_previewTemplateAndStartWork() throws Exception {
		Intent open = createMenuCard(R.id.popup_creation_type_2);
		Activity list = Robolectric.buildActivity(TempletListActivity.class, open).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.templet_list_gridview);
		StartApp.idleUntil(() -> grid.getAdapter().getCount() == 2);
		click(grid, 0);
		Activity preview = Robolectric.buildActivity(TempletPreviewActivity.class, StartApp.nextStartedActivity()).setup().get();
		WebView web = (WebView) preview.findViewById(R.id.templet_preview_webview);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/h5t/3.html"));
		Session.clearSession();
		preview.findViewById(R.id.templet_preview_this).performClick();
		logIn(StartApp.nextStartedActivity());
		preview.findViewById(R.id.templet_preview_this).performClick();
		Intent next = StartApp.nextStartedActivity();
		assertEquals(WishCardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("3", next.getStringExtra("templateId"));
		H5DataModel<?> model = (H5DataModel<?>) next.getSerializableExtra("H5DataModel");
		assertEquals("新婚快乐", model.getReplaceCardBlessing().get(0).getCon());
	}

	/**
	 * Runs A2 and A3 as the user does: the creation menu card, the tap on a listed template and
	 * the preview's confirm; returns the intent that starts the work's first screen.
	 */
	static Intent startWorkFromTemplate(int cardId, int position) throws Exception {
		Intent open = createMenuCard(cardId);
		Activity list = Robolectric.buildActivity(TempletListActivity.class, open).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.templet_list_gridview);
		StartApp.idleUntil(() -> grid.getAdapter().getCount() > position);
		click(grid, position);
		Activity preview = Robolectric.buildActivity(TempletPreviewActivity.class, StartApp.nextStartedActivity()).setup().get();
		if (!AccountManager.isLoggedIn()) {
			preview.findViewById(R.id.templet_preview_this).performClick();
			logIn(StartApp.nextStartedActivity());
		}
		preview.findViewById(R.id.templet_preview_this).performClick();
		return StartApp.nextStartedActivity();
	}

	static void click(GridView grid, int position) {
		grid.performItemClick(grid.getChildCount() > position ? grid.getChildAt(position) : null, position, position);
	}

	/** Opens the home screen, taps the create tab and then the given card of the creation menu. */
	public static Intent createMenuCard(int cardId) throws Exception {
		Activity home = StartApp.launch();
		if (!(home instanceof HomeActivity2)) {
			home = StartApp.launch();
		}
		home.findViewById(R.id.tab_rb_create).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(cardId).performClick();
		return StartApp.nextStartedActivity();
	}

	/** Logs the seed reader in through the app's login screen, as started by the caller. */
	public static void logIn(Intent loginIntent) throws Exception {
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
		((EditText) login.findViewById(R.id.login_phone_no)).setText("13800000003");
		((EditText) login.findViewById(R.id.login_phone_pswd)).setText("12345678");
		login.findViewById(R.id.login_btn).performClick();
		StartApp.idleUntil(AccountManager::isLoggedIn);
	}
}
