package com.bridefen.android.reader.commonitem;

/**
 * Target of a trade button: the goods url and the eb and mid values passed to the trade page.
 */
public class TradeInfo {
	private String url;
	private String eb;
	private String mid;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getEb() {
		return eb;
	}

	public void setEb(String eb) {
		this.eb = eb;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}
}
