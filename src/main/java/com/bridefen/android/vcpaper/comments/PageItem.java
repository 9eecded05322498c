package com.bridefen.android.vcpaper.comments;

/**
 * 报纸列表的一项：频道、标题（即新闻来源频道名）、起止页码与内容类型。
 * param 为起始页，lastPage 为结束页。
 */
public class PageItem {
	private String channelId;
	private String title;
	private String startIndex;
	private String endIndex;
	private String contentType;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return title;
	}

	public void setSource(String source) {
		this.title = source;
	}

	public void setStartIndex(String startIndex) {
		this.startIndex = startIndex;
	}

	public String getParam() {
		return startIndex;
	}

	public String getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(String endIndex) {
		this.endIndex = endIndex;
	}

	public String getLastPage() {
		return endIndex;
	}

	public String getContentType() {
		return contentType;
	}
}
