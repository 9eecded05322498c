/*
 * Holds the state of one open book: its spine, a two-level list of content items and where their
 * files live, screen and content geometry, paged layout data and an optional list of news
 * channels. findSpineItemById finds an item by id and parses its content the first time it is
 * requested. The source depends on storageMode and type: storage mode 1 reads through FileStorage,
 * otherwise type 1 reads a file on disk and other types read an app asset, each at basePath plus
 * the item's href. findSpineItemByPath searches by href without loading anything, and the channel
 * lookups match names ignoring case.
 */
package com.bridefen.android.reader.layout;

import android.content.Context;

import com.bridefen.android.storage.FileStorage;
import com.bridefen.android.models.Channel;
import com.bridefen.android.models.ChannelList;
import com.bridefen.android.models.NewsContent;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.commonitem.Credit;
import com.bridefen.android.reader.commonitem.KeyValue2;
import com.bridefen.android.reader.commonitem.OpfDtd;
import com.bridefen.android.reader.commonitem.Spine;
import com.bridefen.android.reader.parser.OpfParser;
import com.bridefen.android.reader.misc.AssetLoader;
import com.bridefen.android.vcpaper.comments.ParagraphInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BookInfo {
	private Spine spine = null ;
	private List<Credit> navItems;
	private OpfDtd opf ;
	/**
	 * Top-level content items; each may hold one level of children, and only these two levels are
	 * searched.
	 */
	private List<BookItem> items ;
	/**
	 * Joined to each href by plain concatenation, so it needs its own trailing separator: a base
	 * of books/a/ and href ch1.html give books/a/ch1.html.
	 */
	private String basePath ;
	/**
	 * When storage mode is not 1, type 1 means content is a file on disk and any other value means
	 * an app asset.
	 */
	private int type ;
	private String bookId;
	/**
	 * A value of 1 sends every content read through FileStorage.readContent, whatever the type.
	 */
	private int storageMode ;
	private int screenHeight;
    private int screenWidth;
    private int contentWidth ;
    private int offsetX;
    private int offsetY;
    private float scale;
    private ArrayList<ArrayList<KeyValue2>> pages;
    private int contentHeight;
	private String extraName;
    private ChannelList channelList;
    private List<ParagraphInfo> sideItems;
    private List<ParagraphInfo> extraItems;
    
    /**
     * Searches items in list order, checking each top-level item before its children, and returns
     * the first id match; a null or empty id or an empty item list gives null. Reassigning bi or
     * sp to the parser's result changes only what is returned, not the entry held in items.
     */
    public BookItem findSpineItemById(Context context,String id){
    	if(id==null||"".equals(id)||items==null||items.size()<1){
    		return null;
    	}

    	for (BookItem bi:items) {
			if(bi.getId().equals(id)){
				// content not loaded yet: parse it from its file
				if(bi.getLoadState()==0){
					OpfParser p = new OpfParser();
					if(type==1){
						if(storageMode==1){
							// The type is passed on to FileStorage as well; a null read leaves the
							// item unparsed, but it is still returned.
							String content = FileStorage.readContent(context, type, bookId, basePath+bi.getHref());
							if(content!=null){
								bi = p.parse(content,bi);
							}
						}else{
							File f = new File(basePath+bi.getHref()) ;
							
							// A missing file is not an error: the item is returned as it is,
							// unparsed.
							if(f.exists()){
								bi = p.parse(f, bi);
							}
						}
					}else{
						if(storageMode==1){
							String content = FileStorage.readContent(context, type, bookId, basePath+bi.getHref());
							if(content!=null){
								bi = p.parse(content,bi);
							}
						}else{
							AssetLoader assetLoader = new AssetLoader() ;
							InputStream is = assetLoader.openAsset(basePath+bi.getHref(), context) ;
							if(is!=null){								
								bi = p.parse(is, bi);																	
								try {
									// The stream is closed after parsing; a failure to close is
									// only logged.
									is.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}     					
				}
				return bi;
			}
			// Children are searched only when the top-level item itself did not match.
			if(bi.getChildren()!=null){
				for(int j=0;j<bi.getChildren().size();j++){
					BookItem sp = bi.getChildren().get(j) ;
					if(sp.getId().equals(id)){
						// Same loading rules as for top-level items, but a missing source returns
						// the child early, before its position is set.
						if(sp.getLoadState()==0){
							OpfParser p = new OpfParser();
							String content = null;
							if(storageMode == 1){
								content = FileStorage.readContent(context, type, bookId, basePath+sp.getHref());
								if(content!=null){
									sp = p.parse(content,sp);
								}else {
									return sp;
								} 
							}else{
								if(type==1){
									File f = new File(basePath+sp.getHref()) ;
									
									if(f.exists()){
										sp = p.parse(f, sp);
									}else{
										return sp;
									}
								}else{
									AssetLoader assetLoader = new AssetLoader() ;
									InputStream is = assetLoader.openAsset(basePath+sp.getHref(), context) ;
									if(is!=null){								
										sp = p.parse(is, sp);
										try {
											is.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									}else{
										return sp;
									}
								}
							}    															
						}
						// Position is the 1-based index among siblings, so the third child gets 3;
						// top-level matches never get a position here.
						sp.setPosition(j+1);
						return sp;
					}
				}
			}
		}
    	return null;
    }
    
    /**
     * Same two-level search, by exact case-sensitive href; unlike findSpineItemById it neither
     * loads content nor sets a child's position.
     */
    public BookItem findSpineItemByPath(Context context ,String path){
    	if(path==null||"".equals(path)||items==null||items.size()<1){
    		return null;
    	}
    	
    	for (BookItem bi:items) {
			if(bi.getHref().equals(path)){
				return bi;
			}
			
			if(bi.getChildren()!=null){
				for(int j=0;j<bi.getChildren().size();j++){
					BookItem sp = bi.getChildren().get(j) ;
					if(sp.getHref().equals(path)){
						return sp;
					}
				}
			}			
		}
    	return null;
    }
    
    /***
     * 
     * 获取某个频道的某条新闻
     * @param itemId
     * @param navCode
     */
    public NewsContent getNewsContent(int itemId, String navCode){    
		// Only the first channel whose name equals navCode ignoring case is checked; if itemId
		// does not fit its news list, null is returned even when a later channel has the same
		// name. With three news items, itemId 2 gives the third and itemId 3 gives null.
		if(channelList != null && channelList.getCount() > 0){    			
			for(Channel name :channelList.getChannels() ){
				if(name.getName().equalsIgnoreCase(navCode)){				
					// Both the list's count field and its actual size must be positive, and itemId
					// must lie from 0 to size minus one.
					if(itemId >= 0 && name.getNewslist() != null && name.getNewslist().getNews() != null
							&& name.getNewslist().count >0 && name.getNewslist().getNews().size() >0 && name.getNewslist().getNews().size() > itemId){	    							
						return  name.getNewslist().getNews().get(itemId);
					}else {
						return null;
					}
				}
			}
			return null;
		}else {
			return null;
		}
	}
    
    /***
     * 获取某个频道
     * @param channelCode
     */
    public Channel getChannel(String channelCode){		
		// Returns the first channel whose name matches channelCode ignoring case; a missing
		// channel list, or one whose getCount is 0, gives null.
		if(channelList != null && channelList.getCount() > 0 ){
			for(Channel name :channelList.getChannels() ){
				if(name.getName().equalsIgnoreCase(channelCode)){
					return name;
				}
			}
			return null;
		}else{
			return null;
		}
	}
    
    public String getTitleKey(){
    	return "title";
    }
    
    
    public void setItems(List<BookItem> items) {
		this.items = items;
	}
    
    public Spine getSpine() {
		return spine;
	}



	public void setSpine(Spine spine) {
		this.spine = spine;
	}



	public OpfDtd getOpf() {
		return opf;
	}



	public void setOpf(OpfDtd opf) {
		this.opf = opf;
	}
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public String getBookId() {
		return bookId;
	}
	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	
	public int getStorageMode() {
		return storageMode;
	}
	public void setStorageMode(int storageMode) {
		this.storageMode = storageMode;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getContentWidth() {
		return contentWidth;
	}

	public void setContentWidth(int contentWidth) {
		this.contentWidth = contentWidth;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public void setContentHeight(int contentHeight) {
		this.contentHeight = contentHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setNavItems(List<Credit> navItems) {
		this.navItems = navItems;
	}

	public List<Credit> getNavItems() {
		return navItems;
	}

	public void setPages(ArrayList<ArrayList<KeyValue2>> pages) {
		this.pages = pages;
	}


	public ArrayList<ArrayList<KeyValue2>> getPages() {
		return pages;
	}
	public void setExtraName(String extraName) {
        this.extraName = extraName;
    }

	public void setChannelList(ChannelList channelList)
	{
		this.channelList = channelList;
	}
	
	public ChannelList getChannelList(){
		return this.channelList;
	}

    public void setSideItems(List<ParagraphInfo> sideItems) {
        this.sideItems = sideItems;
    }

    public List<ParagraphInfo> getExtraItems() {
        return extraItems;
    }

    public void setExtraItems(List<ParagraphInfo> extraItems) {
        this.extraItems = extraItems;
    }

}
