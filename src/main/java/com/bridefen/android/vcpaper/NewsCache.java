/*
 * Holds process-wide static caches for the news reader: per-channel maps of row views, a queue of
 * image views awaiting pictures, the favourites list, and list views keyed by channel name.
 * bindChannelNews copies channel data into the cached row views and queues images.
 * loadPendingImages then fetches those images using the tags set during binding, so binding must
 * come first. The collections are created lazily and emptied by clearCaches and
 * clearNewsItemViews.
 */
package com.bridefen.android.vcpaper;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.widget.HeaderViewListAdapter;

import com.bridefen.android.db.NewsDao;
import com.bridefen.android.models.Channel;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.pad.test.R;
import com.bridefen.android.reader.commonitem.DisplayOptions;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.layout.BookInfo;
import com.bridefen.android.reader.mainfile.ReaderController;
import android.widget.ImageView;
import com.bridefen.android.reader.view.PaperListView;
import com.bridefen.android.vcpaper.comments.PaperMeta;
import com.bridefen.android.vcpaper.pages.PageAdapter;
import com.bridefen.android.vcpaper.pages.PaperImageItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsCache {
	/**
	 * The outer key is the channel name and the inner key is the item's position in that channel's
	 * news list.
	 */
	private static Map<String, Map<Integer, NewsItemViews>> newsItemViews;
	/**
	 * Filled by addPendingImage and emptied only by clearCaches; loadPendingImages walks it
	 * without removing entries.
	 */
	private static List<ImageView> pendingImages;
	private static List<NewsContent> newsList;
	private static Map<String, PaperListView> paperListViews;
	
	public static Map<String, Map<Integer, NewsItemViews>> getNewsItemViews() {
		if(newsItemViews==null){
			newsItemViews = new HashMap<String, Map<Integer, NewsItemViews>>();
		}
		return newsItemViews;
	}
	
	public static void clearCaches(){
		
		if(pendingImages!=null)
			pendingImages.clear();
		if(newsList!=null)
			newsList.clear();
		clearNewsItemViews();
		
	}
	
	public static void clearNewsItemViews() {
		if(newsItemViews != null){
			for(Map.Entry<String, Map<Integer, NewsItemViews>> map : newsItemViews.entrySet()){
				map.getValue().clear();
			}
			newsItemViews.clear();
		}
		if(paperListViews != null)
			paperListViews.clear();
	}
	
	public static void bindChannelNews(Channel ch){
		Log.v("paper", ch.getName());
		if(getNewsItemViews().containsKey(ch.getName())){
			Map <Integer, NewsItemViews> channelNewsViews = getNewsItemViews().get(ch.getName());
			for(Integer index : channelNewsViews.keySet()){
				// Positions past the loaded news are ignored and leave that row's views unchanged,
				// for example index 12 when only 10 items exist.
				if(ch.getNewslist()!=null && ch.getNewslist().count > 0)
					if(index<ch.getNewslist().getNews().size()){
						NewsContent news = ch.getNewslist().getNews().get(index);
						if(news != null){
							NewsItemViews newsView = channelNewsViews.get(index);
							if(newsView.getSubtitle()!=null){
								// The view's tag_third tag holds the maximum display weight; a
								// value of 0 or less disables truncation.
								Integer maxCount = (Integer)newsView.getSubtitle().getTag(R.id.tag_third);
								if(maxCount>0 && news.getSubtitle().length()>maxCount)
									newsView.getSubtitle().setText(ellipsize(news.getSubtitle(), maxCount));
								else
									newsView.getSubtitle().setText(news.getSubtitle());
							}
							if(newsView.getDate()!=null){
								SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
								newsView.getDate().setText(sf.format(news.getDate()));
							}
							if(newsView.getTitle()!=null){
								Integer maxCount = (Integer)newsView.getTitle().getTag(R.id.tag_third);
								if(maxCount>0 && news.getTitle().length()>maxCount)
									newsView.getTitle().setText(ellipsize(news.getTitle(), maxCount));
								else
									newsView.getTitle().setText(news.getTitle());
							}
							if(newsView.getSummary()!=null)
								newsView.getSummary().setText(news.getSummary());
							
							// The id and URL are stored as view tags so loadPendingImages can
							// rebuild the request later. Appending an empty string makes the URL a
							// String, which loadPendingImages casts it back to.
							if(newsView.getImage()!=null && news.getImageUrl()!=null){
								newsView.getImage().setTag(R.id.tag_first, news.getId());
								newsView.getImage().setTag(R.id.tag_second, news.getImageUrl()+"");
								addPendingImage(newsView.getImage());
							}
						}
					}
			}
		}
	}
	
	/**
	 * For each queued view, builds a Figure from the URL tag and a PaperMeta indexed by the news
	 * id. It wraps both in a PaperImageItem bound to that view and loads the image with the given
	 * book info and display options.
	 */
	public static void loadPendingImages(Context ctx, BookInfo bi, DisplayOptions dp){
		if(pendingImages != null)
			for(ImageView pendingImage : pendingImages){
				Integer newsid = (Integer) pendingImage.getTag(R.id.tag_first);
				String url = (String) pendingImage.getTag(R.id.tag_second);
		        
		        Figure fig = new Figure();
		        fig.setSource(url);
		        
		        PaperMeta pm = new PaperMeta();
		        pm.setIndex(newsid);
		        fig.setPageStyle(pm);
		        
		        PaperImageItem pi = new PaperImageItem(fig);
		        pi.setImageView(pendingImage);
		        
		        pi.loadImage(ctx, null, bi, dp);
			}
	}
	
	
	public static void addPendingImage(ImageView img) {
		if(pendingImages==null)
			pendingImages = new ArrayList<ImageView>();
		pendingImages.add(img);
	}

	/**
	 * Lines are counted as height over (line gap + 2), and characters per line as width over the
	 * measured width of a fixed sample string. For example, gap 28, height 600, width 480, sample
	 * width 24 and scale 1 give 20 × 20 = 400.
	 */
	public static int estimateCapacity(float fontSize, int height, int width, float scale){
		Paint mPaint = new Paint();
		// Converts the font size to pixels via dpi/96; dpi 192 and size 12 give 24 before scaling.
		mPaint.setTextSize(ReaderController.dpi * fontSize / 96 * scale);
		float mAvgCharWidth =mPaint.measureText("\u6d63\ufffd");

		Paint metricPaint = new Paint();
		metricPaint.setTextSize(ReaderController.dpi * fontSize / 96 * scale);
		Paint.FontMetrics mPaintFontMetrics = metricPaint.getFontMetrics();
		
		float lineGap = (float) Math.ceil(mPaintFontMetrics.descent
				- mPaintFontMetrics.top);
		int lineNum = (int) (Math.floor(1F * (height * scale) / (lineGap + 2)));
		int wordsPerLine = (int) Math.floor(1F * (width * scale) / (mAvgCharWidth));
		return lineNum * wordsPerLine;
	}
	
	/**
	 * Adds weight 1 for each character in the regex range and 0.5 for any other, stopping once the
	 * weight reaches maxCount. If the whole string fits, it is returned unchanged; otherwise the
	 * last three counted characters become "...". For example, "abcdefgh" with maxCount 2 stops at
	 * i = 4 and returns "a...", while "abc" reaches only 1.5 and comes back whole.
	 */
	public static String ellipsize(String str,int maxCount){

		double count = 0;
        String temp = "";
        int length = str.length();
        int i = 0;
        for (i=0;i<length;i++) {
			if (count >= maxCount) {
				break;
			}
        	temp = str.substring(i, i+1);
            if(temp.matches("[\u4e00-\u9fa5]")){     
            	count = count + 1;
            }else{
            	count = count + 0.5;
            }
		}
        
        if(i >= length){
        	return  str.substring(0, i);
        }else{
        	return str.substring(0, Math.max(0, i-3)) + "...";
        }

	}

	/**
	 * Deletes from the database first, then drops the first cached entry with that id. The break
	 * ends iteration right after the removal, avoiding a ConcurrentModificationException.
	 */
	public static void removeNews(Context ctx, int id) {
		NewsDao newsDao = new NewsDao(ctx);
		newsDao.removeFavorite(id);

		if (getNewsList() != null) {
			for (NewsContent news : getNewsList()) {
				if (news.getId() == id) {
					getNewsList().remove(news);
					break;
				}
			}
		}
	}

	/**
	 * The cache changes only if the database insert succeeds; the item is put at the front, and
	 * the list is created if still null.
	 */
	public static boolean saveNews(Context ctx, NewsContent content) {
		NewsDao newsDao = new NewsDao(ctx);
		boolean result = newsDao.addFavorite(content, "");

		if (result) {
			if (getNewsList() == null)
				setNewsList(new ArrayList<NewsContent>());
			getNewsList().add(0, content);
			
		}

		return result;
	}

	public static List<NewsContent> getNewsList() {
		return newsList;
	}

	public static void setNewsList(List<NewsContent> newsList) {
		NewsCache.newsList = newsList;
	}

	public static Map<String, PaperListView> getPaperListViews() {
		if(paperListViews==null)
			paperListViews = new HashMap<String, PaperListView>();
		return paperListViews;
	}
	
	/**
	 * For each channel with a registered list view, shrinks the page count to the channel's news
	 * count when fewer items exist, refreshes the list and disables pull-to-load. The view's
	 * adapter must be a HeaderViewListAdapter wrapping a PageAdapter, or the casts fail.
	 */
	public static void refreshLoadState(BookInfo bookinfo) {
		for(Channel ch : bookinfo.getChannelList().getChannels()){
			if(!getPaperListViews().containsKey(ch.getName())) continue;
			PaperListView newspaperListView = getPaperListViews().get(ch.getName());
			
			int newsCount = ch.getNewslist().count;
			HeaderViewListAdapter adapter = (HeaderViewListAdapter)newspaperListView.getAdapter();
			PageAdapter na = ((PageAdapter)adapter.getWrappedAdapter());
			if(newsCount<na.getPageCount()){
				na.setPageCount(newsCount);
				na.notifyDataSetChanged();
				newspaperListView.setPullLoadEnable(false);
			}
		}
	}
}
