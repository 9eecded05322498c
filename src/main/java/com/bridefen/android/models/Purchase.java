package com.bridefen.android.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * One purchase: the attributes of its element by name, its pay details and its message text.
 */
public class Purchase implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, String> attrs = new HashMap<String, String>();
	private String pay_no;
	private int pay_unit;
	private float pay_fee;
	private String message;

	public void parseXmlAttrs(Attributes attributes) {
		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				attrs.put(attributes.getLocalName(i), attributes.getValue(i));
			}
		}
	}

	public void setPay_no(String pay_no) {
		this.pay_no = pay_no;
	}

	public void setPay_unit(int pay_unit) {
		this.pay_unit = pay_unit;
	}

	public void setPay_fee(float pay_fee) {
		this.pay_fee = pay_fee;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
