/*
 * Keeps the ordered list of page indices whose layouts still need downloading, and reorders it
 * when the reader turns pages. The worker always takes the head, so pages near the reader are
 * fetched first. init must run before any other method because it creates the memento. markDone
 * removes a page and persists the memento, and getManifestItem resolves a page index to its
 * manifest entry through the stored spine idref.
 */
package com.bridefen.android.online.down.layout;

import android.annotation.SuppressLint;
import android.util.Log;

import com.bridefen.android.online.down.OnLineFile;
import com.bridefen.android.online.models.Opf;
import com.bridefen.android.online.models.Turn;
import com.bridefen.android.reader.commonitem.ManifestItemDtd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 布局工具类  维护待下载的页面集合
 *
 */
public class LayoutQueue {
	private LayoutMemento memento;
	public int contentId ;
	private String bookPath;
	private Opf opf ;

	@SuppressLint("UseSparseArrays")
	public LayoutQueue(int contentId,String bookPath) {
		this.contentId = contentId;
		this.bookPath = bookPath;
		
	}
	/**
	 * 用来初始化
	 */
	@SuppressLint("UseValueOf")
	public void init(){
		if(memento == null){
			OnLineFile.loadObjectFile(bookPath , "layout");
		}
		// A fresh memento gets one entry per spine idref in order: idrefs [a,b,c] give map
		// {0:a,1:b,2:c} and pending [0,1,2]. If the OPF cannot be loaded, both stay empty.
		if(memento == null){
			memento = new LayoutMemento();
			// 加载opf解析文件
			if(opf == null){
				opf = (Opf) OnLineFile.loadOpf(contentId , bookPath);
			}
			if(opf!=null){
				List<String> keys = opf.getOpfDtd().getSpine().getIdRef();
				int size = keys.size();
				for (int i = 0; i < size; i++) {
					memento.getMap().put(i, keys.get(i));
					memento.getUnList().add(new Integer(i));
				}
			}
			
		}
		
	}
	/**
	 * 处理 翻页信号，调整下载顺序
	 * @param turn
	 */
	public void turnPage(Turn turn){
		// 所有页面都下载完成
		if(memento.getUnList().size() == 0){
			return;
		}
		// A pending page is its own pivot; for a finished page, the nearest higher pending page is
		// used.
		if(!isDone(turn.getPageID())){
			 // 未下载
			if(turn.isRight()){
				//向右翻页 从该页起旋转
				rotateFrom(turn.getPageID(),true);
			}else{
				//向左翻页 该页及之前的页倒序置前
				reorderBefore(turn.getPageID(),true);
			}
		}else{
			// 已经下载完成
			if(turn.isRight()){
				//向右翻页 从该页之后最接近的页起旋转
				rotateFrom(turn.getPageID(),false);
			}else{
				//向左翻页 该页之后最接近的页及之前的页倒序置前
				reorderBefore(turn.getPageID(),false);
			}
		}
		
	}
	/**
	 * 该页是否已全部完成或不在待下载集合中
	 * @param id
	 * @return
	 */
	public boolean isDone(int id) {
		
		// Also true for any index that was never in the pending list.
		return memento.isFinish() || memento.getUnList().indexOf(id) == -1;
	}

	/**
	 * 将最接近 当前页id的页往前添加到首位
	 * @param id
	 */
	private void reorderBefore(int id , boolean pending) {
		// Sorting first makes the split position meaningful. With pending [1,3,5,7] and pending id
		// 5, lastIndex is 2, so [1,3,5] becomes [5,3,1] and the result is [5,3,1,7]. A finished id
		// 4 picks 5 and gives the same result. If no pending page is higher, lastIndex stays 0 and
		// the order is unchanged.
		Collections.sort(memento.getUnList());
		// 最接近的位置
		int lastIndex = 0;
		if(!pending){//目前页为已完成状态
			int size = memento.getUnList().size();
			for(int i = 0;i < size;i++){
				if(id < memento.getUnList().get(i)){
					lastIndex  = memento.getUnList().indexOf(memento.getUnList().get(i));
					break;
				}
			}
		}else{//目前页未完成
			lastIndex  = memento.getUnList().indexOf(id);
		}
		List<Integer> result = new ArrayList<Integer>();
		//前半部分
		List<Integer> temp = memento.getUnList().subList(0, lastIndex +1);
		// Reversing the subList view reverses that span of the backing list; result copies both
		// spans before the clear, which would empty the views.
		Collections.reverse(temp);
		result.addAll(temp);
		//后半部分
		result.addAll(memento.getUnList().subList(lastIndex + 1, memento.getUnList().size()));
		memento.getUnList().clear();
		memento.getUnList().addAll(result);
	}
	
	/**
	 * 从某页起旋转
	 * @param id
	 */
	private void rotateFrom(int id , boolean pending) {
		//升序
		Collections.sort(memento.getUnList());
		// With pending [1,3,5,7] and id 5, firstIndex is 2 and the list becomes [5,7,1,3]. A
		// finished id with no higher pending page leaves firstIndex at 0 and the order ascending.
		int firstIndex = 0;
		if(!pending){//目前页为已完成状态
			int size = memento.getUnList().size();
			for(int i = 0;i < size;i++){
				if(id < memento.getUnList().get(i)){
					firstIndex  = memento.getUnList().indexOf(memento.getUnList().get(i));
					break;
				}
			}
		}else{//目前页未完成
			firstIndex  = memento.getUnList().indexOf(id);
		}
		List<Integer> result = new ArrayList<Integer>();
		//后半部分
		result.addAll(memento.getUnList().subList(firstIndex, memento.getUnList().size()));
		//前半部分
		result.addAll(memento.getUnList().subList(0, firstIndex));
		memento.getUnList().clear();
		memento.getUnList().addAll(result);
		
	}
	
	/**
	 * 获取待下载集合中的第一页，没有时返回-1
	 */
	public int getFirstPending(){
		if(memento.getUnList()!=null && memento.getUnList().size()>0)
			return memento.getUnList().get(0);
		return -1;
	}
	/**
	 * 完成一个xml下载
	 * @param pageId
	 */
	@SuppressLint("UseValueOf")
	public void markDone(int pageId) {
		System.out.println("remove:"+pageId);
		// Boxing the id makes Vector.remove(Object) remove the value rather than the element at
		// that index.
		memento.getUnList().remove(new Integer(pageId));
		memento.addFinishPageItem(pageId);
		// Once the list is empty, finish makes isDone true for every id.
		if (memento.getUnList().size() == 0){
			memento.setFinish(true);
			Log.d("LayoutData", "\u752f\u51a8\u772c\u93c2\u56e6\u6b22\u6d93\u5b2d\u6d47\u7039\u5c7e\u579a");
		}
		// The memento is persisted under the name "layout" after each completed page.
		OnLineFile.saveOnline(bookPath , contentId , "layout" , memento);	
		
	}
	/**
	 * 获取该页对应的清单项
	 * @return
	 */
	public ManifestItemDtd getManifestItem(int pageId){
		// Returns null when no manifest item's id equals the page's idref.
		String idstr = memento.getMap().get(pageId);
		if(opf == null){
			opf = (Opf) OnLineFile.loadOpf(contentId , bookPath);
		}
		List<ManifestItemDtd> items = opf.getOpfDtd().getManifest().getManifestItems();
		
		int size = items.size();
		ManifestItemDtd dtd;
		for(int i=0;i<size;i++){
			dtd = items.get(i);
			if(dtd.getId().equals(idstr)){
				return dtd;
			}
		 }
		return null;
	}
	/**
	 * 添加下载完成项
	 * @param xmlName
	 */
	public void addDoItem(String xmlName) {
		memento.addDoListItem(xmlName);
	}
}
