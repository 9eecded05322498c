package com.bridefen.android.models;

import com.bridefen.android.exception.BrideFenParseException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Channels parsed from XML: "channel" elements at the given depth are the list, and "channel"
 * elements nested inside a channel are its child channels. Attributes: code, name, type, parent,
 * fee (the key), cover, url.
 */
public class ChannelList {
	private int count;
	private List<Channel> channels;

	public ChannelList() {
		count = 0;
	}

	public ChannelList(String xml, final int depth) throws BrideFenParseException {
		ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
		channels = new ArrayList<Channel>();
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(in, new DefaultHandler() {
				private Stack<String> tagStack = new Stack<String>();
				private Stack<Channel> channelStack = new Stack<Channel>();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
					String tag = (localName == null || localName.length() <= 0) ? qName : localName;
					tagStack.push(tag);
					if (!"channel".equalsIgnoreCase(tag)) {
						return;
					}
					Channel channel = new Channel();
					for (int i = 0; i < attrs.getLength(); i++) {
						String attr = attrs.getLocalName(i);
						if (attr == null || attr.length() <= 0) attr = attrs.getQName(i);
						String value = attrs.getValue(i);
						if ("code".equals(attr)) {
							channel.setCode(value);
						} else if ("name".equals(attr)) {
							channel.setName(value);
						} else if ("type".equals(attr)) {
							channel.setType(value);
						} else if ("parent".equals(attr)) {
							channel.setParentCode(value);
						} else if ("fee".equals(attr)) {
							channel.setKey(Integer.parseInt(value));
						} else if ("cover".equals(attr)) {
							channel.setCover(value);
						} else if ("url".equals(attr)) {
							channel.setUrl(value);
						}
					}
					if (tagStack.size() == depth) {
						channels.add(channel);
					} else if (!channelStack.isEmpty()) {
						Channel parent = channelStack.peek();
						if (parent.getChildchannels() == null) {
							parent.setChildchannels(new ArrayList<Channel>());
						}
						if (channel.getParentCode() == null) {
							channel.setParentCode(parent.getCode());
						}
						parent.getChildchannels().add(channel);
					}
					channelStack.push(channel);
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					String tag = tagStack.pop();
					if ("channel".equalsIgnoreCase(tag)) {
						channelStack.pop();
					}
				}
			});
		} catch (Exception e) {
			throw new BrideFenParseException(e);
		}
		count = channels.size();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
}
