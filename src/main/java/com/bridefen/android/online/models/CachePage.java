/*
 * Holds the ordered XML names of one page with a loaded flag for each. MainData adds the page's
 * own name first and its subpages after it. getXmlName maps a subpage index to a name. getNextXml
 * finds the next unloaded name by scanning from the current subpage in the reading direction and
 * then wrapping around. save marks a name loaded and recomputes whether the whole page is done.
 */
package com.bridefen.android.online.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CachePage implements Serializable {

	private static final long serialVersionUID = -4571847150590333202L;
	
	private boolean finish=false;
	/**
	 * A name added twice appears twice in this list but shares a single flag in states.
	 */
	private List<String> list;
	private Hashtable<String, Boolean> states;
	
	public CachePage() {
		list = new ArrayList<String>();
		states = new Hashtable<String, Boolean>();
	}
	
	public int getSize() {
		return list.size();
	}
	
	public int getUnLoadSize() {
		int size = 0;
		if(!finish) {
			for (Iterator i = states.entrySet().iterator(); i.hasNext();) {   
			    Map.Entry entry = (Map.Entry) i.next();
			    if(!(Boolean)entry.getValue()) {
			    	size += 1;
			    }
			} 
		}
		return size;
	}
	
	public void setData() {
		
	}
	
	public void addListItem(String xmlName) {
		list.add(xmlName);
		states.put(xmlName, false);
	}
	
	/**
	 * 根据页面定位信息，获得需要下载的xml名称
	 */
	public String getXmlName(Turn turn){
		// The index is clamped. With three names, subpage -1 gives index 0, subpage 5 gives the
		// last name (index 2), and subpage 1 gives index 1.
		String xmlName;
		if(list.size()==1){
			xmlName = list.get(0);
		}else if(turn.getSubPageID()<0){
			xmlName = list.get(0);
		}else if(list.size()<=(turn.getSubPageID()+1)){
			xmlName = list.get(list.size()-1);
		}else{
			xmlName = list.get(turn.getSubPageID());
		}
		return xmlName;
	}
	
	/**
	 * 根据页面的缓冲状态获得即将缓冲页面的信息，包括页面名称及子页位置
	 */
	public XmlPosition getNextXml(Turn turn){
		XmlPosition xmlPosition =null;
		int i;
		String xmlName=null;
        boolean down = true;
        int subPageID = 0;
        // A null turn scans forward from subpage 0; MainData passes null for every page other than
        // the current one.
        if(turn!=null){
    		down = turn.isDown();
    		subPageID = Math.max(0, turn.getSubPageID());
        }
        xmlPosition = new XmlPosition();
		int size = list.size();
		if(list.size()==1){//只有一个页面，没有子页
			xmlPosition.setXmlName(list.get(0));
    		xmlPosition.setSubPageID(-1);
		}else{
    		if(down){
        		for(i=subPageID;i<size;i++){//从当前子页向后查找
        			if(!states.get(list.get(i))){
        				xmlPosition.setXmlName(list.get(i));
        				xmlPosition.setSubPageID(i);
    					xmlName = xmlPosition.getXmlName();
            			break;
        			}
        		}
    			// If nothing from the current subpage onward is unloaded, the scan wraps to the
    			// start and stops before the current subpage. Example: four names, subPageID 2,
    			// only index 0 unloaded; the first loop checks 2 and 3, then this loop finds 0.
    			if(xmlName==null||"".equals(xmlName)){
            		for(i=0;i<subPageID;i++){//再从第一个子页查找
                		if(!states.get(list.get(i))){
        					xmlPosition.setXmlName(list.get(i));
	        				xmlPosition.setSubPageID(i);
	                		break;
            			}
                	}
    			}
    		}else{
    			for(i=subPageID;i>=0;i--){//从当前子页向前查找
                	if(!states.get(list.get(i))){
                		xmlPosition.setXmlName(list.get(i));
                		xmlPosition.setSubPageID(i);
    					xmlName = xmlPosition.getXmlName();
                		break;
                	}
            	}
    			if(xmlName==null||"".equals(xmlName)){
            		for(i=subPageID;i<size;i++){//再从当前子页向后查找
                		if(!states.get(list.get(i))){
                			xmlPosition.setXmlName(list.get(i));
    	    				xmlPosition.setSubPageID(i);
    	            		break;
            			}
            		}
    			}
    		}
		}
    	// When every name is loaded, the returned position has a null name, and MainData treats a
    	// null or empty name as nothing found on this page.
    	return xmlPosition;
	}
	
	/**
	 * A name that is not in the table is ignored, but finish is still recomputed and stored.
	 */
	public boolean save(XmlPosition xmlPosition){
		boolean finish = false;
		if(xmlPosition!=null&&xmlPosition.getXmlName()!=null){
			if(states.containsKey(xmlPosition.getXmlName())){
				states.put(xmlPosition.getXmlName(), true);
			}
		}
		finish = isAllFinished();
		this.finish = finish;
		return finish;
	}
	
	/** 
	 * 查询页面是否全部缓冲完毕
	 */
	private boolean isAllFinished(){
		boolean finish = true;
		Enumeration en = states.elements();
		while(en.hasMoreElements()){
			if(!(Boolean) en.nextElement()){
				finish = false;
			}
		}
		return finish;
	}
}
