/*
 * Serializable snapshot of layout download progress, built by LayoutQueue.init and saved by
 * LayoutQueue.markDone. Getters hand out the live collections, so the queue mutates them in place.
 */
package com.bridefen.android.online.down.layout;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

/**
 * 布局下载状态信息
 */
public class LayoutMemento implements Serializable {
	/**
	 * A fixed serialVersionUID lets saved snapshots load again while the class stays compatible.
	 */
	private static final long serialVersionUID = 4858822966643893540L;
	// 是否所有页面都下载完成
	private boolean finish = false;  
	// 未下载页面
	private Vector<Integer> unList = new Vector<Integer>();
	//下载完成 页面
	private Vector<Integer> finishPageList = new Vector<Integer>();
	// 页面序号与 spine idref 的对应
	private HashMap<Integer , String> map = new HashMap<Integer, String>();
	
	// 下载完成xml 的名字
	private Vector<String> doList = new Vector<String>();
	@SuppressLint("UseSparseArrays")
	public LayoutMemento(){
		
	}
	
	public Vector<Integer> getUnList() {
		return unList;
	}
	
	public void setUnList(Vector<Integer> unList) {
		this.unList = unList;
	}
	public HashMap<Integer, String> getMap() {
		return map;
	}
	public void setMap(HashMap<Integer, String> map) {
		this.map = map;
	}
	public boolean isFinish() {
		return finish;
	}
	public void setFinish(boolean finish) {
		this.finish = finish;
	}
	
	public Vector<String> getDoList() {
		return doList;
	}
	
	public void addDoListItem(String item) {
		doList.add(item);
	}

	public Vector<Integer> getFinishPageList() {
		return finishPageList;
	}

	/**
	 * indexOf keeps the finished list free of duplicates, so marking a page twice records it once;
	 * doList has no such check.
	 */
	public void addFinishPageItem(int id) {
		if(-1 == finishPageList.indexOf(id)){
			finishPageList.add(id);
		}
	}
	
}
