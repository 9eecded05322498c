/*
 * Holds one board entry as five mutable fields: an image address, a name, a time message, a
 * message and a list of further items. The constructor sets all five at once, and each can then be
 * read or replaced alone through its getter and setter.
 */
package com.seltatix.bridefen.news.model;

import java.util.ArrayList;

/*
 * Board Content
 */
public class BoardContent {

	private String imageUrl;
	private String mName;
	private String mTimeMsg;
	private String mMsg1;
	/**
	 * The constructor and setItem store the caller's list itself, not a copy, so later edits
	 * through the caller's reference show up here too.
	 */
	private ArrayList<BoardMoreItem> item;

	public BoardContent(String imageUrl, String mName, String mTimeMsg,
			String mMsg1, ArrayList<BoardMoreItem> item) {
		this.imageUrl = imageUrl;
		this.mName = mName;
		this.mTimeMsg = mTimeMsg;
		this.mMsg1 = mMsg1;
		this.item = item;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmTimeMsg() {
		return mTimeMsg;
	}

	public void setmTimeMsg(String mTimeMsg) {
		this.mTimeMsg = mTimeMsg;
	}

	public String getmMsg1() {
		return mMsg1;
	}

	public void setmMsg1(String mMsg1) {
		this.mMsg1 = mMsg1;
	}

	public ArrayList<BoardMoreItem> getItem() {
		return item;
	}

	public void setItem(ArrayList<BoardMoreItem> item) {
		this.item = item;
	}
	
	
}
