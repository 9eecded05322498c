package com.bridefen.android.models;

import com.bridefen.android.exception.BrideFenParseException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 广告屏：收集返回 XML 中每个 "file" 元素的 url 属性
 */
public class AdScreen {
	private List<String> files = new ArrayList<String>();

	public AdScreen(String xml) throws BrideFenParseException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
					String tag = (localName == null || localName.length() <= 0) ? qName : localName;
					if ("file".equalsIgnoreCase(tag) && attrs.getValue("url") != null) {
						files.add(attrs.getValue("url"));
					}
				}
			});
		} catch (Exception e) {
			throw new BrideFenParseException(e);
		}
	}
}
