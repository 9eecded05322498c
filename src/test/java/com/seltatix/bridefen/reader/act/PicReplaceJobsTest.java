package com.seltatix.bridefen.reader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.andview.refreshview.XRefreshView;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.activity.JournalJobsTest;
import com.seltatix.bridefen.reader.H5ReaderActivity;
import com.seltatix.bridefen.reader.PageJobsTest;
import com.seltatix.bridefen.reader.popup.ClassifyPhotoPopup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PicReplaceJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** The device: its services and its mounted shared storage. */
	@Before
	public void device() {
		StartApp.hostServices();
	}

	/**
	 * A28: the picker the editor opens (Add > image) returns a phone photo (101, its path), a library
	 * image (102, its URL) and, once the editor has uploaded the phone photo, that upload from "mine"
	 * (101, its URL).
	 */
	@Test
	public void a28_pickImageFromThreeTabs() throws Exception {
		String photo = phonePhoto("a28.png");
		H5ReaderActivity editor = PageJobsTest.newWork();
		PageJobsTest.click(editor, R.id.created_h5_bottommenue_add);
		PageJobsTest.clickIn(PageJobsTest.popup().getContentView(), R.id.zz_add_view_image);
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(1003, pick.requestCode);

		Intent phone = pick(pick.intent, R.id.tab_rb_native_replace, 1, 101);
		assertEquals(photo, phone.getStringExtra("url"));

		// the library's first category, ten a page, up to the server total (11)
		pagesToTotal(pick.intent, R.id.tab_rb_pic_lib_replace, 11);
		Intent library = pick(pick.intent, R.id.tab_rb_pic_lib_replace, 0, 102);
		assertTrue(library.getStringExtra("url").endsWith("/files/img/lib-1.png"));

		int before = PageJobsTest.page(editor, 0).getElementData().getImgData().size();
		shadowOf(editor).receiveResult(pick.intent, 101, phone);
		StartApp.idleUntil(() -> PageJobsTest.page(editor, 0).getElementData().getImgData().size() > before);
		String uploaded = PageJobsTest.page(editor, 0).getElementData().getImgData().get(before).getSrc();
		// mine: the user's ten earlier uploads and this one, ten a page
		pagesToTotal(pick.intent, R.id.tab_rb_mine_replace, 11);
		Intent mine = pick(pick.intent, R.id.tab_rb_mine_replace, 0, 101);
		assertEquals(uploaded, mine.getStringExtra("url"));
	}

	/** A28 rule: on a phone without photos the album chooser still opens, with its all-photos entry. */
	@Test
	public void a28_albumChooserWithoutPhotos() throws Exception {
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		MediaRows.paths.clear();
		PicReplaceActivity picker = Robolectric.buildActivity(PicReplaceActivity.class, new Intent()).setup().get();
		picker.findViewById(R.id.tab_rb_native_replace).performClick();
		picker.findViewById(R.id.tab_a_replace_allimage_btn).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof ClassifyPhotoPopup && popup.isShowing());
		assertEquals(1, ((ListView) popup.getContentView().findViewById(R.id.popup_repphotoclassify_listview)).getCount());
	}

	/** Opens a tab of the picker: it shows ten, and a pull-up reaches the server total and closes its load-more. */
	private static void pagesToTotal(Intent intent, int tab, int total) throws Exception {
		PicReplaceActivity picker = Robolectric.buildActivity(PicReplaceActivity.class, intent).setup().get();
		picker.findViewById(tab).performClick();
		GridView[] grid = new GridView[1];
		StartApp.idleUntil(() -> (grid[0] = PageJobsTest.filledGrid(picker.getWindow().getDecorView())) != null && grid[0].getCount() == 10);
		JournalJobsTest.pagesToTotal((XRefreshView) grid[0].getParent(), grid[0], total);
	}

	/**
	 * Runs the picker from the caller's intent, opens a tab, taps a cell once the tab has filled it,
	 * and returns the result it finished with.
	 */
	public static Intent pick(Intent intent, int tab, int position, int resultCode) throws InterruptedException {
		PicReplaceActivity picker = Robolectric.buildActivity(PicReplaceActivity.class, intent).setup().get();
		picker.findViewById(tab).performClick();
		GridView[] grid = new GridView[1];
		StartApp.idleUntil(() -> (grid[0] = PageJobsTest.filledGrid(picker.getWindow().getDecorView())) != null
				&& grid[0].getAdapter().getCount() > position && grid[0].getChildCount() > position);
		StartApp.idleUntil(() -> {
			grid[0].performItemClick(grid[0].getChildAt(position), position, position);
			return picker.isFinishing();
		});
		assertEquals(resultCode, shadowOf(picker).getResultCode());
		return shadowOf(picker).getResultIntent();
	}

	/** The host's part: a photo file on the phone, and its MediaStore row as the OS would add it. */
	public static String phonePhoto(String name) throws Exception {
		return phonePhoto("DCIM/Camera", name);
	}

	public static String phonePhoto(String folder, String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
		MediaRows.paths.remove(file.getPath());
		MediaRows.paths.add(file.getPath());
		return file.getPath();
	}

	/** The phone's MediaStore images: DATA only, newest first as AlbumLoader asks. */
	public static class MediaRows extends ContentProvider {
		static final List<String> paths = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (int i = paths.size() - 1; i >= 0; i--) {
				cursor.addRow(new Object[] { paths.get(i) });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/*";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
