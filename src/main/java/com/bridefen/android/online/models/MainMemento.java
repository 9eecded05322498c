/*
 * Serializable record of resource names. It holds a map from name to a boolean result for
 * framework items, and a Vector of all resource names in the order added, duplicates included. The
 * getters return the collections themselves, so callers can change them.
 */
package com.bridefen.android.online.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class MainMemento implements Serializable{

	private static final long serialVersionUID = 399073666389676598L;
	private Map<String,Boolean> framework;
	private Vector<String> resAll;
	
	public MainMemento() {
		framework = new HashMap<String,Boolean>();
		resAll = new Vector<String>();
	}

	public Map<String,Boolean> getFramework() {
		return framework;
	}
	public Vector<String> getResAll() {
		return resAll;
	}
	
	public void addFrameworkItem(String resName,boolean result){
		framework.put(resName, result);
	}
	
	public void addResItem(String resName){
		resAll.add(resName);
	}

}
