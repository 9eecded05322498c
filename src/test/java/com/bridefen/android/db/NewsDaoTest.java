package com.bridefen.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bridefen.android.models.Channel;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.models.NewsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDaoTest {

	private final NewsDao dao = new NewsDao(RuntimeEnvironment.getApplication());

	/** B30: a saved channel list replaces the stored one with its news; an empty list leaves the stored one. */
	@Test
	public void b30_channelListReplacesStoredOne() {
		dao.saveChannelList(channels("OLD", news(9, "旧闻")));
		dao.saveChannelList(channels("NEWS01", news(2, "婚礼新规出台"), news(1, "婚博会下月开幕")));
		ChannelList stored = dao.getChannelList();
		assertEquals(1, stored.getCount());
		Channel ch = stored.getChannels().get(0);
		assertEquals("NEWS01", ch.getCode());
		assertEquals(7, ch.getKey());
		assertEquals(2, ch.getNewslist().getCount());
		assertEquals("婚礼新规出台", ch.getNewslist().getNews().get(0).getTitle());
		assertEquals(1457000000000L, ch.getNewslist().getNews().get(0).getTime().getTime());

		ChannelList empty = new ChannelList();
		empty.setChannels(new ArrayList<Channel>());
		assertTrue(dao.saveChannelList(empty));
		assertEquals("NEWS01", dao.getChannelList().getChannels().get(0).getCode());
	}

	/** B30: a news item is favourited once (a second add is refused), listed newest first, and removed by id. */
	@Test
	public void b30_favouritesRefuseDuplicates() throws Exception {
		assertTrue(dao.addFavorite(news(1, "婚博会下月开幕"), ""));
		Thread.sleep(2);
		assertTrue(dao.addFavorite(news(2, "婚礼新规出台"), ""));
		assertFalse(dao.addFavorite(news(1, "婚博会下月开幕"), ""));
		List<NewsContent> favs = dao.getFavorites();
		assertEquals(2, favs.size());
		assertEquals(2, favs.get(0).getId());
		dao.removeFavorite(2);
		assertEquals(1, dao.getFavorites().size());
		assertEquals(1, dao.getFavorites().get(0).getId());
	}

	private static NewsContent news(int id, String name) {
		NewsContent n = new NewsContent();
		n.setId(id);
		n.setName(name);
		n.setDescription(name + "的简介");
		n.setTime(new Date(1457000000000L));
		return n;
	}

	private static ChannelList channels(String code, NewsContent... items) {
		Channel ch = new Channel();
		ch.setCode(code);
		ch.setName(code);
		ch.setKey(7);
		NewsList list = new NewsList();
		list.news = new ArrayList<NewsContent>();
		for (NewsContent n : items) list.news.add(n);
		list.count = list.news.size();
		ch.setNewslist(list);
		ChannelList cl = new ChannelList();
		cl.setChannels(new ArrayList<Channel>());
		cl.getChannels().add(ch);
		cl.setCount(1);
		return cl;
	}
}
