package com.seltatix.bridefen.reader.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.GridView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.reader.PageJobsTest;
import com.seltatix.bridefen.reader.ReaderPaths;
import com.seltatix.bridefen.reader.act.MusicLibraryActivity;
import com.seltatix.bridefen.reader.act.PicReplaceActivity;
import com.seltatix.bridefen.reader.act.PicReplaceJobsTest;
import com.seltatix.bridefen.reader.album.Album;
import com.seltatix.bridefen.reader.image.ImageLoader;
import com.seltatix.bridefen.reader.view.ItemViewMusic;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoaderJobsTest {

	private static final String FILES = "http://api.service.example/files/img/";

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** The device: its services and its mounted shared storage. */
	@Before
	public void device() {
		StartApp.hostServices();
	}

	/** A31: FileLoader saves a file to the given path, saves a work's QR code, and reports a missing file. */
	@Test
	public void a31_downloadFileAndQrCode() throws Exception {
		ReaderPaths.init();
		Loaded file = new Loaded();
		String path = ReaderPaths.getImageDir() + "a31";
		new File(path).delete();
		FileLoader.getInstance().loadFile(FILES + "a31.png", path, file);
		StartApp.idleUntil(() -> file.local != null);
		assertEquals(FILES + "a31.png", file.url);
		assertNotNull(BitmapFactory.decodeFile(path));

		Loaded qr = new Loaded();
		FileLoader.getInstance().loadQrCode("http://api.example/openapi/h5services/productqrcode", ReaderPaths.getQrCodeDir(), "1", "1", qr);
		StartApp.idleUntil(() -> qr.local != null);
		assertEquals(ReaderPaths.getQrCodeDir() + "qrcode", qr.local);
		assertEquals("http://api.service.example/files/h5/1.html", decodeQr(qr.local));

		Loaded missing = new Loaded();
		FileLoader.getInstance().loadFile("http://api.service.example/files/up/none.png", ReaderPaths.getImageDir() + "a31-none", missing);
		StartApp.idleUntil(() -> missing.failed != null);
		assertEquals("http://api.service.example/files/up/none.png", missing.failed);
		assertNull(missing.local);
	}

	/**
	 * A32: ImageLoader downloads a missing file, hands back an existing one at once, and decodes a
	 * file sampled down to the asked size, serving it again from its cache until cleared.
	 */
	@Test
	public void a32_loadAndCacheBitmaps() throws Exception {
		ReaderPaths.init();
		String local = ReaderPaths.getImageDir() + "a32";
		new File(local).delete();
		ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
		Loaded first = new Loaded();
		loader.loadBitmap(FILES + "a32.png", local, first);
		assertNull(first.local);
		StartApp.idleUntil(() -> first.local != null);
		Loaded again = new Loaded();
		loader.loadBitmap(FILES + "a32.png", local, again);
		assertEquals(local, again.local);

		int fullWidth = BitmapFactory.decodeFile(local).getWidth();
		Bitmap[] got = new Bitmap[2];
		loader.loadBitmapAsync(local, fullWidth / 4, fullWidth / 4, true, (bitmap, url) -> got[0] = bitmap);
		StartApp.idleUntil(() -> got[0] != null);
		assertTrue(got[0].getWidth() < fullWidth);
		loader.loadBitmapAsync(local, fullWidth / 4, fullWidth / 4, true, (bitmap, url) -> got[1] = bitmap);
		StartApp.idleUntil(() -> got[1] != null);
		assertSame(got[0], got[1]);
		loader.clearCache();
		assertNotSame(loader, ImageLoader.getInstance(RuntimeEnvironment.getApplication()));
	}

	/**
	 * A33: the phone tab's album list groups MediaStore photos by folder (jpg/png only, newest first,
	 * after the "all photos" entry), and choosing an album shows just its photos behind the camera cell.
	 */
	@Test
	public void a33_listPhoneAlbums() throws Exception {
		String older = PicReplaceJobsTest.phonePhoto("Pictures/Wedding", "a33-1.jpg");
		PicReplaceJobsTest.phonePhoto("Pictures/Wedding", "a33-x.gif");
		String newer = PicReplaceJobsTest.phonePhoto("Pictures/Wedding", "a33-2.png");
		PicReplaceActivity picker = Robolectric.buildActivity(PicReplaceActivity.class).setup().get();
		picker.findViewById(R.id.tab_a_replace_allimage_btn).performClick();
		ListView albums = (ListView) PageJobsTest.popup().getContentView().findViewById(R.id.popup_repphotoclassify_listview);
		assertEquals("全部图片", row(albums, 0, R.id.rep_photo_classify_title));
		int wedding = -1;
		for (int i = 0; i < albums.getAdapter().getCount(); i++) {
			if (row(albums, i, R.id.rep_photo_classify_title).equals("Wedding")) {
				wedding = i;
			}
		}
		assertEquals("2", row(albums, wedding, R.id.rep_photo_classify_num));
		Album album = (Album) albums.getAdapter().getItem(wedding);
		assertEquals(new File(newer).getCanonicalPath(), new File(album.getCover()).getCanonicalPath());
		albums.performItemClick(null, wedding, 0);
		GridView grid = (GridView) picker.findViewById(R.id.tab_a_replace_gridview_pic);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(((com.seltatix.bridefen.reader.album.Photo) grid.getAdapter().getItem(0)).isSelected());
		assertEquals(new File(older).getCanonicalPath(),
				new File(((com.seltatix.bridefen.reader.album.Photo) grid.getAdapter().getItem(2)).getPath()).getCanonicalPath());
		assertFalse(PageJobsTest.popup().isShowing());
	}

	/**
	 * A34: in the music library a second tap on a track plays it, a third stops it, another track
	 * then plays in its place, and leaving the screen releases the player.
	 */
	@Test
	public void a34_playAudioPreview() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ActivityController<MusicLibraryActivity> screen = Robolectric.buildActivity(MusicLibraryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MusicLibraryActivity.class)).setup();
		List<ItemViewMusic> tracks = new ArrayList<>();
		StartApp.idleUntil(() -> collect(screen.get().getWindow().getDecorView(), tracks) >= 2);

		tracks.get(0).findViewById(R.id.item_view_music_root).performClick();
		tracks.get(0).findViewById(R.id.item_view_music_root).performClick();
		assertEquals(1, players.size());
		ShadowMediaPlayer player = players.get(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		String first = player.getDataSource().toString();
		tracks.get(0).findViewById(R.id.item_view_music_root).performClick();
		assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());

		tracks.get(1).findViewById(R.id.item_view_music_root).performClick();
		tracks.get(1).findViewById(R.id.item_view_music_root).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertFalse(first.equals(player.getDataSource().toString()));
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}

	private static String row(ListView list, int position, int id) {
		android.view.View row = list.getAdapter().getView(position, null, list);
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	private static int collect(android.view.View view, List<ItemViewMusic> found) {
		found.clear();
		add(view, found);
		return found.size();
	}

	private static void add(android.view.View view, List<ItemViewMusic> found) {
		if (view instanceof ItemViewMusic && view.isShown()) {
			found.add((ItemViewMusic) view);
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				add(((android.view.ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static String decodeQr(String path) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
	}

	/** Records what a FileLoadCallback was told. */
	static class Loaded implements FileLoadCallback {
		volatile String url, local, failed;

		@Override
		public void onSuccess(String url, String localPath) {
			this.url = url;
			this.local = localPath;
		}

		@Override
		public void onFailure(String url) {
			failed = url;
		}
	}
}
