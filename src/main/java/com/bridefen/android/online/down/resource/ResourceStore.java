package com.bridefen.android.online.down.resource;

import com.bridefen.android.storage.FileStorage;
import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.reader.commonitem.BookItem;
import com.bridefen.android.reader.parser.OpfParser;
import com.bridefen.android.reader.mainfile.CommonApplication;

import java.io.File;

/**
 * 所有资源文件 工具类
 */
public class ResourceStore {
	//布局id
	private int contentId;
	//绝对路径
	private String bookPath;
	private String remoteBase;
	/**
	 * 构造
	 * @param bookPath
	 * @param contentId
	 * @param remoteBase
	 */
	public ResourceStore(String bookPath, int contentId , String remoteBase) {
		this.bookPath = bookPath;
		this.contentId = contentId;
		this.remoteBase = remoteBase;
	}
	
	/**
	 * 判断 资源是否下载
	 * @return
	 */
	public boolean isFinished(String key ){
		// True only when a saved memento exists and every resource in it is marked done.
		return ResMemento.isFinishRes(bookPath, contentId, key);
		
	}
	
	/**
	 * 用来查找当前页 下载信息，没有时解析布局xml生成
	 * @param key
	 * @return
	 */
	public ResMemento loadMemento(String key){
		
		// Reuses the saved memento. Otherwise the layout xml at bookPath + contentId + "/" + key
		// is parsed and a fresh memento is saved with all resources pending.
		ResMemento memento =(ResMemento) OnLineFile.loadOnline(bookPath , contentId, key);
		
		if(memento == null){
			// 布局xml 路径
			String xmlPath = bookPath + contentId + "/" + key;
			OpfParser parser = new OpfParser();
			BookItem item = new BookItem();
			BookItem  bookItem = null;
			// With a remote base, the xml is read (and decrypted) through FileStorage and the item is named
			// after key. Without one, the local file is parsed directly.
			if(remoteBase!=null){
				String opfPath = FileStorage.readContent(CommonApplication.appContext, 1, remoteBase, xmlPath);
				item.setName(key);
				bookItem = parser.parse(opfPath, item);
			} else {
				 bookItem = parser.parse(new File(xmlPath), item);
			}
			// 文件下载信息个体化
			memento = new ResMemento();
			
			// saveMemento saves under the page name, so it must equal the key that loadMemento
			// reads.
			memento.setPageName(key);
			memento.setResourceNames(bookItem.getItems());
			OnLineFile.saveOnline(bookPath , contentId, key, memento);
		}
		return memento;
	}
	
	/**
	 * 保存下载资源信息
	 * @param memento
	 */
	public void saveMemento(ResMemento memento){
		OnLineFile.saveOnline(bookPath , contentId, memento.getPageName(), memento);
	}
	
	public int getContentId() {
		return contentId;
	}

}
