package com.bridefen.android.models;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Keeps the attributes of its XML element by name.
 */
public class PurchaseUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, String> attrs = new HashMap<String, String>();

	public void parseXmlAttrs(Attributes attributes) {
		if (attributes != null) {
			for (int i = 0; i < attributes.getLength(); i++) {
				attrs.put(attributes.getLocalName(i), attributes.getValue(i));
			}
		}
	}
}
