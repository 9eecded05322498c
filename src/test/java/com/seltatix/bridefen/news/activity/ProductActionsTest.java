package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.jiuyunping.StartApp;
import com.seltatix.bridefen.news.model.Product;
import com.seltatix.bridefen.news.popup.PopupPosterShare;
import com.seltatix.bridefen.news.popup.PopupShare;
import com.seltatix.bridefen.news.request.ProductInfoExecutor;
import com.seltatix.bridefen.reader.act.MakePosterActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Sharing a product (J39) and a poster of it (J40) through the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductActionsTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J39: sharing from the detail page reports each share; without the client the user is told to install it, and nothing is reported. */
	@Test
	public void j39_shareProduct() throws Exception {
		Activity des = ProductJobsTest.openWork("1002", true, "我们的故事");
		int before = sharedCount(3);

		des.findViewById(R.id.product_des_menu_share).performClick();
		PopupWindow popup = ProductJobsTest.latestPopup();
		assertTrue(popup instanceof PopupShare);
		popup.getContentView().findViewById(R.id.iv_weixin_share).performClick();
		assertEquals("尚未安装微信", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(before, sharedCount(3));

		installClient("com.sina.weibo");
		ShadowToast.reset();
		des.findViewById(R.id.product_des_menu_share).performClick();
		ProductJobsTest.latestPopup().getContentView().findViewById(R.id.iv_sinaweibo_share).performClick();
		StartApp.idleUntil(() -> sharedCount(3) == before + 1);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	/** J40: the poster made in MakePosterActivity is shared through PopupPosterShare; QQ shares are reported too, none without the client. */
	@Test
	public void j40_sharePosterImage() throws Exception {
		Activity poster = Robolectric.buildActivity(MakePosterActivity.class, new Intent()
				.putExtra("product", fetchProduct(4, 3)).putExtra("path", coverFile())).setup().get();
		TextView addCode = poster.findViewById(R.id.poster_add_code);
		StartApp.idleUntil(() -> "取消二维码".equals(addCode.getText().toString()));
		int before = sharedCount(4);

		poster.findViewById(R.id.poster_save_shared).performClick();
		PopupWindow popup = ProductJobsTest.latestPopup();
		assertTrue(popup instanceof PopupPosterShare);
		popup.getContentView().findViewById(R.id.iv_weixin_share).performClick();
		assertEquals("您的微信版本太低或者尚未安装微信", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(before, sharedCount(4));

		installClient("com.tencent.mobileqq");
		ShadowToast.reset();
		poster.findViewById(R.id.poster_save_shared).performClick();
		ProductJobsTest.latestPopup().getContentView().findViewById(R.id.iv_qq_share).performClick();
		StartApp.idleUntil(() -> sharedCount(4) == before + 1);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	// ---------------------------------------------------------------- shared steps

	/** Gives a report that was wrongly sent a second to reach the server. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	/** What a device user does: install the platform's client app. */
	private static void installClient(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The product as the app loads it (productinfo through ProductInfoExecutor). */
	private static Product fetchProduct(int id, int type) throws Exception {
		Product[] got = new Product[1];
		new ProductInfoExecutor(new ProductJobsTest.Callback() {
			@Override
			public void onSuccess(Object o) {
				got[0] = (Product) o;
			}
		}, id, type).execute();
		StartApp.idleUntil(() -> got[0] != null);
		return got[0];
	}

	/** A cover image on storage, as PreviewAndSaveActivity saves its capture. */
	private static String coverFile() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 65, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	/** The server's share count of a product, read straight from productinfo. */
	private static int sharedCount(int productid) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://client.example/openapi/productservices/productinfo").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("productid=" + productid).getBytes(StandardCharsets.UTF_8));
			try (InputStream in = c.getInputStream()) {
				JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				return o.getAsJsonObject("product").get("sharedcount").getAsInt();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
