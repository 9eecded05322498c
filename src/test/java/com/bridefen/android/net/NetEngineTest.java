package com.bridefen.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.bridefen.android.AppConfig;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.CommentList;
import com.bridefen.android.models.NewsList;
import com.bridefen.android.models.User;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.misc.ReaderUtils;
import com.seltatix.bridefen.jiuyunping.StartApp;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetEngineTest {

	private NetEngine engine;

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** The paper app's own net set-up (StartPaperActivity, PaperReader): base url and headers from its resources. */
	@Before
	public void config() {
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.initInstance(app, app.getString(R.string.http_prefix), app.getString(R.string.app_code),
				app.getString(R.string.channel_code), app.getString(R.string.lang), app.getString(R.string.Client_Type),
				app.getString(R.string.Version_Num), Integer.parseInt(app.getString(R.string.channel_level)));
		engine = NetEngine.getInstance(app);
	}

	/** B28: pre-register, log in, channels, a news page, comments read and written, all in the XML the models parse; no network. */
	@Test
	public void b28_readerApiRoundTrip() throws Exception {
		User guest = engine.preRegister();
		assertNotNull(guest.getUid());
		assertEquals(guest.getUid(), NetUtils.uid);
		// the password goes in the request's body, never in its address
		List<String> sent = new ArrayList<String>();
		ReflectionHelpers.setStaticField(NetUtils.class, "httpClient", HttpClients.custom().useSystemProperties()
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.addInterceptorFirst((HttpRequestInterceptor) (request, context) -> sent.add(request.getRequestLine().getUri())).build());
		User member = engine.switchId("reader01", ReaderUtils.md5("123456"));
		ReflectionHelpers.setStaticField(NetUtils.class, "httpClient", null);
		assertEquals(1, sent.size());
		assertFalse(sent.get(0), sent.get(0).contains(ReaderUtils.md5("123456")));
		assertEquals("reader01", member.getName());
		assertEquals(member.getUid(), NetUtils.uid);

		ChannelList channels = engine.getChannels("news", true);
		assertEquals(3, channels.getCount());
		assertEquals("婚礼头条", channels.getChannels().get(0).getName());
		NewsList page = engine.getNewsList("NEWS01", 0, 2, false, true);
		assertEquals(2, page.getCount());
		assertEquals("集体婚礼报名开始", page.getNews().get(0).getTitle());
		assertNotNull(page.getNews().get(0).getPictureUrl());
		assertEquals(1, engine.getNewsList("NEWS01", 2, 2, false, true).getCount());

		String text = "路过 " + System.nanoTime();
		int before = engine.getNewsComments(3, 0, 20).getTotal();
		engine.submitComment(3, -1, text);
		CommentList after = engine.getNewsComments(3, 0, 20);
		assertEquals(before + 1, after.getTotal());
		assertEquals(text, after.getComments().get(0).getContent());
		assertEquals("reader01", after.getComments().get(0).getName());

		// refusals come as status codes (the paper screens' tests check their messages); no network is "No Signal"
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		try {
			NetUtils.openUrl(NetEngine.baseUrl, "GET", new android.os.Bundle(), app);
			fail();
		} catch (BrideFenIOException e) {
			assertEquals("No Signal", e.getMessage());
		}
	}
}
