/*
 * Reports how long ad-bearing content stayed on screen to the remote service in Reader.adService:
 * videos, page titles, chapter files with their text elements and figures, and layout items with
 * switch counts. Each report is skipped when that service is null. Page and chapter reports share
 * lastShownTimes. isFresh reads it and each report writes the hide time into it, so a source shown
 * again within a second of its last recorded hide is not sent again. Durations sent for pages,
 * chapters and exposures are capped at 300000 ms.
 */
package com.bridefen.android.reader.misc;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.bridefen.android.net.NetUtils;
import com.bridefen.android.reader.commonitem.BookContext;
import com.bridefen.android.reader.commonitem.Book;
import com.bridefen.android.reader.commonitem.Chapter;
import com.bridefen.android.reader.commonitem.FileRef;
import com.bridefen.android.reader.commonitem.Figure;
import com.bridefen.android.reader.commonitem.TextElement;
import com.bridefen.android.reader.commonitem.TimedEntry;
import com.bridefen.android.reader.layout.ItemGroup;
import com.bridefen.android.reader.layout.LayoutPass;
import com.bridefen.android.reader.mainfile.Reader;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdReporter {
	private static AdReporter instance = null;
	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static AdReporter getInstance() {
		if (instance == null) {
			instance = new AdReporter();
		}
		return instance;
	}
	private static String TAG="SubmitADData";
	/**
	 * Maps a title or file path to the hide time of its last report, in milliseconds as a decimal
	 * string. This class only puts and overwrites entries, and never removes them.
	 */
	public Hashtable<String,String> lastShownTimes=new Hashtable<String,String>();
	private String token;
	/**
	 * Sends one video report when the entry has a start time, then zeroes that start time, so a
	 * repeat call sends nothing until a new start is set.
	 */
	public void reportVideo(TimedEntry video,String bookID,Context mContext) {
		if (video.getStartTime() > 0) {
			if(Reader.adService!=null){
				long duration=0;
				try {
					// A recorded duration wins. Otherwise the time since start is used, e.g. start
					// 10000 and now 25000 give 15000 ms.
					if(video.getDuration()>0){
						duration=video.getDuration();
					}else if(video.getStartTime()>0){
						duration=System.currentTimeMillis()-video.getStartTime();
					}else{
						return;
					}
					Log.v(TAG, "yin shi pin"+com.bridefen.android.advertise.AdHelper.getAdId(mContext,
							video.getTitle()) + "------" + video.getStartTime() + "-----"
							+duration+"\u951b\u5d8f\u7d1e\u951b\u5d8f\u7d1e"+bookID);
					// The early returns here and above leave the video's start time set.
					if(duration<=0){
						return;
					}
					Reader.adService.submitAdTime(
							NetUtils.clientId, "1",
							com.bridefen.android.advertise.AdHelper.getAdId(mContext,
									video.getTitle()), video.getStartTime(),
									duration,token,bookID);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			video.setStartTime(0);
		}
	}
	
	public void reportPage(List<String> titles, long showTime, long hideTime,String bookID,Context mContext) {
		if(Reader.adService!=null){
				for (String title : titles) {
					try {
						// A title that is stale or has bad timing is skipped, and later titles
						// in the list are still reported.
						if (isFresh(title,showTime) && showTime>0&&hideTime- showTime>0) {
							// The hide time is recorded before the remote call, so a title whose
							// call throws RemoteException still counts as reported for isFresh.
							lastShownTimes.put(title, ""+hideTime);
							Log.v(TAG, "ye mian "
									+ com.bridefen.android.advertise.AdHelper.getAdId(mContext,title)
									+ "------" + showTime + "-----"
									+ (hideTime - showTime)+"---"+bookID);
							// Durations over five minutes are capped, e.g. shown at 1000 and
							// hidden at 400000 sends 300000 instead of 399000.
							Reader.adService.submitAdTime(
									NetUtils.clientId,"1",
									com.bridefen.android.advertise.AdHelper.getAdId(mContext, title),
									showTime, hideTime - showTime>300000?300000:hideTime - showTime,getToken(),bookID);
						} else {
							continue;
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
	/**
	 * Reports each chapter whose start time is stored in a page's properties. One hide time, taken
	 * on entry, is used for all pages.
	 */
	public void reportAdGroups(List<BookContext> pages,String bookID,Context mContext) {
		long hideTime=System.currentTimeMillis();
		if(Reader.adService!=null){
			if(pages.size()>0){
			for (BookContext pageContext:pages) {
				// Each property key is a chapter level as a decimal string, and its value is a
				// start time in milliseconds. A non-numeric key or value throws
				// NumberFormatException out of this method.
				Iterator iter=pageContext.getProperties() .entrySet().iterator();
				Book book=pageContext.getBook();
				// Levels become list indexes relative to the first chapter, e.g. first level 2 and
				// key 5 select index 3. The book must have at least one chapter.
				int baseLevel=book.getChapters().get(0).getLevel();
				while(iter.hasNext()){
					Map.Entry<String, String> entry = (Map.Entry<String, String>) iter
							.next();
					Chapter chapter=book.getChapters().get(new Integer(entry.getKey()).intValue()-baseLevel);
					FileRef file=chapter.getInfo();
					long startTime=Long.parseLong(entry.getValue());
					// An entry with no start time, or one not before the hide time, is skipped
					// whole, including the chapter's elements and figures.
					if(startTime>0&&hideTime-startTime>0){
						if(file!=null){
							try {
							// A stale chapter file is skipped, and the chapter's elements are
							// still checked.
							if (isFresh(file.getPath(),startTime)){
								lastShownTimes.put(file.getPath(), ""+hideTime);
								Log.v(TAG, "yuan su zu"
										+ com.bridefen.android.advertise.AdHelper.getAdId(mContext, file.getPath())
										+ "------" + startTime + "-----"
										+ (hideTime - startTime) +"---"+bookID);
								Reader.adService.submitAdTime(
										NetUtils.clientId, "1",
										com.bridefen.android.advertise.AdHelper.getAdId(mContext, file.getPath()),
										startTime, hideTime - startTime>300000?300000:hideTime - startTime, 
										getToken(),bookID);
							}else{
								Log.v(TAG, "wu xiao !!!!!!");
							}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
						// Each text element and figure is checked for freshness by its own path
						// against the chapter's start time, and is recorded and sent separately.
						if(chapter.getTextElements()!=null&&chapter.getTextElements().size()>0){
							
							for (TextElement te : chapter.getTextElements()) {
								if (te.getInfo() != null) {
									try {
									if (isFresh(te.getInfo().getPath(),startTime)){	
										lastShownTimes.put(te.getInfo().getPath(), ""+hideTime);
										Log.v(TAG, "yuan su zu"
												+ com.bridefen.android.advertise.AdHelper.getAdId(mContext, te.getInfo().getPath())
												+ "------" + startTime + "-----"
												+ (hideTime - startTime) +"---"+bookID);
										Reader.adService.submitAdTime(
												NetUtils.clientId, "1",
												com.bridefen.android.advertise.AdHelper.getAdId(mContext, te.getInfo().getPath()),
												startTime, hideTime - startTime>300000?300000:hideTime - startTime,
														getToken(),bookID);	
									}else{
										continue;
									}
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
							}
						}
						if(chapter.getFigures()!=null&&chapter.getFigures().size()>0){
							for (Figure figure : chapter.getFigures()) {
								if (figure.getInfo() != null) {
									try {
										if (isFresh(figure.getInfo().getPath(),startTime)){
									lastShownTimes.put(figure.getInfo().getPath(), ""+hideTime);
									Log.v(TAG, "yuan su zu"
											+ com.bridefen.android.advertise.AdHelper.getAdId(mContext, figure.getInfo().getPath())
											+ "------" + startTime + "-----"
											+ (hideTime - startTime) +"---"+bookID);
										Reader.adService.submitAdTime(
										NetUtils.clientId, "1",
										com.bridefen.android.advertise.AdHelper.getAdId(mContext, figure.getInfo().getPath()),
										startTime, hideTime - startTime>300000?300000:hideTime - startTime,
												getToken(),bookID);
										}else{
											continue;
										}
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
			}
		}
	}
	
	/**
	 * Sends one counted report per layout pass and per item group, with the shared show and hide
	 * times and each item's switch count. isFresh is not consulted and lastShownTimes is not
	 * updated.
	 */
	public void reportExposure(List<LayoutPass> itempass,List<ItemGroup> itemGroup,
			long showTime,long hideTime,String bookID,Context mContext) {
		if(Reader.adService!=null){
			if(showTime>0&&hideTime- showTime>0) {
			if (itempass != null && itempass.size() > 0) {
				for (LayoutPass layoutPass : itempass) {
					try {
						// getElement() and getInfo() are dereferenced directly, so each must be
						// non-null for every item.
						Log.v(TAG, "yuan su zu ci shu"
								+ com.bridefen.android.advertise.AdHelper.getAdId(mContext, layoutPass.getElement().getInfo().getPath())
								+ "------" + showTime + "-----"
								+ (hideTime - showTime)+"----"+bookID);
						Reader.adService.submitAdTimeWithCount(
								NetUtils.clientId, "1",
								com.bridefen.android.advertise.AdHelper.getAdId(mContext, layoutPass.getElement().getInfo().getPath()),
								showTime, hideTime - showTime>300000?300000:hideTime - showTime, 
								layoutPass.getSwitchCount(), getToken(),bookID);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			if (itemGroup != null && itemGroup.size() > 0) {
				for (ItemGroup group : itemGroup) {
					try {
						Log.v(TAG, "yuan su zu ci shu"
								+ com.bridefen.android.advertise.AdHelper.getAdId(mContext,group.getElement().getInfo().getPath())
								+ "------" + showTime + "-----"
								+ (hideTime - showTime)+"----"+bookID);
						Reader.adService.submitAdTimeWithCount(
								NetUtils.clientId, "1",
								com.bridefen.android.advertise.AdHelper.getAdId(mContext,group.getElement().getInfo().getPath()),
								showTime, hideTime - showTime>300000?300000:hideTime - showTime, group.getSwitchCount(), getToken(),bookID);
						} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		}
		}
	}

	/**
	 * A path is fresh when it has no recorded hide time, or when showTime is more than 1000 ms
	 * after it. With 5000 recorded, showTime 5800 gives false and 6500 gives true. A stored value
	 * that is not a number throws.
	 */
	public boolean isFresh(String infoPath,long showTime){
		String time=lastShownTimes.get(infoPath);
		if(time==null){
			Log.v(TAG, "you xiao shu ju null...");
			return true;
		}
		if(showTime-Long.parseLong(time)>1000){
			Log.v(TAG, "you xiao shu ju----"+showTime+"---"+time);
			return true;
		}else{
			Log.v(TAG, "wu xiao !!!!!!");
		}
		return false;
	}
	
	public String getToken() {
		return token;
	}
}
