package com.bridefen.android.reader.commonitem;

/**
 * A name/value property of a ResourceItem.
 */
public class ItemProperty {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
