package com.bridefen.android.reader.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridefen.android.reader.mainfile.BookReaderJobsTest;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.storage.StoragePaths;
import com.seltatix.bridefen.jiuyunping.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PageRenderTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** B5: page 1's XML becomes views: the title and body texts at their scaled places and colours, background and figure images. */
	@Test
	public void b5_renderPageContent() throws Exception {
		Reader reader = BookReaderJobsTest.openJournal();
		float scale = reader.bookLoader.getScale();
		TextView title = text(Reader.currentLayout, BookReaderJobsTest.TITLE + " · 第1页");
		AbsoluteLayout.LayoutParams at = (AbsoluteLayout.LayoutParams) title.getLayoutParams();
		assertEquals(reader.bookLoader.getOffsetX() + 60 * scale, at.x, 1);
		assertEquals(reader.bookLoader.getOffsetY() + 80 * scale, at.y, 1);
		assertEquals(Color.parseColor("#222222"), title.getCurrentTextColor());
		assertNotNull(text(Reader.currentLayout, BookReaderJobsTest.TITLE + "的第1页：婚礼筹备的故事与灵感。"));
		View bg = Reader.currentLayout.findViewWithTag(ImageLayer.bgViewTag);
		assertEquals(Math.round(768 * scale), bg.getLayoutParams().width, 1);
	}

	/** B27: the background and figure pictures are loaded from the book folder and shown at their own size. */
	@Test
	public void b27_pageImages() throws Exception {
		BookReaderJobsTest.openJournal();
		ImageView bg = Reader.currentLayout.findViewWithTag(ImageLayer.bgViewTag);
		StartApp.idleUntil(() -> bitmap(bg) != null && figure() != null && bitmap(figure()) != null);
		assertEquals(768 / 4, bitmap(bg).getWidth());
		assertEquals(324, bitmap(figure()).getWidth());
	}

	/** B8: the photo button's gallery choice replaces the page's background with the picked picture. */
	@Test
	public void b8_replacePagePicture() throws Exception {
		Reader reader = BookReaderJobsTest.openJournal();
		java.util.List<View> buttons = BookReaderJobsTest.actionButtons(Reader.currentLayout);
		buttons.get(5).performClick();
		GridView options = ShadowDialog.getLatestDialog().findViewById(com.seltatix.bridefen.jiuyunping.R.id.mygridview);
		shadowOf(options).performItemClick(1); // 从图库选取
		Intent pick = shadowOf(reader).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = new File(reader.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(reader).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		StartApp.idleUntil(() -> Reader.currentLayout.findViewWithTag(ImageLayer.bgViewTag) == null);
		assertTrue(new File(StoragePaths.cameraDir, "bg1.png").isFile());
		ImageView replaced = (ImageView) Reader.currentLayout.getChildAt(0);
		assertEquals(40, bitmap(replaced).getWidth());
	}

	/** The figure: an image inside its own placer layout. */
	private static ImageView figure() {
		for (int i = 0; i < Reader.currentLayout.getChildCount(); i++) {
			View v = Reader.currentLayout.getChildAt(i);
			if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 && ((ViewGroup) v).getChildAt(0) instanceof ImageView) {
				return (ImageView) ((ViewGroup) v).getChildAt(0);
			}
		}
		return null;
	}

	private static Bitmap bitmap(ImageView view) {
		Drawable d = view.getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static TextView text(View v, String value) {
		if (v instanceof TextView && value.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = text(((ViewGroup) v).getChildAt(i), value);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
