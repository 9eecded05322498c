package com.seltatix.bridefen.reader.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.seltatix.bridefen.reader.adapter.PhotoGridAdapter.PhotoItemView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.model.NetError;
import com.seltatix.bridefen.news.network.RequestCallback;
import com.seltatix.bridefen.news.request.ProductContentExecutor;
import com.seltatix.bridefen.reader.model.H5DataModel;
import com.seltatix.bridefen.reader.model.ImgDataModel;
import com.seltatix.bridefen.reader.view.ItemSelectImg;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkCreateJobsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** A4: photos picked for a music album are uploaded into the template; the new work keeps them on the stand-in. */
	@Test
	public void a04_makeMusicPhotoAlbum() throws Exception {
		phonePhotos("a.png", "b.jpg");
		Intent pick = TemplateJobsTest.startWorkFromTemplate(R.id.popup_creation_type_1, 0);
		assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
		Activity act = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
		GridView grid = (GridView) act.findViewById(R.id.select_picture_gv);
		StartApp.idleUntil(() -> grid.getChildCount() == 2 && ((ItemSelectImg) grid.getChildAt(1)).loaded);
		for (int i = 0; i < 2; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		act.findViewById(R.id.btn_start_create_music_photo).performClick();
		Intent review = StartApp.nextStartedActivity();
		assertEquals(ProductEditOrFinishActivity.class.getName(), review.getComponent().getClassName());
		H5DataModel<?> stored = content(review.getStringExtra("ProductID"));
		List<ImgDataModel> imgs = stored.getReplaceImgViews();
		assertTrue(imgs.get(0).getSrc(), imgs.get(0).getSrc().matches(".*/files/up/\\d+-a\\.png"));
		assertTrue(imgs.get(1).getSrc(), imgs.get(1).getSrc().matches(".*/files/up/\\d+-b\\.jpg"));
		assertTrue(imgs.get(2).getSrc(), imgs.get(2).getSrc().contains("/files/img/"));
		// Leaving the review (A7) closes the album screens behind it.
		Activity shown = Robolectric.buildActivity(ProductEditOrFinishActivity.class, review).setup().get();
		shown.findViewById(R.id.product_edit_preview_title_bar_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	/** A4 rules: picks stop at the template's photo count; an album started with no photos keeps the template's own. */
	@Test
	public void a04_photoCapAndEmptyAlbum() throws Exception {
		phonePhotos("c1.png", "c2.png", "c3.png");
		Intent pick = TemplateJobsTest.startWorkFromTemplate(R.id.popup_creation_type_1, 1);
		Activity act = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
		assertEquals("你可以选择0-2张", ((TextView) act.findViewById(R.id.tv_select_max_num)).getText().toString());
		GridView grid = (GridView) act.findViewById(R.id.select_picture_gv);
		StartApp.idleUntil(() -> grid.getChildCount() == 3 && ((ItemSelectImg) grid.getChildAt(2)).loaded);
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		assertEquals("您选择的已经到了最大值", ShadowToast.getTextOfLatestToast());
		assertEquals("已选2张", ((TextView) act.findViewById(R.id.tv_selected_num)).getText().toString());

		Activity empty = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
		empty.findViewById(R.id.btn_start_create_music_photo).performClick();
		Intent review = StartApp.nextStartedActivity();
		assertEquals(ProductEditOrFinishActivity.class.getName(), review.getComponent().getClassName());
		String src = content(review.getStringExtra("ProductID")).getReplaceImgViews().get(0).getSrc();
		assertTrue(src, src.endsWith("/files/img/t2-a.png"));
	}

	/** A6: the voice popup records, stops, plays back and hands the clip over; cancelling mid-recording drops the file. */
	@Test
	public void a06_recordVoiceNote() throws Exception {
		Activity card = Robolectric.buildActivity(WishCardActivity.class, new Intent()).setup().get();
		card.findViewById(R.id.wish_card_audio_img).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View root = popup.getContentView();
		TextView hint = (TextView) root.findViewById(R.id.zz_popup_wish_card_hint);
		tap(root, R.id.zz_popup_wish_card_audio, () -> "点击停止录音".equals(hint.getText().toString()));
		File dropped = newestRecording();
		tap(root, R.id.zz_popup_wish_card_cancle, () -> !popup.isShowing());
		assertTrue(!dropped.exists());
		assertEquals(View.GONE, card.findViewById(R.id.wish_card_audio_img_delete).getVisibility());

		card.findViewById(R.id.wish_card_audio_img).performClick();
		recordVoice();
		String clip = (String) card.findViewById(R.id.wish_card_audio_img).getTag();
		assertTrue(clip, new File(clip).exists() && new File(clip).getName().matches("record_\\d{14}\\.amr"));
		assertEquals(View.VISIBLE, card.findViewById(R.id.wish_card_audio_img_delete).getVisibility());
	}

	private static File newestRecording() {
		File[] all = new File(com.seltatix.bridefen.reader.ReaderPaths.getRecordDir()).listFiles();
		File newest = null;
		for (File f : all) {
			if (newest == null || f.getName().compareTo(newest.getName()) > 0) {
				newest = f;
			}
		}
		return newest;
	}

	/** A5: a greeting card with a picked photo, a recorded voice and a blessing becomes a work holding all three. */
	@Test
	public void a05_makeGreetingCard() throws Exception {
		phonePhotos("card.png");
		Intent open = TemplateJobsTest.startWorkFromTemplate(R.id.popup_creation_type_2, 0);
		assertEquals(WishCardActivity.class.getName(), open.getComponent().getClassName());
		Activity card = Robolectric.buildActivity(WishCardActivity.class, open).setup().get();
		((EditText) card.findViewById(R.id.zz_wishcard_wish_edit)).setText("百年好合");
		assertEquals("4/100", ((TextView) card.findViewById(R.id.zz_wishcard_wish_num)).getText().toString());
		card.findViewById(R.id.wish_card_pic_img).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		Intent picked = pickPhoto(StartApp.nextStartedActivity(), 1);
		shadowOf(card).receiveResult(pick.intent, 101, picked);
		card.findViewById(R.id.wish_card_audio_img).performClick();
		recordVoice();
		String clip = (String) card.findViewById(R.id.wish_card_audio_img).getTag();
		assertTrue(clip, new File(clip).exists());
		assertEquals(View.VISIBLE, card.findViewById(R.id.wish_card_audio_img_delete).getVisibility());
		card.findViewById(R.id.tv_start_create_wish_card).performClick();
		Intent review = StartApp.nextStartedActivity();
		assertEquals(ProductEditOrFinishActivity.class.getName(), review.getComponent().getClassName());
		H5DataModel<?> stored = content(review.getStringExtra("ProductID"));
		assertTrue(stored.getReplaceImgViews().get(0).getSrc().contains("/files/up/"));
		assertEquals("百年好合", stored.getReplaceCardBlessing().get(0).getCon());
		String voice = stored.getReplaceImgViews().get(0).getMusic().getSource();
		assertTrue(voice, voice.contains("/files/up/") && voice.endsWith(new File(clip).getName()));
	}

	/** Runs A12 as the caller started it: picks the photo in the given cell and returns the result data. */
	private static Intent pickPhoto(Intent open, int cell) throws Exception {
		assertEquals(SinglePicReplaceActivity.class.getName(), open.getComponent().getClassName());
		Activity act = Robolectric.buildActivity(SinglePicReplaceActivity.class, open).setup().get();
		GridView grid = (GridView) act.findViewById(R.id.single_pic_select_grideview);
		StartApp.idleUntil(() -> grid.getChildCount() > cell && ((PhotoItemView) grid.getChildAt(cell)).loaded);
		grid.performItemClick(grid.getChildAt(cell), cell, cell);
		assertTrue(act.isFinishing());
		assertEquals(101, shadowOf(act).getResultCode());
		return shadowOf(act).getResultIntent();
	}

	/** Runs A6 in the popup the card opened: record, stop, save. */
	private static void recordVoice() throws Exception {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View root = popup.getContentView();
		TextView hint = (TextView) root.findViewById(R.id.zz_popup_wish_card_hint);
		tap(root, R.id.zz_popup_wish_card_audio, () -> "点击停止录音".equals(hint.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		tap(root, R.id.zz_popup_wish_card_audio, () -> root.findViewById(R.id.zz_popup_wish_card_menu).getVisibility() == View.VISIBLE);
		assertEquals("点击播放录音", hint.getText().toString());
		// The host's media player plays the clip as two seconds of sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(newestRecording().getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
		tap(root, R.id.zz_popup_wish_card_audio, () -> "点击暂停播放录音".equals(hint.getText().toString()));
		tap(root, R.id.zz_popup_wish_card_menu_save, () -> !popup.isShowing());
	}

	/** Taps until the popup reacts: it drops a tap that comes within half a second (wall clock) of the last one. */
	private static void tap(View root, int id, BooleanSupplier reacted) throws Exception {
		StartApp.idleUntil(() -> {
			if (!reacted.getAsBoolean()) {
				root.findViewById(id).performClick();
			}
			return reacted.getAsBoolean();
		});
	}

	/** Reads a work's stored content back through the app's own executor. */
	static H5DataModel<?> content(String productId) throws Exception {
		Object[] got = new Object[1];
		new ProductContentExecutor(new RequestCallback() {
			public void onStart() {}
			public void onSuccess(Object o) { got[0] = o; }
			public void onFinished() {}
			public void onError(NetError e) { got[0] = e; }
		}, productId, 1).execute();
		StartApp.idleUntil(() -> got[0] != null);
		return (H5DataModel<?>) got[0];
	}

	/** The host's phone albums: real image files, listed by a MediaStore provider. */
	static List<String> phonePhotos(String... names) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM");
		dir.mkdirs();
		MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
		List<String> paths = new ArrayList<>();
		for (String name : names) {
			File f = new File(dir, name);
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			rows.addRow(new Object[] {f.getAbsolutePath()});
			paths.add(f.getAbsolutePath());
		}
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { rows.moveToPosition(-1); return rows; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues v) { return null; }
			public int delete(Uri uri, String s, String[] a) { return 0; }
			public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
		});
		return paths;
	}
}
