package com.seltatix.bridefen.reader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import com.andview.refreshview.XRefreshViewFooter;
import com.seltatix.bridefen.reader.view.ItemViewMusicLibrary;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.LoginActivity;
import com.seltatix.bridefen.news.activity.MyproductsActivity;
import com.seltatix.bridefen.news.activity.ProductDesActivity;
import com.seltatix.bridefen.news.login.AccountManager;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.network.Session;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.CreateProductRequest;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.reader.H5ReaderActivity;
import com.seltatix.bridefen.reader.ReaderPaths;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.view.ItemViewMusic;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class WorkSettingsJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** A7: the review screen shows the new work's page, opens the editor on it, and leads on to its settings. */
	@Test
	public void a07_reviewNewWork() throws Exception {
		String id = newWork();
		Activity review = review(id);
		WebView web = (WebView) review.findViewById(R.id.product_edit_preview_webview);
		StartApp.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/h5/" + id + ".html"));
		review.findViewById(R.id.product_edit_preview_edit).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(review).getNextStartedActivityForResult();
		assertEquals(H5ReaderActivity.class.getName(), edit.intent.getComponent().getClassName());
		assertEquals(560, edit.requestCode);
		assertEquals(id, edit.intent.getStringExtra("ProductID"));
		assertNotNull(edit.intent.getSerializableExtra("H5DataModel"));
		// the model is stored in this work's own directory before the editor opens
		assertTrue(new File(ReaderPaths.getWorkDir(Session.currentUser.getUserid(), id), "h5.opf").exists());
		Intent settings = settingsIntent(review);
		assertEquals(1, settings.getIntExtra("isFinish", 0));
		review.findViewById(R.id.product_edit_preview_title_bar_back).performClick();
		assertTrue(review.isFinishing());
	}

	/** A8: a new title and description saved in the settings are stored; finishing leads to the user's works. */
	@Test
	public void a08_editWorkInfoAndSave() throws Exception {
		String id = newWork();
		Activity settings = settings(id);
		EditText title = (EditText) settings.findViewById(R.id.productsetting_title_pro);
		StartApp.idleUntil(() -> "浪漫相册".equals(title.getText().toString()));
		title.setText("我们的婚礼");
		((EditText) settings.findViewById(R.id.productsetting_worker_pro)).setText("十月的一天");
		assertEquals("5/100", ((TextView) settings.findViewById(R.id.productsetting_title_num)).getText().toString());
		settings.findViewById(R.id.product_save).performClick();
		Intent next = StartApp.nextStartedActivity();
		assertEquals(MyproductsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		Product p = info(id);
		assertEquals("我们的婚礼", p.getTitle());
		assertEquals("十月的一天", p.getDesc());
	}

	/** A9: deleting a work asks first; on confirm it is gone from the stand-in and the screen returns 1314. */
	@Test
	public void a09_deleteWork() throws Exception {
		String id = newWork();
		Activity settings = settings(id);
		settings.findViewById(R.id.productsetting_product_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否删除当前作品，删除后不可恢复", ((TextView) confirm.findViewById(R.id.zz_dialog_confirm_message)).getText().toString());
		confirm.findViewById(R.id.zz_dialog_confirm_ok).performClick();
		StartApp.idleUntil(settings::isFinishing);
		assertEquals(1314, shadowOf(settings).getResultCode());
		assertTrue(infoOrError(id) instanceof NetError);
	}

	/** A10: copying a work makes a second work with the same content; "立即查看" leaves with 1315. */
	@Test
	public void a10_copyWork() throws Exception {
		String id = newWork();
		Activity settings = settings(id);
		settings.findViewById(R.id.productsetting_product_copy).performClick();
		StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.zz_dialog_confirm_message) != null
				&& "作品复制成功".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.zz_dialog_confirm_message)).getText().toString()));
		Product copy = info(String.valueOf(Integer.parseInt(id) + 1));
		assertEquals("浪漫相册(副本)", copy.getTitle());
		ShadowDialog.getLatestDialog().findViewById(R.id.zz_dialog_confirm_ok).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(1315, shadowOf(settings).getResultCode());
	}

	/** A11: music chosen in the library becomes the work's background music on the stand-in. */
	@Test
	public void a11_chooseBackgroundMusic() throws Exception {
		String id = newWork();
		Activity settings = settings(id);
		settings.findViewById(R.id.productsetting_music_btn).performClick();
		ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(562, open.requestCode);
		Activity library = Robolectric.buildActivity(MusicLibraryActivity.class, open.intent).setup().get();
		ItemViewMusic[] item = new ItemViewMusic[1];
		StartApp.idleUntil(() -> (item[0] = find(library.getWindow().getDecorView(), ItemViewMusic.class)) != null);
		String name = ((TextView) item[0].findViewById(R.id.item_view_music_name)).getText().toString();
		item[0].findViewById(R.id.item_view_music_root).performClick();
		assertEquals(name, ((TextView) library.findViewById(R.id.music_library_bottom_menu_name)).getText().toString());
		library.findViewById(R.id.music_library_save).performClick();
		assertEquals(562, shadowOf(library).getResultCode());
		shadowOf(settings).receiveResult(open.intent, 562, shadowOf(library).getResultIntent());
		assertEquals(name, ((TextView) settings.findViewById(R.id.productsetting_music_name)).getText().toString());
		StartApp.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(name, content(id).getMusic().getName());
		assertTrue(content(id).getMusic().getSource().contains("/files/music/"));

		// a choice cleared before saving hands no music back, and the work keeps its own
		Activity again = Robolectric.buildActivity(MusicLibraryActivity.class, open.intent).setup().get();
		StartApp.idleUntil(() -> (item[0] = find(again.getWindow().getDecorView(), ItemViewMusic.class)) != null);
		item[0].findViewById(R.id.item_view_music_root).performClick();
		again.findViewById(R.id.music_library_bottom_menu_delete).performClick();
		again.findViewById(R.id.music_library_save).performClick();
		assertNull(shadowOf(again).getResultIntent().getSerializableExtra("musicInfo"));
		shadowOf(settings).receiveResult(open.intent, 562, shadowOf(again).getResultIntent());
		assertEquals(name, ((TextView) settings.findViewById(R.id.productsetting_music_name)).getText().toString());
	}

	/** A11 rule: pull-up paging of a music category stops once every track of its total is listed. */
	@Test
	public void a11_musicPagingStopsAtTotal() throws Exception {
		Activity library = Robolectric.buildActivity(MusicLibraryActivity.class, new Intent()).setup().get();
		ViewPager[] pager = new ViewPager[1];
		StartApp.idleUntil(() -> (pager[0] = find(library.getWindow().getDecorView(), ViewPager.class)) != null
				&& pager[0].getAdapter().getCount() == 2);
		pager[0].setCurrentItem(1);
		ItemViewMusicLibrary[] page = new ItemViewMusicLibrary[1];
		StartApp.idleUntil(() -> (page[0] = musicPage(pager[0], 10)) != null);
		TextView hint = (TextView) find(page[0], XRefreshViewFooter.class).getChildAt(1);
		assertEquals("上拉加载更多", hint.getText().toString());
		page[0].loadNextPage();
		StartApp.idleUntil(() -> ((ListView) page[0].findViewById(R.id.item_music_library_listview)).getAdapter().getCount() == 12);
		assertEquals("没有更多数据了", hint.getText().toString());
	}

	/** The category page of the pager whose list holds the given number of tracks. */
	private static ItemViewMusicLibrary musicPage(ViewPager pager, int tracks) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child instanceof ItemViewMusicLibrary
					&& ((ListView) child.findViewById(R.id.item_music_library_listview)).getAdapter().getCount() == tracks) {
				return (ItemViewMusicLibrary) child;
			}
		}
		return null;
	}

	/** A12 (camera) with A8's cover: a photo taken for the cover is saved and uploaded as the work's icon on save. */
	@Test
	public void a12_takeCoverPhotoWithCamera() throws Exception {
		String id = newWork();
		Activity settings = settings(id);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		settings.findViewById(R.id.productsetting_cover).performClick();
		ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(563, open.requestCode);
		WorkCreateJobsTest.phonePhotos("x.png");
		Activity picker = Robolectric.buildActivity(SinglePicReplaceActivity.class, open.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.single_pic_select_grideview);
		StartApp.idleUntil(() -> grid.getChildCount() > 0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		assertEquals(101, shadowOf(picker).getResultCode());
		String path = shadowOf(picker).getResultIntent().getStringExtra("url");
		assertTrue(path, new File(path).length() > 0 && path.endsWith("photo.jpg"));
		shadowOf(settings).receiveResult(open.intent, 101, shadowOf(picker).getResultIntent());
		settings.findViewById(R.id.product_save).performClick();
		StartApp.idleUntil(settings::isFinishing);
		assertTrue(info(id).getIconurl().endsWith("photo.jpg"));
	}

	/** A13: the share-save opens the saved work's preview; its menu copies the link and opens the product info. */
	@Test
	public void a13_previewSavedWorkMenu() throws Exception {
		String id = newWork();
		Activity preview = preview(id);
		assertEquals("浪漫相册", ((TextView) preview.findViewById(R.id.save_preview_title)).getText().toString());
		View menu = menu(preview);
		menu.findViewById(R.id.save_preview_copy_url).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) preview.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/files/h5/" + id + ".html"));
		menu.findViewById(R.id.save_preview_productinfo).performClick();
		Intent info = StartApp.nextStartedActivity();
		assertEquals(ProductDesActivity.class.getName(), info.getComponent().getClassName());
		assertEquals(Integer.parseInt(id), ((Product) info.getSerializableExtra("product")).getProductid());
	}

	/** A14: with the WeChat client installed the share goes out and is reported; without it the user is told. */
	@Test
	public void a14_shareWork() throws Exception {
		String id = newWork();
		Activity preview = preview(id);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(preview.getPackageManager()).installPackage(wechat);
		ShadowToast.reset();
		menu(preview).findViewById(R.id.save_preview_weixin).performClick();
		StartApp.idleUntil(() -> sharedCount(id) == 1);
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		shadowOf(preview.getPackageManager()).deletePackage("com.tencent.mm");
		menu(preview).findViewById(R.id.save_preview_weixin).performClick();
		assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
	}

	/** A15: the poster screen fetches the work's QR code on open, toggles it, and offers the poster for sharing. */
	@Test
	public void a15_posterWithQrCode() throws Exception {
		String id = newWork();
		// PreviewAndSaveActivity starts it with the work and a capture of its WebView; the host's
		// WebView never gets a size, so the capture is made here as a picture file.
		File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "webview");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			Bitmap.createBitmap(100, 162, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent open = new Intent().putExtra("product", info(id)).putExtra("path", shot.getPath());
		Activity poster = Robolectric.buildActivity(MakePosterActivity.class, open).setup().get();
		TextView toggle = (TextView) poster.findViewById(R.id.poster_add_code);
		StartApp.idleUntil(() -> "取消二维码".equals(toggle.getText().toString()));
		assertEquals(View.VISIBLE, poster.findViewById(R.id.poster_root_code_logo).getVisibility());
		assertEquals("浪漫相册", ((TextView) poster.findViewById(R.id.poster_code_title)).getText().toString());
		toggle.performClick();
		assertEquals("添加二维码", toggle.getText().toString());
		assertEquals(View.GONE, poster.findViewById(R.id.poster_root_code_logo).getVisibility());
		poster.findViewById(R.id.poster_save_shared).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	/** Makes a fresh album work of the logged-in user on the stand-in, through the app's own request. */
	private static String newWork() throws Exception {
		logIn();
		Object[] got = new Object[1];
		new CreateProductRequest(callback(got), "1").execute();
		StartApp.idleUntil(() -> got[0] != null);
		return String.valueOf(got[0]);
	}

	private static void logIn() throws Exception {
		if (!AccountManager.isLoggedIn()) {
			TemplateJobsTest.logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		}
	}

	/** The review screen as the album screen opens it: the work's id and its model. */
	private static Activity review(String id) throws Exception {
		Intent open = new Intent().putExtra("ProductID", id).putExtra("H5DataModel", content(id));
		return Robolectric.buildActivity(ProductEditOrFinishActivity.class, open).setup().get();
	}

	private static Intent settingsIntent(Activity review) throws Exception {
		review.findViewById(R.id.product_edit_preview_finish).performClick();
		Intent next = StartApp.nextStartedActivity();
		assertEquals(ProductSettingActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The settings screen as the review screen's finish button opens it. */
	private static Activity settings(String id) throws Exception {
		Intent open = settingsIntent(review(id));
		Activity settings = Robolectric.buildActivity(ProductSettingActivity.class, open).setup().get();
		StartApp.idleUntil(() -> ((EditText) settings.findViewById(R.id.productsetting_title_pro)).length() > 0);
		return settings;
	}

	/** The preview as the settings screen's share-save opens it. */
	private static Activity preview(String id) throws Exception {
		Activity settings = settings(id);
		settings.findViewById(R.id.product_scan_share).performClick();
		Intent open = StartApp.nextStartedActivity();
		assertEquals(PreviewAndSaveActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getStringExtra("productId"));
		Activity preview = Robolectric.buildActivity(PreviewAndSaveActivity.class, open).setup().get();
		StartApp.idleUntil(() -> !"预览".equals(((TextView) preview.findViewById(R.id.save_preview_title)).getText().toString()));
		return preview;
	}

	private static View menu(Activity preview) {
		preview.findViewById(R.id.savet_preview_more).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	static H5DataModel<?> content(String id) throws Exception {
		return WorkCreateJobsTest.content(id);
	}

	private static Product info(String id) throws Exception {
		Object got = infoOrError(id);
		assertTrue(String.valueOf(got), got instanceof Product);
		return (Product) got;
	}

	private static Object infoOrError(String id) throws Exception {
		Object[] got = new Object[1];
		new ProductInfoExecutor(callback(got), Integer.parseInt(id), 1).execute();
		StartApp.idleUntil(() -> got[0] != null);
		return got[0];
	}

	/** The stand-in's count of reported shares of a work (a number the app's Product model does not read). */
	private static int sharedCount(String id) {
		try (InputStreamReader in = new InputStreamReader(new URL(
				"http://client.example/openapi/productservices/productinfo?type=1&productid=" + id).openStream(), StandardCharsets.UTF_8)) {
			JsonObject p = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("product");
			return p.has("sharedcount") ? p.get("sharedcount").getAsInt() : 0;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static RequestCallback callback(Object[] got) {
		return new RequestCallback() {
			public void onStart() {}
			public void onSuccess(Object o) { got[0] = o; }
			public void onFinished() {}
			public void onError(NetError e) { got[0] = e; }
		};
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
}
