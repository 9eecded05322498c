/*
 * Holds three strings for one fan entry, an image address, a name text and a state address, each
 * with a getter and setter.
 */
package com.seltatix.bridefen.news.model;

/*
 * 	fans content
 */
public class FansContent {
	
	private String iMageurl;
	private String uNametext;
	private String sTateurl;
	public String getiMageurl() {
		return iMageurl;
	}
	public void setiMageurl(String iMageurl) {
		this.iMageurl = iMageurl;
	}
	public String getuNametext() {
		return uNametext;
	}
	public void setuNametext(String uNametext) {
		this.uNametext = uNametext;
	}
	public String getsTateurl() {
		return sTateurl;
	}
	public void setsTateurl(String sTateurl) {
		this.sTateurl = sTateurl;
	}
}
