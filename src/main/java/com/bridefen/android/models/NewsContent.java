package com.bridefen.android.models;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条新闻。列表与模板按不同的名字读同一个字段：
 * title = name, subtitle = author, summary/content = description, date = time,
 * imageUrl/picPath = pictureUrl, newsId/index = id。
 */
public class NewsContent implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String author;
	private String description;
	private Date time;
	private String channelCodes;
	private String url;
	private String pictureUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNewsId() {
		return id;
	}

	public int getIndex() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSubtitle() {
		return author;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return description;
	}

	public String getContent() {
		return description;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public Date getDate() {
		return time;
	}

	public String getChannelCodes() {
		return channelCodes;
	}

	public void setChannelCodes(String channelCodes) {
		this.channelCodes = channelCodes;
	}

	public void setChannels(String channels) {
		this.channelCodes = channels;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getImageUrl() {
		return pictureUrl;
	}

	public String getPicPath() {
		return pictureUrl;
	}

	@Override
	public String toString() {
		return id + "," + name;
	}
}
