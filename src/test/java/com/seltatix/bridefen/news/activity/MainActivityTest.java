package com.seltatix.bridefen.news.activity;

import static org.junit.Assert.assertEquals;

import com.seltatix.bridefen.jiuyunping.StartApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() throws Exception {
		StartApp.startServer();
	}

	/** J01/J02: the first launch of a version goes to the guide, the next one straight home. */
	@Test
	public void firstRunShowsGuideThenHome() throws Exception {
		assertEquals(GuideActivity.class, StartApp.launch().getClass());
		assertEquals(HomeActivity2.class, StartApp.launch().getClass());
	}
}
