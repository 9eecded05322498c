/*
 * Tracks download state for hidden pages as a table from name to flag, where false means not yet
 * loaded. setData adds every key of the given map as unloaded. setHiddenState marks one name, and
 * finish turns true once no false flag is left. After that, getUnLoadSize reports zero.
 */
package com.bridefen.android.online.models;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class CacheHidden implements Serializable {
	private static final long serialVersionUID = 5268574735409659147L;
	
	private boolean finish=false;
	private Hashtable<String, Boolean> hiddens;
	
	public CacheHidden() {
		hiddens = new Hashtable<String, Boolean>();
	}
	
	public void setData(Map<String, String> htHiddens){
		for (Iterator i = htHiddens.entrySet().iterator(); i.hasNext();) {   
		    Map.Entry entry = (Map.Entry) i.next(); 
		    hiddens.put(entry.getKey().toString(), false);
		}   
	}
	
	public boolean isFinish() {
		return finish;
	}

	public Hashtable<String, Boolean> getHiddens() {
		return hiddens;
	}

	/**
	 * finish is set only here and only ever to true. It is decided by checking whether any false
	 * flag remains after this update.
	 */
	public void setHiddenState(String hiddenName,boolean state){
		hiddens.put(hiddenName, state);
		String newHiddenName = getNextHidden();
		if(newHiddenName==null){
			finish = true;
		}
	}
	
	/**
	 * Returns the first unloaded name in Hashtable iteration order, which is not insertion order.
	 * Returns null when every name is loaded or the table is empty.
	 */
	public String getNextHidden(){
		String newHiddenName=null;
		for (Iterator i = hiddens.entrySet().iterator(); i.hasNext();) {   
		    Map.Entry entry = (Map.Entry) i.next();   
		    if(!(Boolean)entry.getValue()) {
		    	newHiddenName =  entry.getKey().toString();
		    	break;
		    }
		}
		return newHiddenName;
	}
	
	public int getUnLoadSize(){
		int size = 0;
		if(!isFinish()) { 
		    for (Iterator i = hiddens.entrySet().iterator(); i.hasNext();) {   
			    Map.Entry entry = (Map.Entry) i.next();
			    if(!(Boolean)entry.getValue()) {
			    	size += 1;
			    }
			}
		}
		return size;
	}
}
