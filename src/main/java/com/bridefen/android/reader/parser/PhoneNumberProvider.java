package com.bridefen.android.reader.parser;

import com.bridefen.android.reader.commonitem.TocEntry;

/**
 * The number of a call button, "tel:NUMBER".
 */
public class PhoneNumberProvider {
	private final TocEntry item;

	public PhoneNumberProvider(TocEntry item) {
		this.item = item;
	}

	public String parse() {
		return new ActionHref(item).target;
	}
}
