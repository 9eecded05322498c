package com.bridefen.android.models;

import com.bridefen.android.exception.BrideFenParseException;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 阅读器用户：由服务器返回的 XML 中第一个 "user" 元素的属性解析而来
 * (uid, name, status, email, currency)。
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String uid;
	private String name;
	private String passwd;
	private String status;
	private String email;
	private float currency;
	private String tId;
	private String tName;
	private String tType;
	private String perUid;

	public User() {
	}

	public User(String xml) throws BrideFenParseException {
		ByteArrayInputStream in = new ByteArrayInputStream(xml.getBytes());
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(in, new DefaultHandler() {
				private boolean found = false;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attrs) throws SAXException {
					String tag = (localName == null || localName.length() <= 0) ? qName : localName;
					if (!found && "user".equalsIgnoreCase(tag)) {
						found = true;
						for (int i = 0; i < attrs.getLength(); i++) {
							String attr = attrs.getLocalName(i);
							if (attr == null || attr.length() <= 0) attr = attrs.getQName(i);
							String value = attrs.getValue(i);
							if ("uid".equals(attr)) {
								uid = value;
							} else if ("name".equals(attr)) {
								name = value;
							} else if ("status".equals(attr)) {
								status = value;
							} else if ("email".equals(attr)) {
								email = value;
							} else if ("currency".equals(attr)) {
								currency = Float.parseFloat(value);
							}
						}
					}
				}
			});
		} catch (Exception e) {
			throw new BrideFenParseException(e);
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCurrency(float currency) {
		this.currency = currency;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String gettName() {
		return tName;
	}

	public void settName(String tName) {
		this.tName = tName;
	}

	public String gettType() {
		return tType;
	}

	public void settType(String tType) {
		this.tType = tType;
	}

	public String getPerUid() {
		return perUid;
	}

	public void setPerUid(String perUid) {
		this.perUid = perUid;
	}
}
