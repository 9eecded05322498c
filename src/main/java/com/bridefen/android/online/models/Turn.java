/*
 * Describes a page-turn event: the content, package, page and subpage the reader is on, plus the
 * horizontal and vertical direction. It can be passed between Android components as a Parcelable
 * and can also be serialized. The two directions are kept in one-element boolean arrays so the
 * Parcel boolean-array calls can carry them, and both start as true.
 */
package com.bridefen.android.online.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;

/**
 * 翻页事件对象
 */
public class Turn implements Parcelable,Serializable {
	
	private final static String TAG = "Turn";
	
	private static final long serialVersionUID = 9126927296469639263L;

	private int contentID = -1, pkgID = -1, pageID=0, subPageID=0;// 内容ID, 包ID,
																	// 页号ID, 子页号
	private String xmlName;// xml名称
	/**
	 * After assignment, these arrays are shared with the source turn, so calling setRight or
	 * setDown on either turn changes both.
	 */
	private boolean[] right=new boolean[1];
	private boolean[] down=new boolean[1];

	public Turn() {
		right[0] = true;
		down[0] = true;
	}
	
	/**
	 * Fields are read in exactly the order writeToParcel writes them, so a change to one method
	 * must be copied to the other. readBooleanArray needs an array of the written length, which
	 * the one-element initializers supply.
	 */
	public Turn(Parcel source) {
		contentID = source.readInt();
		pkgID = source.readInt();
		pageID = source.readInt();
		subPageID = source.readInt();
		xmlName = source.readString();
		source.readBooleanArray(right);
		source.readBooleanArray(down);
	}

	public int getPkgID() {
		return pkgID;
	}

	public void setPkgID(int pkgID) {
		this.pkgID = pkgID;
	}

	public int getSubPageID() {
		return subPageID;
	}

	public void setSubPageID(int subPageID) {
		this.subPageID = subPageID;
	}

	public boolean isDown() {
		return down[0];
	}

	public int getContentID() {
		return contentID;
	}

	public void setContentID(int contentID) {
		this.contentID = contentID;
	}

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public String getXmlName() {
		return xmlName;
	}

	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
	}

	public void print(){
		System.out.println("contentID:"+contentID+"\npkgID:"+pkgID+"\npageID:"+pageID+
				"\nsubPageID:"+subPageID+"\nxmlName:"+xmlName+"\nright:"+right[0]+"\ndown:"+down[0]);
	}
	
	/**
	 * 设置下翻页
	 * @param down
	 */
	public void setDown(boolean down) {
		this.down[0] = down;
	}

	public boolean isRight() {
		return right[0];
	}

	public void setRight(boolean right) {
		this.right[0] = right;
	}
	
	/**
	 * Copies every field except pkgID, and shares the direction arrays with the source instead of
	 * copying them.
	 */
	public void assignment(Turn turn){
		this.contentID = turn.contentID;
		this.down = turn.down;
		this.pageID = turn.pageID;
		this.right = turn.right;
		this.subPageID = turn.subPageID;
		this.xmlName = turn.xmlName;
	}
	
	/**
	 * Both directions are reset to forward whenever a non-null turn is given, and the argument's
	 * own values are never read.
	 */
	public void motionTrail(Turn currentTurn){
		if(currentTurn!=null){
			this.right[0] = true;
			this.down[0] = true;
		}
		Log.d(TAG,"Motion Trail : Right."+this.right[0]+" ; Down."+this.down[0]);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
 
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(contentID);
		dest.writeInt(pkgID);
		dest.writeInt(pageID);
		dest.writeInt(subPageID);
		dest.writeString(xmlName);
		dest.writeBooleanArray(right);
		dest.writeBooleanArray(down);
	}

	public static final Parcelable.Creator<Turn> CREATOR = new Parcelable.Creator<Turn>() { 
    
		public Turn createFromParcel(Parcel source) { 
			return new Turn(source); 
		}
	
			public Turn[] newArray(int size) { 
				return new Turn[size]; 
			} 
	}; 
}
