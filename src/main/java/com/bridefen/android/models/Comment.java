package com.bridefen.android.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.Attributes;

/**
 * 一条新闻评论：属性 name 与 time ("yyyy-MM-dd HH:mm:ss")，正文为元素文本
 */
public class Comment {
	private String name;
	private Date time;
	private String content;

	public void parseXmlAttrs(Attributes attrs) {
		if (attrs == null) {
			return;
		}
		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.getLocalName(i).equals("name")) {
				name = attrs.getValue(i);
			} else if (attrs.getLocalName(i).equals("time")) {
				try {
					time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(attrs.getValue(i));
				} catch (ParseException e) {
					time = new Date();
				}
			}
		}
		if (time == null) {
			time = new Date();
		}
	}

	public String getName() {
		return name;
	}

	public Date getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
