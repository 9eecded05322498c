/*
 * Serializable record of one layout xml's resources: their names in order, plus a table mapping
 * each name to whether it has been downloaded. ResourceStore creates and persists one per layout,
 * and the download threads flip entries to true, then call isFinish and getProgress. isFinish
 * recomputes the flag from the table whenever the table has entries, so setFinish(true) only
 * sticks when the table is empty.
 */
package com.bridefen.android.online.down.resource;

import com.bridefen.android.online.a.OnlineLog;
import com.bridefen.android.online.down.OnLineFile;

import java.io.File;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 *记录布局xml中所有资源的下载状态
 *
 */
public class ResMemento implements Serializable {

	private static final long serialVersionUID = -7696553179685360001L;
	//布局xml中的资源文件名
	private List<String> lists = new ArrayList<String>();
	// 目前页xml 文件的名字
	private String pageName;
	private boolean finish = false;
	
	//资源下载状态 已下载为true
	private Hashtable<String,Boolean> states = new Hashtable<String, Boolean>();

	public ResMemento() {
		
	}
	
	public boolean isFinish() {
		Iterator<String> itor = this.states.keySet().iterator();
		while(itor.hasNext()){
			// Stops at the first false entry: {a:true, b:false} yields false. An empty table
			// leaves the stored flag unchanged.
			if(!this.states.get(itor.next())){
				finish= false;
				break;
			}
			finish = true;
		}
		return finish;
		
	}
	
	public void setFinish(boolean finish){
		this.finish = finish;
	}
	
	public Hashtable<String, Boolean> getStates() {
		return states;
	}

	public List<String> getLists() {
		return lists;
	}
	public String getPageName() {
		return pageName;
	}
	
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
	
	public void setResourceNames(List<String> lists) {
		this.lists = lists;
		// 初始化
		if(lists != null){
			int size = lists.size();
			for (int i = 0; i < size; i++) {
				// Every name starts false. Duplicate names share one entry, so the table can hold
				// fewer entries than the list.
				this.states.put(lists.get(i), false);
			}
		}
	}

	/**
	 * 判断 子资源文件是否下载
	 * @param key
	 * @return
	 */
	public boolean isFinishItem(String key) {
		// The key must be a name passed to setResourceNames; unboxing a missing entry's null
		// throws NullPointerException.
		return this.states.get(key);
	}
	/**
	 * 判断 该布局的资源是否全部下载完成
	 * @param bookPath
	 * @param contentId
	 * @param layoutName
	 * @return
	 */
	public static boolean isFinishRes(String bookPath, int contentId, String layoutName) {
		//obj 文件是否存在
		String objFile = bookPath + contentId + "/" + "online" + "/" + layoutName;
		boolean flag = false;
		// The saved record lives at bookPath + contentId + "/online/" + layoutName. A missing file
		// or a failed load gives false.
		if(new File(objFile).exists()){
			ResMemento mm =  (ResMemento)OnLineFile.loadOnline(bookPath, contentId, layoutName);
			if(mm == null){
				flag = false;
			}else{
				flag = mm.isFinish();
			}
			
		}
		return flag;
	}
	public String getProgress(String xmlName) {
		// A progress request for a different page reports "0".
		if(xmlName != null && pageName != null && !xmlName.equals(pageName))return "0";
		int size = states.size();
		if(size != 0){
			Iterator<String> itor = states.keySet().iterator();
			int count = 0;
			while(itor.hasNext()){
				String key = itor.next();
				Boolean b = states.get(key);
				if(b){
					count++;
				}
			}
			// Complete and empty tables both report "99", never "100".
			if(count >= size){
				return "99";
			}
			//下载过程百分比
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(0);
			OnlineLog.logProgress("ResMemento:"+pageName+"-"+count+"&"+size);
			// Formatted with no fraction digits in the default locale: 1 of 3 done gives 33.33,
			// shown as "33".
			String result = numberFormat.format((float) count / (float) size * 100);
			if(result == null || "".equals(result)){
				return "0";
			}
			return result;
		}else{
			return "99";
		}
	}
	
}
