/*
 * Builds the pull-to-refresh list of a newspaper channel from the channel book's first chapter.
 * parseItems turns that chapter's tagged text elements into PageItems. show wraps them in a
 * PaperListView backed by a PageAdapter and registers the view in NewsCache. The layout then
 * serves as the list's load listener: refresh and load-more either reveal more cached news rows or
 * run an AsyncTask that downloads news and updates the channel's cached NewsList. Call order
 * matters: setContainer and parseItems before show, and show before any callback, because the
 * callbacks use the fields show stores.
 */
package com.bridefen.android.vcpaper.pages;

import android.content.Context;
import android.os.AsyncTask;

import com.bridefen.android.db.NewsDao;
import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.models.Channel;
import com.bridefen.android.models.NewsList;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.layout.BaseLayout;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.reader.view.PaperListView;
import com.bridefen.android.vcpaper.NetResultToast;
import com.bridefen.android.vcpaper.NewsCache;
import com.bridefen.android.vcpaper.comments.PageItem;

import java.util.ArrayList;
import java.util.List;

public class PaperListLayout extends BaseLayout implements PaperListView.OnListLoadListener {
	private List<PageItem> paperItems;
	private PageAdapter adapter;
	private AbsoluteLayout container;
	/**
	 * Static, so every instance shares the same step of 10 rows for revealing cached news and the
	 * same limit for load-more downloads.
	 */
	private static int pageSize=10;
	private PaperListView listView;
	private Context context;
	private BookInfo newsSource;
	private Book channelItem;
	private String channelId;

	public PaperListLayout(Book channelItem) {
		this.channelItem = channelItem;
		// Filled only by parseItems, which appends without clearing, so a second call adds every
		// entry again.
		paperItems = new ArrayList<PageItem>();
	}

	/**
	 * 解析报纸列表数据
	 */
    public List<PageItem> parseItems(){
    	String itemContent;
    	PageItem item;
    	String[] itemStr;
    	int indexStart;
    	int lastIndex;
		// Each element of the first chapter adds exactly one PageItem, including elements that
		// match neither tag form.
		for(TextElement textStr: channelItem.getChapters().get(0).getTextElements()){
			itemContent=textStr.getValue();
			item=new PageItem();
			itemContent=itemContent.trim();
			// Tag that starts with "<" plus a fixed marker. After splitting on ">", segment 0
			// holds the channel id and segment 1 holds "#title#" and "[start,end]". For example,
			// segment 1 "x#Sports#[0,10]" gives title "Sports", start "0" and end "10".
			if(itemContent.startsWith("<\u93cd\u5fd5\u6d30")){
				itemStr=itemContent.split(">");
				indexStart=itemStr[0].indexOf("#");
				if(indexStart!=-1){
					// The channel id runs from just after the first '#' to the end of segment 0.
					item.setChannelId(itemStr[0].substring(indexStart+1, itemStr[0].length()));
				}
				indexStart=itemStr[1].indexOf("#");
				lastIndex=itemStr[1].lastIndexOf("#");
				if(indexStart!=-1&&lastIndex!=-1){
					item.setTitle(itemStr[1].substring(indexStart+1, lastIndex));
				}
				indexStart=itemStr[1].indexOf("[");
				lastIndex=itemStr[1].indexOf(",");
				if(indexStart!=-1&&lastIndex!=-1){
					item.setStartIndex(itemStr[1].substring(indexStart+1, lastIndex));
				}
				indexStart=itemStr[1].indexOf("]");
				if(indexStart!=-1){
					item.setEndIndex(itemStr[1].substring(lastIndex+1,indexStart));
				}
				
			}else if(itemContent.startsWith("<")){ 
				itemStr=itemContent.split(">");
				indexStart=itemStr[0].indexOf("#");
				lastIndex=itemStr[0].lastIndexOf("#");
				if(indexStart!=-1&&lastIndex!=-1){ //获得报纸标题
					item.setTitle(itemStr[0].substring(indexStart+1, lastIndex));
				}else if(itemStr[0].contains("\u93c3\u5815\u68ff")){
					item.setTitle("\u93c3\u5815\u68ff");
					if(itemStr[0].contains("0")){
						item.setStartIndex("-1");
					}
				}
				indexStart=itemStr[0].indexOf("[");
				lastIndex=itemStr[0].indexOf(",");
				if(indexStart!=-1&&lastIndex!=-1){ //报纸列表起始索引
					item.setStartIndex(itemStr[0].substring(indexStart+1, lastIndex));
				}
				indexStart=itemStr[0].indexOf("]");
				if(indexStart!=-1){ //报纸列表结束索引
					item.setEndIndex(itemStr[0].substring(lastIndex+1,indexStart));
				}
			}
			// Elements not starting with "<" still add an empty PageItem.
			paperItems.add(item);
		}
    	return paperItems;
	}
    
	/**
	 * 
	 *解析相关数据获得绝对布局的列表控件
	 */
	@Override
	public boolean show(Context context, AbsoluteLayout listViewGroup,
			BookInfo newsSource, DisplayOptions itemConfig) {
		this.context=context;
		this.newsSource=newsSource;
		listView = new PaperListView(context);
		listView.setXListViewListener(this);
		// The adapter receives container at construction, so setContainer has to run before show.
		adapter=new PageAdapter(context, newsSource, channelItem, paperItems, itemConfig, container);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		// The channel id of the first parsed item drives every later lookup. show therefore needs
		// parseItems to have produced at least one item.
		channelId=this.paperItems.get(0).getChannelId();
		Channel channel = newsSource.getChannel(channelId);
		if (channel != null) {
			// This caps the list at the number of cached news. For example, if the adapter reports
			// 10 and the channel holds 6, the count drops to 6 and pull-load is disabled.
			int count = channel.getNewslist().count;		
			if(count<adapter.getPageCount()){
				adapter.setPageCount(count);
				adapter.notifyDataSetChanged();
				listView.setPullLoadEnable(false);
			}
	     }
		// The list view is registered under the first item's channel id.
		NewsCache.getPaperListViews().put(this.paperItems.get(0).getChannelId(), listView);
		android.widget.AbsoluteLayout.LayoutParams params = createLayoutParams(newsSource, channelItem.getPageWidth(), channelItem.getPageHeight(),channelItem.getDpi(), channelItem.getColumnCount());
		if(listView!=null){
			listViewGroup.addView(listView, params);
		}
		return false;
	}
	
	public void setContainer(AbsoluteLayout container) {
		this.container = container;
	}

	/**
	 * 下拉刷新，获得报纸的列表数据
	 */
	@Override
	public void onRefresh() {
		//获得报纸的列表数据
		Channel channel = newsSource.getChannel(channelId);
		// With no channel there is nothing to fetch, so the refresh indicator is stopped at once
		// rather than left spinning.
		if (channel == null){
			listView.stopRefresh();
		}else{
			new RefreshTask(channel).execute();
		}
	}

	/**
	 * 上拉获取报纸的某一版面
	 */
	@Override
	public void onLoadMore() {
		// This step either reveals pageSize more cached rows or downloads more. For example, with
		// 25 cached, 10 shown becomes 20. With 20 shown, 30 exceeds 25, so LoadMoreTask fetches.
		int count = adapter.getPageCount();
		Channel channel = newsSource.getChannel(channelId);
		if (channel == null){
			 listView.stopLoadMore();
		}else{
			//获得的列表长度大于现在的列表长度
			if(pageSize+count>channel.getNewslist().count){
				new LoadMoreTask(channel).execute();
			}else{
				adapter.setPageCount(count + pageSize);
				adapter.notifyDataSetChanged();
				listView.stopLoadMore();		
			}
	    }
	}
	/**
	 * 上拉获取数据
	 */
	class LoadMoreTask extends AsyncTask<String, Void, Integer> {
		/**
		 * Written on the background thread and read in handleResult on the UI thread after
		 * onPostExecute.
		 */
		NewsList fetched = null;
		Channel channel = null;

		public LoadMoreTask(Channel channel) {
			this.channel = channel;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			return fetch(params);
		}

		protected Integer fetch(String... params) {
			// The channel is looked up again by channelId, replacing the one given to the
			// constructor.
			channel = newsSource.getChannel(channelId);
			NetEngine engine = NetEngine.getInstance(context);
			try {
				// The offset is the number of entries already cached, and the limit is pageSize.
				fetched = engine.getNewsList(channel.getCode(),
						channel.getNewslist().count, pageSize, false, true);
			} catch (BrideFenIOException e) {
				// Result codes: 0 for success, 1 for IO failure, 2 for parse failure, otherwise
				// the exception's status code, which NetResultToast reports.
				return 1;
			} catch (BrideFenParseException e) {
				return 2;
			} catch (BrideFenException e) {
				return e.getStatusCode();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		/**
		 * On success, the downloaded news is appended to the channel's cache and all cached rows
		 * are shown. A batch smaller than pageSize, such as 4 of 10, disables further pull-load.
		 * The load-more indicator is stopped in every case.
		 */
		protected void handleResult(Integer result) {
			if (result == 0) {
				NewsList source = channel.getNewslist();
				source.news.addAll(this.fetched.getNews());
				source.count += this.fetched.count;
				adapter.setPageCount(source.count);
				adapter.notifyDataSetChanged();
				if (this.fetched.count < pageSize) {
					listView.setPullLoadEnable(false);
				}
			} else {
				NetResultToast.showResultToast(context, result);
			}
			listView.stopLoadMore();
		}
	}

	/**
	 * 下拉获取数据
	 * 
	 */
	class RefreshTask extends AsyncTask<String, Void, Integer> {
		NewsList fetched = null;
		Channel channel = null;
		public RefreshTask(Channel channel) {
			this.channel = channel;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(String... params) {
			return fetch(params);
		}

		protected Integer fetch(String... params) {
			channel = newsSource.getChannel(channelId);
			NetEngine engine = NetEngine.getInstance(context);
			try {
				// Refresh always fetches from offset 0. The limit is a string resource parsed as
				// an integer.
				fetched = engine.getNewsList(channel.getCode(), 0, new Integer(
						context.getString(R.string.vc_reader_newscontent_countl)), false, true);
			} catch (BrideFenIOException e) {
				return 1;
			} catch (BrideFenParseException e) {
				return 2;
			} catch (BrideFenException e) {
				return e.getStatusCode();
			}
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			handleResult(result);
		}

		/**
		 * handle the news list download result. if succeed and the newest
		 * entry differs, replace the list contents with the downloaded ones.
		 */
		protected void handleResult(Integer result) {
			// The cache is replaced only when the download is non-empty and either the cache is
			// empty or its first news id differs. An unchanged head item leaves everything as it
			// is.
			if (result == 0) {
				NewsList source = channel.getNewslist();
				if (this.fetched.count > 0) {
					if (source.count == 0
							|| source.news.get(0).getId() != this.fetched
									.getNews().get(0).getId()) {
						
						source.news.clear();
						source.news.addAll(this.fetched.getNews());
						source.count = this.fetched.count;
						// The new list is rebound in NewsCache and saved through NewsDao under the
						// channel code, so the cache and the database both hold the refreshed
						// news.
						NewsCache.bindChannelNews(channel);
						adapter.setPageCount(this.fetched.count);
						adapter.notifyDataSetChanged();
						NewsDao newsDao=new NewsDao(context);
						newsDao.saveNewsContents(this.fetched, channel.getCode());
						// The threshold is the first parsed item's end index, which must parse as
						// an integer. For example, with end "20" and 15 fetched, pull-load is
						// disabled.
						int count=new Integer(paperItems.get(0).getEndIndex());
						if (this.fetched.count < count) {
							
							listView.setPullLoadEnable(false);
						}else{
							listView.setPullLoadEnable(true);
						}
					}
				}
			} else {
				NetResultToast.showResultToast(context, result);
			}
			listView.stopRefresh();
		}
	}
}
