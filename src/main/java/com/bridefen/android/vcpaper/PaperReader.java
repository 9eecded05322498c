/*
 * Runs a newspaper-style reader screen that lays out each page from its parsed elements and
 * refreshes channel news in the background. onCreate loads the stored channel list and favorites
 * from NewsDao, then starts ChannelLoadTask. That task logs in, fetches channels, starts one
 * ChannelFetcher thread per slot to load news lists, and waits on a latch for all of them. It then
 * drops channels that came back empty, compares the result with the stored list and, if it
 * changed, saves it and hands it to bookLoader and the news cache on the UI thread. loadPageItems
 * renders a page by passing each element group to its placer in a fixed order, and a pendingIndex
 * set by loadPage(String, int) affects only the next render.
 */
package com.bridefen.android.vcpaper;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.slidingmenu.lib.SlidingMenu;
import com.bridefen.android.AppConfig;
import com.bridefen.android.db.NewsDao;
import com.bridefen.android.exception.BrideFenException;
import com.bridefen.android.exception.BrideFenIOException;
import com.bridefen.android.exception.BrideFenParseException;
import com.bridefen.android.models.Channel;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.NewsList;
import com.bridefen.android.net.NetEngine;
import com.bridefen.android.net.NetUtils;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.Fragment2;
import com.bridefen.android.reader.commonitem.Hotspot;
import com.bridefen.android.reader.commonitem.Overlay;
import com.bridefen.android.reader.commonitem.ResourceItem;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.commonitem.TocEntry;
import com.bridefen.android.reader.layout.ActionLayer;
import com.bridefen.android.reader.layout.CustomItemPlacer;
import com.bridefen.android.reader.layout.ItemClickHandler;
import com.bridefen.android.reader.layout.ItemGroup;
import com.bridefen.android.reader.layout.LayoutPass;
import com.bridefen.android.reader.layout.OverlayPlacer;
import com.bridefen.android.reader.layout.PageItemPlacer;
import com.bridefen.android.reader.layout.ResourceRenderer;
import com.bridefen.android.reader.layout.ShortcutBar;
import com.bridefen.android.reader.layout.TextRenderer;
import com.bridefen.android.reader.mainfile.CommonApplication;
import com.bridefen.android.reader.mainfile.Reader;
import com.bridefen.android.reader.mainfile.ReaderConfig;
import com.bridefen.android.reader.mainfile.ReaderController;
import com.bridefen.android.reader.misc.TocResolver;
import com.bridefen.android.reader.view.AbsoluteLayout;
import com.bridefen.android.vcpaper.comments.PageItem;
import com.bridefen.android.vcpaper.comments.PaperMeta;
import com.bridefen.android.vcpaper.pages.MenuBinder;
import com.bridefen.android.vcpaper.pages.PageDetailPopup;
import com.bridefen.android.vcpaper.pages.PageLayoutBuilder;
import com.bridefen.android.vcpaper.pages.PaperListLayout;
import com.bridefen.android.vcpaper.pages.PictureItemChecker;
import com.bridefen.android.vcpaper.pages.StatsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class PaperReader extends Reader {

	/**
	 * Replaced by each loadChannels call; onStart and releaseResources read its status, so it must
	 * be set before either runs.
	 */
	public ChannelLoadTask loadTask;
	/**
	 * One slot per ChannelFetcher thread, each writing only its own index; the task thread reads
	 * it only after the latch opens.
	 */
	private int[] fetchResults;
	private String pendingIndex; // index given to loadPage(String, int), applied when the page is rendered
	private ChannelList fetchedChannels = null;
	private boolean contentChanged = false;
	/**
	 * Worker threads add to this under its own lock; it is read only after every worker has
	 * counted down.
	 */
	private List<Channel> emptyChannels = new ArrayList<Channel>();
	/**
	 * Holds favorites and news item views; its views are cleared in savePageState and its caches
	 * in releaseResources.
	 */
	private NewsCache newsCache = new NewsCache();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		NewsDao dao = new NewsDao(this);
		// This stored list is the baseline that fetchChannelList later compares a fresh fetch
		// against.
		channelList = dao.getChannelList();

	    super.onCreate(savedInstanceState);
	    StatsTracker.getInstance().attach(this, bookLoader);
	    loadChannels();

	    newsCache.setNewsList( dao.getFavorites());

	    // The sliding menu is built only when the controller already returns an OPF.
	    if(ReaderController.getInstance().getOpf() != null) {
	    	initSlidingMenu();
	    }
	}
	
	/**
	 * A new task is created each time because an AsyncTask instance can be executed only once.
	 */
	public void loadChannels() {
	    loadTask = new ChannelLoadTask();
	    loadTask.execute();
	}
	
	private void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The offset is the visible strip of content, so the menu is 125dp wide; at density 2.0 on
		// a 1080px screen the offset is 1080 - 250 = 830px.
		slidingMenu.setBehindOffset(ReaderController.screenWidth - dpToPx(125));
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.vc_reader_news_slidingmune);
		new MenuBinder().bind(slidingMenu, this);
	}
	
	private int dpToPx(float dp) {
	    float scale = getResources().getDisplayMetrics().density;
	    // Adding 0.5 before the cast rounds to the nearest pixel: 125dp at density 1.5 gives 187.5
	    // + 0.5 = 188.
	    int pixelsValue = (int)(dp * scale + 0.5f); 

	    return pixelsValue;
	}

	 /**
	 * <p>delegate to Placer objects to render elements</p>
	 * */
	@Override
	protected void loadPageItems(BookItem page, AbsoluteLayout pageLayout) {
		if(pageLayout == null || page.getId() == null) return;
		
		startTime = System.currentTimeMillis();
		// One DisplayOptions carrying the page id is shared by every placer drawn on this page.
		DisplayOptions displayOptions = new DisplayOptions();
		displayOptions.setPageId( page.getId());

		// Info paths of the caption block, figures and plain text elements are recorded in
		// visitedPageIds as they are drawn.
		if(page.getCaptionBlock() != null && page.getCaptionBlock().getInfo() != null ) {
			this.visitedPageIds.add(page.getCaptionBlock().getInfo().getPath());
		}

		// render items
		if(page.getFigures() != null && page.getFigures().size() > 0 ) {
			for(Figure figure : page.getFigures()) {
				if(figure.getInfo() != null ) this.visitedPageIds.add( figure.getInfo().getPath() );
				new PageItemPlacer(figure).show(this, pageLayout, bookLoader, displayOptions);
			}
		}

		if(page.getTextElements() != null && page.getTextElements().size() > 0 ) {
			for(TextElement textElement : page.getTextElements()) {
				// Empty values and values that begin or end with an angle bracket are treated as
				// templates and rendered through ItemRenderer; other text goes to TextRenderer.
				if(TextUtils.isEmpty(textElement.getValue()) || textElement.getValue().startsWith("<") || textElement.getValue().endsWith(">") ) {
					ItemRenderer itemRenderer = new ItemRenderer(textElement);
					PaperMeta paperMeta = itemRenderer.parseTemplate();
					if( paperMeta.getTitle() == null || paperMeta.getTitle().equalsIgnoreCase("")) {
						paperMeta.setTitle( page.getTitle() );
					}
					
					// A pending index redirects the template's image: a numeric first image is
					// replaced by it, no images gets it appended, and a non-numeric first image is
					// left alone while the renderer gets it as its news index instead. For
					// example, images ["4"] with pendingIndex "7" become ["7"].
					if(pendingIndex != null) {
						if (paperMeta.getImages().size() != 0) {
							// replace image resource
							try {
								// Built only to test whether the first image parses as an integer.
								new Integer(paperMeta.getImages().get(0));
							}
							catch (NumberFormatException nfe) {
								itemRenderer.setNewsIndex(new Integer(pendingIndex) );
								itemRenderer.show(this, pageLayout, bookLoader, displayOptions);
								continue;
							} catch ( Exception e) {
							}
							paperMeta.getImages().set(0, pendingIndex );
						} else {
							paperMeta.getImages().add(pendingIndex);
						}
					}
					itemRenderer.show(this, pageLayout, bookLoader, displayOptions);
				} else {
					if(textElement.getInfo() != null ) visitedPageIds.add(textElement.getInfo().getPath() );
					new TextRenderer(textElement).show(this, pageLayout, bookLoader, displayOptions);
				}
			}
		}
		// Cleared after the text elements so the index affects only one render.
		pendingIndex = null;

		if(page != null  && page.getResources().size() > 0 ) {
			for(ResourceItem resourceItem : page.getResources()) {
				new ResourceRenderer(resourceItem ).show(this, pageLayout, bookLoader, displayOptions);
			}
		}

		if(page.getBooks() != null && page.getBooks().size() > 0 ) {
			for(Book book : page.getBooks() ) {
				// Each book gets one layout: paired pictures use PageLayoutBuilder, otherwise a
				// list marker picks PaperListLayout, an untitled picture set uses a paired
				// LayoutPass, a book titled "slip" uses an unpaired LayoutPass, and anything else
				// uses ItemGroup.
				if(PictureItemChecker.hasPairedPictures(book, this)) {
					PageLayoutBuilder pageLayoutBuilder = new PageLayoutBuilder(book, page);
					pageLayoutBuilder.buildPage(bookLoader);
					pageLayoutBuilder.show(this, pageLayout, bookLoader, displayOptions);
				}
				else {
					boolean isList  = false;
					// Only the first chapter is scanned for the list marker, so a book reaching
					// this branch needs at least one chapter.
					if (book.getChapters().get(0).getTextElements() != null) {
 
						for (TextElement textElement : book.getChapters().get(0).getTextElements()) {
							String value = textElement.getValue();
							value.trim();
							// The first text element that contains this marker string marks the
							// book as a list and ends the scan.
							if (value.contains("\u9352\u6944\u3003")) {
								isList = true;
								break;
							}
						}
					}
					if (isList) {
						PaperListLayout listLayout = new PaperListLayout(book);
						List<PageItem> listItems = listLayout.parseItems();
						for (PageItem item: listItems) {
							// List items without a title take the page title before the list is
							// shown.
							if (item.getTitle() == null) item.setTitle(page.getTitle());
						}
						listLayout.show(this, pageLayout, bookLoader, displayOptions);
						
					} else if(PictureItemChecker.isUntitledPictureSet(book, this)){
						LayoutPass pass = new LayoutPass(book);
						pass.setBookItem(page);
						pass.setPaired(true);
						pass.show(this, pageLayout, bookLoader, displayOptions);
					}
					else if ("slip".equals(book.getTitle())) {
						LayoutPass pass = new LayoutPass(book);
						pass.setBookItem(page);
						pass.show(this, pageLayout, bookLoader, displayOptions);
					} else {
						ItemGroup itemGroup = new ItemGroup( book );
						itemGroup.setBookItem(page);
						itemGroup.show(this, pageLayout, bookLoader, displayOptions);
					}
				}
			}
		}


		// render click action
		if(page.getHotspots() != null && page.getHotspots().size() > 0 ) {
			for(Hotspot hotspot : page.getHotspots() ) {
				new ItemClickHandler(hotspot).show(this, pageLayout, bookLoader, displayOptions);
			}
		}

		if(page.getTocEntries() != null && page.getTocEntries().size() > 0 ) {
			TocResolver resolver = new TocResolver();
			for(TocEntry entry : page.getTocEntries() ) {
				int actionType = resolver.resolveActionType(entry);
				// An action type of 0 means the entry has no action, and the entry is skipped.
				if(actionType != 0 ) {
					new ActionLayer(entry, actionType).show( this, pageLayout, bookLoader, displayOptions);
				}
			}
		}

		if(page.getOverlays() != null && page.getOverlays().size() > 0 ) {
			for(Overlay overlay : page.getOverlays() ) {
				new OverlayPlacer(overlay).show(this, pageLayout, bookLoader, displayOptions );
			}
		}
		


		if(page.getFragments() != null && page.getFragments().size() > 0 ) {
			for(Fragment2 fragment : page.getFragments() ) {
				new CustomItemPlacer(fragment ).show(this, pageLayout, bookLoader, displayOptions);
			}
		}
		
		if(ReaderConfig.bottomMenu) {
			new ShortcutBar().addShortcutButtons(this, pageLayout, bookLoader);
		}
		
		// The tracked title comes from currentPageItem, not from the page passed in, which can be
		// a neighbour being prepared.
		StatsTracker.trackTitle(this.currentPageItem.getTitle());
	}			

	@Override
	protected void releasePage(int targetIndex) {
		
	}

	@Override
	public void preloadAdjacentPages() {
		// Loads and lays out the pages on both sides of currentPageIndex.
		loadPage(currentPageIndex +1);
		loadPage(currentPageIndex -1);
		createPageLayout(currentPageIndex +1);
		createPageLayout(currentPageIndex -1);
	}

	@Override
	public void showCurrentPage() {
		loadPage(currentIndex);
		createPageLayout(currentIndex);
		// On the first page only the following page is prepared and the pager is not moved;
		// elsewhere both neighbours are prepared before the pager jumps to currentIndex.
		if(currentIndex == 0) { // First page
			loadPage(currentIndex+1);
			createPageLayout(currentIndex+1);
		}
		else {
			loadPage(currentIndex+1);
			createPageLayout(currentIndex+1);
			loadPage(currentIndex-1);
			createPageLayout(currentIndex-1);
			viewPager.setCurrentItem(currentIndex);
		}

		// preload next page
		if(currentIndex != pageCount && currentPageItem.getChildren() != null) {
			preloadPage(1);
		}
		
		syncCurrentPage();
	}
	@Override
	public void savePageState() {
		super.savePageState();
		
		
		newsCache.clearNewsItemViews();
	}
	
	public boolean isChannelListChanged(ChannelList oldList, ChannelList newList) {
		
		// Returns false, meaning unchanged, when either list is null, so a failed fetch never
		// counts as a change.
		if (oldList == null || newList == null) return false;
		boolean isChanged = false;
		
		if (oldList == null || oldList.getChannels() == null) {
			if (newList == null || newList.getCount() < 1) {
				isChanged = false;
			} 
			else isChanged = true;
			
			return isChanged;
		}
	
		// After the counts match, channels are compared position by position, so the same channels
		// in a new order also count as a change.
		if (oldList.getCount() != newList.getCount()) return true;
		
		for (int i = 0; i < oldList.getCount(); i++) {
			Channel oldChannel = oldList.getChannels().get(i);
			Channel newChannel = newList.getChannels().get(i);
			
			// A null code in the old channel always counts as a change.
			if (oldChannel.getCode() == null || !oldChannel.getCode().equals(newChannel.getCode())) return true;
			
			// Lists differ if exactly one side has news or the first news ids differ; for example,
			// first ids 10 and 12 at position 1 return true.
			if (oldChannel.getNewslist() != null && oldChannel.getNewslist().getCount() >=1 ) {
				if (newChannel.getNewslist() != null &&  newChannel.getNewslist().getCount() >= 1) {
					if (oldChannel.getNewslist().getNews().get(0).getNewsId() != newChannel.getNewslist().getNews().get(0).getNewsId()) return true;
				}
				else return true;
				
			} else {
				if (newChannel.getNewslist() == null || newChannel.getNewslist().getCount() <= 0) {
					continue;
				} else return true;
			}
		}
		
		return false;
	}
	
	public void loadPage(String pageId, int index) {
		// Stored as a string for the next loadPageItems run; index 3 becomes "3".
		pendingIndex = String.valueOf(index);
		// The page being left is remembered in hiddenPageId before currentPageItem is switched.
		this.hiddenPageId = currentPageItem.getId();
		currentPageItem = this.bookLoader.findSpineItemById(this, pageId);		
		new PageDetailPopup(this, currentLayout, bookLoader, currentPageItem);
	}
	
	@Override
	protected void onStart() {
		long now = System.currentTimeMillis();
		
		// A refetch starts only when more than interval_time ms have passed since
		// CommonApplication.startTime and the previous task has finished; the timestamp moves only
		// when a new fetch actually starts.
		if (now - CommonApplication.startTime > getResources().getInteger(R.integer.interval_time)) {
			if ((loadTask.getStatus() != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
				
			}
			else {
				this.loadChannels();
				CommonApplication.startTime = now;
			}
		}
		
		super.onStart();
		
	}
	
	@Override
	public void releaseResources() {
		// A running fetch is cancelled with interruption before the caches are cleared and the
		// parent releases its resources.
		if ((loadTask.getStatus() != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
			loadTask.cancel(true);
		}
		newsCache.clearCaches();
		super. releaseResources();
	}
	
 
	public class ChannelLoadTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			// Runs off the UI thread; the result code it returns goes to onPostExecute on the UI
			// thread.
			return fetchChannelList(params);
		}
		
		@Override
		protected void onPostExecute(Integer result) {	
			showFetchResult(result);
		}

		@Override
		protected void onPreExecute() {			
		}
		
		/**
		 * Returns -1 for no signal, 1 for other IO errors, 2 for parse errors and the status code
		 * for other BrideFenException. Otherwise it returns 0 when the channel list changed, or a
		 * slot's result or 3 when it did not.
		 */
		protected Integer fetchChannelList (String... urlWrapper) {
			
			
			// AppConfig is set up from string resources once, while appId is still null.
			if (AppConfig.appId == null) {
				AppConfig.initInstance(PaperReader.this, 	getResources().getString(R.string.http_prefix) ,
					getResources().getString(R.string.app_code) , getResources().getString(R.string.channel_code), 
					getResources().getString(R.string.lang), getResources().getString(R.string.Client_Type), 
					getResources().getString(R.string.Version_Num), (new Integer(getResources().getString(R.string.channel_level))).intValue());
			}
			
			NetEngine engine = NetEngine.getInstance(PaperReader.this);
			
			if (fetchedChannels == null) {
				try {
					// Falls back to the channel_code resource when no channel code is set.
					if (TextUtils.isEmpty(channelCode)) channelCode = PaperReader.this.getString(R.string.channel_code); 
					
					if (user == null) 
						user = AppConfig.getUser(PaperReader.this);
					NetUtils.uid = user.getUid();
					
					// A user without a name logs in as a guest; otherwise the stored name and
					// password are used.
					if (TextUtils.isEmpty(user.getName())){
						engine.loginGuest();
					}
					else {
						engine.loginWithAccount(user.getName(), user.getPasswd());
					}
					fetchedChannels = engine.getChannels(channelCode, true);		
				} catch (BrideFenIOException e) {
					// An IO error whose message is "No Signal" maps to -1, and any other IO error
					// maps to 1.
					if ("No Signal".equalsIgnoreCase(e.getMessage()))
						return -1;
					return 1;
				} catch (BrideFenParseException e ) {
					return 2;
				} catch (BrideFenException e) {
					return e.getStatusCode();
				}
			}
			
			// fill channels
			if (fetchedChannels != null && fetchedChannels.getCount() > 0) {
				List<Channel> channels = fetchedChannels.getChannels();
				 //深入到第一个新闻机构
				for (int i = 0; i < fetchedChannels.getCount(); i++) {
					Channel child = fetchedChannels.getChannels().get(i);
					while (child.getType().equalsIgnoreCase("NEWSAGENCY")
							&& (child.getChildchannels() != null && !child.getChildchannels().isEmpty())) {
						channels = child.getChildchannels();
						child = channels.get(0);
					}
					if (child.getType().equalsIgnoreCase("NEWSAGENCY")) {
						break;
					}
				}

				fetchedChannels.setChannels(channels);
				fetchedChannels.setCount(channels.size());
			}
			
			if (fetchedChannels.getCount() > 0) 
				channelCode = fetchedChannels.getChannels().get(0).getParentCode();
			
			fetchResults = new int[new Integer(getString(R.string.net_count)).intValue()];
			
			// The latch count equals the slot count, so await returns only after every
			// ChannelFetcher has counted down.
			final CountDownLatch doneSignal = new CountDownLatch(fetchResults.length); 
			
			for (int i = 0; i < fetchResults.length; i++) {
				Thread t1 = new Thread(new ChannelFetcher(doneSignal, i));
				t1.start();
			}
			
			try {
				doneSignal.await();
			} catch (InterruptedException e3) {
				e3.printStackTrace();
				Thread.currentThread().interrupt();
				// Restores the interrupt flag and returns 3, which showFetchResult treats
				// silently.
				return 3;
			}
			
			// Empty channels are removed only after all workers finish, because workers walk the
			// list by index while it is being filled.
			for (int i = 0; i < emptyChannels.size(); i++) {
				fetchedChannels.getChannels().remove(emptyChannels.get(i));
			}
			fetchedChannels.setCount(fetchedChannels.getChannels().size());
			
			
			// check if channel list is changed
			contentChanged =isChannelListChanged( channelList, fetchedChannels);

			// A changed list is saved and reported as 0. Otherwise the first non-zero slot result
			// is returned, so [0, 1, 0] gives 1, and all zeros give 3.
			if (contentChanged) {
				NewsDao dao = new NewsDao(PaperReader.this);
				dao.saveChannelList(fetchedChannels);
				return 0;
			}
			else {
				for (int i = 0; i < fetchResults.length; i++) {
					if (fetchResults[i] == 0) continue;
					else return fetchResults[i];
				}
			}		
			
			return 3;
		}
		
		/**
		 * Handles 0 by giving the new list to bookLoader, refreshing the news cache and loading
		 * images still pending for the current page. A 3 shows nothing, 1 shows the
		 * network-unavailable toast, and any other code, including -1 and 2, shows the
		 * access-error toast.
		 */
		protected void showFetchResult(Integer result) {
			
			Log.v("PaperReader", "net work over");
			if (result == 0){
				bookLoader.setChannelList(fetchedChannels);
				DisplayOptions displayOptions = new DisplayOptions();
				displayOptions.setPageId(currentPageItem.getId());
				newsCache.refreshLoadState(bookLoader);
				newsCache.loadPendingImages(PaperReader.this, bookLoader, displayOptions );
			}
			else if (result == 3)
					return;
			else {
				
				if (result == 1) {
					Toast.makeText(PaperReader.this, getString(R.string.network_not_available), Toast.LENGTH_SHORT).show();
				} 
				else if (result != 3	){ 
					Toast.makeText(PaperReader.this, getString(R.string.network_access_error), Toast.LENGTH_SHORT).show();
				}
			}								
																	
		}
		
	}
	
	 /**
	  * Worker for one slot of fetchResults, started by fetchChannelList and joined through the
	  * shared latch.
	  */
	 class ChannelFetcher implements Runnable {
		
		private final  CountDownLatch doneLatch;
		private final int index;
		
		ChannelFetcher(CountDownLatch latch, int index) {
			this.doneLatch = latch;
			this.index = index;
		}
		
		@Override
		public void run() {
			// The result is written before countDown, so the thread waiting in await sees it.
			fetchResults[index] = fetchNewsForSlot(index);
			doneLatch.countDown();
		}
		
		private int fetchNewsForSlot(final int index) {
			NetEngine engine = NetEngine.getInstance(PaperReader.this);
			int result = 0;
			try {
				if (fetchedChannels!= null && fetchedChannels.getCount() > 0 ) {
					for (int i = 0; i < fetchedChannels.getCount(); i++) {
						// Channels are split among slots by position modulo 5; with 12 channels,
						// slot 2 handles positions 2 and 7.
						if (i % 5 == index) {
							final Channel ch = fetchedChannels.getChannels().get(i);
							final NewsList newsList = engine.getNewsList(ch.getCode(), 0, (new Integer(getString(R.string.vc_reader_newscontent_countl))).intValue(), false, true);
							// The picture directory is created once the first news item of a
							// fetched list has a picture path and the directory is missing.
							if ((newsList != null && newsList.count > 0) && (newsList.news.get(0).getPicPath() != null) && (!new File(AppConfig.getPicDir(PaperReader.this)).exists())) {
								new File(AppConfig.getPicDir(PaperReader.this)).mkdirs();
							}
							// Channels with no news are collected here and removed from the list
							// after every slot has finished.
							if (newsList == null || newsList.count < 1) {
								synchronized (emptyChannels) {
									emptyChannels.add(ch);
								}
							}
							// The news list is set even when it is null or empty; such channels
							// are removed later through emptyChannels.
							ch.setNewslist(newsList);
							
							// Binding goes through runOnUiThread, so the news cache is updated on
							// the UI thread while this worker continues with its next channel.
							new Thread() {
	
								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											 newsCache.bindChannelNews(ch );
										}
									});
								}
							}.start();
						}
					}
				
				}
					
			} catch (BrideFenIOException e1) {
				result = 1;
			} catch (BrideFenParseException e) {
				result = 2;
			} catch (BrideFenException e) {
				result = e.getStatusCode();
			}
			
			return result;
		
		}
	}
}
