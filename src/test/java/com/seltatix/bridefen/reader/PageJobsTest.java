package com.seltatix.bridefen.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.reader.act.AllTemplateActivity;
import com.seltatix.bridefen.reader.act.PicReplaceJobsTest;
import com.seltatix.bridefen.reader.act.ProductSettingActivity;
import com.seltatix.bridefen.reader.adapter.PageMenuAdapter;
import com.seltatix.bridefen.reader.itemtouch.SimpleItemTouchHelperCallback;
import com.seltatix.bridefen.reader.display.SinglePageManager;
import com.seltatix.bridefen.reader.display.ViewPagerManager;
import com.seltatix.bridefen.reader.model.BaseDataModel;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.model.PageDataModel;
import com.seltatix.bridefen.reader.popup.ColorPickerPopup;
import com.seltatix.bridefen.reader.view.CtmBackGroundView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Page jobs of the H5 editor, run on a fresh work in the open editor. Shared editor steps live here. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** The device: its services and its mounted shared storage. */
	@Before
	public void device() {
		StartApp.hostServices();
	}

	/** A21: the Bg menu on a page with an image: remove it, then pick a colour; saved and shown on reopening. */
	@Test
	public void a21_setPageBackgroundColour() throws Exception {
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		click(editor, R.id.created_h5_bottommenue_bg);
		clickIn(popup().getContentView(), R.id.zz_remove_bg_for_image);
		confirmDialog();
		StartApp.idleUntil(() -> popup() instanceof ColorPickerPopup);
		ViewGroup swatches = (ViewGroup) popup().getContentView().findViewById(R.id.botton_bg_color_select_view);
		swatches.getChildAt(2).performClick();
		assertEquals("#c2272d", page(editor, 0).getBgcolor());
		assertEquals("", page(editor, 0).getBgpic());

		H5ReaderActivity again = reopen(save(editor), id);
		assertEquals("#c2272d", page(again, 0).getBgcolor());
		assertEquals("", page(again, 0).getBgpic());
	}

	/**
	 * A22: Bg > change on a page with an image: a library image is set as it is, a phone photo is
	 * uploaded first and its server URL kept; the background shows it and reopening keeps it.
	 */
	@Test
	public void a22_setPageBackgroundImage() throws Exception {
		String photo = PicReplaceJobsTest.phonePhoto("a22.png");
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;

		Intent library = PicReplaceJobsTest.pick(changeBackground(editor), R.id.tab_rb_pic_lib_replace, 1, 102);
		shadowOf(editor).receiveResult(lastPicker, 102, library);
		String url = library.getStringExtra("url");
		assertEquals(url, page(editor, 0).getBgpic());
		// the page comes in from the bottom going forward, and from the top going back
		assertEquals("pt-page-moveFromBottom", page(editor, 0).getShoweffect());
		assertEquals("pt-page-moveFromTop", page(editor, 0).getDown_showeffect());
		CtmBackGroundView<?> bg = (CtmBackGroundView<?>) currentPage(editor).getChildAt(0);
		StartApp.idleUntil(() -> bg.getDrawable() != null);

		Bitmap libraryShown = ((BitmapDrawable) bg.getDrawable()).getBitmap();
		Intent phone = PicReplaceJobsTest.pick(changeBackground(editor), R.id.tab_rb_native_replace, 1, 101);
		assertEquals(photo, phone.getStringExtra("url"));
		shadowOf(editor).receiveResult(lastPicker, 101, phone);
		StartApp.idleUntil(() -> !url.equals(page(editor, 0).getBgpic()));
		String uploaded = page(editor, 0).getBgpic();
		StartApp.idleUntil(() -> ((BitmapDrawable) bg.getDrawable()).getBitmap() != libraryShown);
		assertTrue(uploaded, uploaded.startsWith("http://") && uploaded.endsWith(".png"));
		assertEquals("100%", page(editor, 0).getBgpicwidth());

		H5ReaderActivity again = reopen(save(editor), id);
		assertEquals(uploaded, page(again, 0).getBgpic());
		CtmBackGroundView<?> shown = (CtmBackGroundView<?>) currentPage(again).getChildAt(0);
		StartApp.idleUntil(() -> shown.getDrawable() != null);
	}

	private static Intent lastPicker;

	/** Bg on a page that has an image opens change/remove; "change" opens the picker with request 100. */
	private static Intent changeBackground(H5ReaderActivity editor) throws InterruptedException {
		click(editor, R.id.created_h5_bottommenue_bg);
		clickIn(popup().getContentView(), R.id.zz_changed_bg_for_image);
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(100, pick.requestCode);
		return lastPicker = pick.intent;
	}

	/**
	 * A20: the page menu adds a page through its last cell (template list, result 33333), moves a
	 * page by dragging and deletes one; the saved work keeps the new order without the deleted page.
	 */
	@Test
	public void a20_managePages() throws Exception {
		H5ReaderActivity editor = newWork();
		String id = H5ReaderActivity.productId;
		String first = page(editor, 0).getBgpic();

		RecyclerView menu = pageMenu(editor);
		clickIn(menu.findViewHolderForAdapterPosition(1).itemView, R.id.bottomenu_page_last_one);
		ShadowActivity.IntentForResult more = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(33333, more.requestCode);
		AllTemplateActivity list = Robolectric.buildActivity(AllTemplateActivity.class, more.intent).setup().get();
		GridView[] grid = new GridView[1];
		StartApp.idleUntil(() -> (grid[0] = filledGrid(list.getWindow().getDecorView())) != null && grid[0].getCount() > 1);
		grid[0].performItemClick(null, 1, 1);
		assertEquals(33333, shadowOf(list).getResultCode());
		popup().dismiss();
		shadowOf(editor).receiveResult(more.intent, 33333, shadowOf(list).getResultIntent());
		StartApp.idleUntil(() -> model(editor).getPageSize() == 2);
		String added = page(editor, 0).getBgpic();
		assertEquals(first, page(editor, 1).getBgpic());
		assertTrue(!added.equals(first));

		menu = pageMenu(editor);
		RecyclerView.ViewHolder dragged = menu.findViewHolderForAdapterPosition(0);
		SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback((PageMenuAdapter) menu.getAdapter());
		drag.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
		drag.onMove(menu, dragged, menu.findViewHolderForAdapterPosition(1));
		drag.clearView(menu, dragged);
		StartApp.idleUntil(() -> pager(editor).getCurrentNum() == 1);
		assertEquals(first, page(editor, 0).getBgpic());
		assertEquals(added, page(editor, 1).getBgpic());

		RecyclerView shown = menu;
		StartApp.idleUntil(() -> shown.findViewHolderForAdapterPosition(0) != null);
		clickIn(menu.findViewHolderForAdapterPosition(0).itemView, R.id.item_pagemenu_delete);
		StartApp.idleUntil(() -> model(editor).getPageSize() == 1);
		assertEquals(added, page(editor, 0).getBgpic());

		H5ReaderActivity again = reopen(save(editor), id);
		assertEquals(1, model(again).getPageSize());
		assertEquals(added, page(again, 0).getBgpic());
	}

	/** Opens the editor's page menu and waits until its thumbnails are laid out. */
	private static RecyclerView pageMenu(H5ReaderActivity editor) throws InterruptedException {
		click(editor, R.id.created_h5_bottommenue_pageview);
		RecyclerView menu = (RecyclerView) popup().getContentView().findViewById(R.id.id_menupage_recyclerview);
		StartApp.idleUntil(() -> menu.findViewHolderForAdapterPosition(menu.getAdapter().getItemCount() - 1) != null);
		return menu;
	}

	// ------------------------------------------------------------ shared editor steps

	/** Logs in through the login screen as the seed user unless someone is logged in. */
	public static void logIn() throws InterruptedException {
		if (AccountManager.isLoggedIn()) {
			return;
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone_no)).setText("13800000003");
		((EditText) login.findViewById(R.id.login_phone_pswd)).setText("12345678");
		login.findViewById(R.id.login_btn).performClick();
		StartApp.idleUntil(AccountManager::isLoggedIn);
	}

	/** Creates a work from the first single-page template as "free publish" does, and opens the editor on it. */
	public static H5ReaderActivity newWork() throws InterruptedException {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllTemplateActivity.class).putExtra("action", "createProduct");
		AllTemplateActivity templates = Robolectric.buildActivity(AllTemplateActivity.class, intent).setup().get();
		GridView[] grid = new GridView[1];
		StartApp.idleUntil(() -> (grid[0] = filledGrid(templates.getWindow().getDecorView())) != null);
		grid[0].performItemClick(null, 0, 0);
		H5ReaderActivity editor = openEditor(StartApp.nextStartedActivity());
		StartApp.idleUntil(() -> pager(editor).getPagesData().getPageSize() == 1 && currentPage(editor) != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return editor;
	}

	/** Starts the editor from the intent the app built and waits until its first page is drawn. */
	public static H5ReaderActivity openEditor(Intent intent) throws InterruptedException {
		assertEquals(H5ReaderActivity.class.getName(), intent.getComponent().getClassName());
		H5ReaderActivity editor = Robolectric.buildActivity(H5ReaderActivity.class, intent).setup().get();
		StartApp.idleUntil(() -> pager(editor).getPagesData().getPageSize() == 0 || currentPage(editor) != null);
		// setPagesData draws page 0 again 500 ms after loading; element views are final after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		return editor;
	}

	/** Clicks the editor's save button and waits until the stand-in has the work (result 560). */
	public static Intent save(H5ReaderActivity editor) throws InterruptedException {
		click(editor, R.id.main_reader_save);
		StartApp.idleUntil(editor::isFinishing);
		assertEquals(560, shadowOf(editor).getResultCode());
		return shadowOf(editor).getResultIntent();
	}

	/** Reopens the work from its settings screen ("edit"), which loads the content from the stand-in. */
	public static H5ReaderActivity reopen(Intent saved, String productId) throws InterruptedException {
		assertEquals(productId, saved.getStringExtra("ProductID"));
		drainStarted();
		Intent settings = new Intent(RuntimeEnvironment.getApplication(), ProductSettingActivity.class)
				.putExtra("ProductID", productId).putExtra("type", 1);
		ProductSettingActivity screen = Robolectric.buildActivity(ProductSettingActivity.class, settings).setup().get();
		screen.findViewById(R.id.productsetting_product_edit).performClick();
		Intent next = StartApp.nextStartedActivity();
		while (!H5ReaderActivity.class.getName().equals(next.getComponent().getClassName())) {
			next = StartApp.nextStartedActivity();
		}
		return openEditor(next);
	}

	public static void drainStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	@SuppressWarnings("unchecked")
	public static ViewPagerManager<BaseDataModel> pager(Activity editor) {
		ViewGroup reader = (ViewGroup) editor.findViewById(R.id.reader_view);
		for (int i = 0; i < reader.getChildCount(); i++) {
			if (reader.getChildAt(i) instanceof ViewPagerManager) {
				return (ViewPagerManager<BaseDataModel>) reader.getChildAt(i);
			}
		}
		throw new AssertionError("no pager");
	}

	public static H5DataModel<BaseDataModel> model(Activity editor) {
		return pager(editor).getPagesData();
	}

	public static PageDataModel<BaseDataModel> page(Activity editor, int index) {
		return model(editor).getPageData(index);
	}

	/** The drawn page at the pager's current item (its background is child 0), or null. */
	@SuppressWarnings("unchecked")
	public static SinglePageManager<BaseDataModel> currentPage(Activity editor) {
		ViewGroup viewPager = (ViewGroup) pager(editor).getChildAt(0);
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			View child = viewPager.getChildAt(i);
			if (child.getLeft() == viewPager.getScrollX() && child instanceof SinglePageManager
					&& ((ViewGroup) child).getChildCount() > 0 && ((ViewGroup) child).getChildAt(0) instanceof CtmBackGroundView) {
				return (SinglePageManager<BaseDataModel>) child;
			}
		}
		return null;
	}

	/** The element views of the given class on the current page. */
	@SuppressWarnings("unchecked")
	public static <V extends View> List<V> elements(Activity editor, Class<V> type) {
		List<V> found = new ArrayList<>();
		ViewGroup page = currentPage(editor);
		for (int i = 0; i < page.getChildCount(); i++) {
			if (type.isInstance(page.getChildAt(i))) {
				found.add((V) page.getChildAt(i));
			}
		}
		return found;
	}

	public static GridView filledGrid(View view) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof GridView && ((GridView) view).getAdapter() != null && ((GridView) view).getAdapter().getCount() > 0) {
			return (GridView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView g = filledGrid(((ViewGroup) view).getChildAt(i));
				if (g != null) {
					return g;
				}
			}
		}
		return null;
	}

	public static void click(Activity activity, int id) throws InterruptedException {
		clickIn(activity.getWindow().getDecorView(), id);
	}

	public static void clickIn(View root, int id) throws InterruptedException {
		View v = root.findViewById(id);
		assertNotNull(v);
		assertTrue(v.performClick());
		StartApp.idleUntil(() -> true);
	}

	/** The popup window shown last. */
	public static PopupWindow popup() {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(p);
		return p;
	}

	/** Confirms the ConfirmDialog shown last. */
	public static void confirmDialog() throws InterruptedException {
		ShadowDialog.getLatestDialog().findViewById(R.id.zz_dialog_confirm_ok).performClick();
		StartApp.idleUntil(() -> true);
	}
}
